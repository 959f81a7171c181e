package com.syrenix.javadoc.doclet;

import com.syrenix.api.dsm.DSMElement;
import com.syrenix.api.dsm.AbstractDSMElementType;

public abstract class ElementBase extends AbstractDSMElementType {

  protected RootDocElement owner;

  public ElementBase(RootDocElement owner) {
    this.owner = owner;
  }

  /**
   * Assumes the element is a JavadocDSMElement. Any other DSMElement fails the cast.
   */
  public boolean validate(DSMElement element) {
    return matches(((JavadocDSMElement) element).id);
  }

  abstract boolean matches(Object id);

  /**
   * Takes a JavadocDSMElement from the shared pool when one is available, otherwise allocates one.
   * Either way, init rebinds it to this type and id.
   */
  DSMElement createElement(DSMContext context, Object id) {
    // reuse a pooled element when one is available
    JavadocDSMElement element = (JavadocDSMElement) DSMContext.elementPool.poll();
    if (element == null)
      element = new JavadocDSMElement();
    element.init(context, id, this);
    return element;
  }

  /**
   * Types are collections by default; subclasses override this to return false.
   */
  boolean isCollection() {
    return true;
  }

  DSMElement getParentElement(Object id, DSMContext context) {
    return null;
  }

}
