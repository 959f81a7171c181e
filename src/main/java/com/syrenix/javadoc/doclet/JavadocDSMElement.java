package com.syrenix.javadoc.doclet;

import com.syrenix.api.dsm.AbstractDSMElement;
import com.syrenix.api.dsm.DSMAttr;
import com.syrenix.api.dsm.DSMAttrDefinition;
import com.syrenix.api.dsm.DSMConstants;
import com.syrenix.api.dsm.DSMConstraint;
import com.syrenix.api.dsm.DSMElement;
import com.syrenix.api.dsm.SimpleDSMAttr;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The element of one javadoc object (the id) in a DSMContext. Its attributes are the properties
 * of its type and of the type's super-types, its children those of their child lists, and its
 * parent the one the nearest of these types names, else the element it was first reached from.
 */
final class JavadocDSMElement extends AbstractDSMElement {

  Object id;
  private JavadocDSMElement reachedFrom;

  void init(DSMContext context, Object id, ElementBase type) {
    this.dsm = context;
    this.id = id;
    this.type = type;
  }

  private DSMContext context() {
    return (DSMContext) dsm;
  }

  public Object getSelf() {
    return id;
  }

  public Object getOwner() {
    return getParent();
  }

  public DSMElement getParent() {
    Vector types = context().lineage((ElementBase) type);
    for (int i = 0; i < types.size(); i++) {
      DSMElement parent = ((ElementBase) types.get(i)).getParentElement(id, context());
      if (parent != null)
        return parent;
    }
    return reachedFrom;
  }

  /**
   * A reference property gives elements of the type it names (or of a type derived from it).
   */
  public DSMAttr getAttribute(String name, DSMAttrDefinition attributeDefinition) {
    Vector types = context().lineage((ElementBase) type);
    for (int i = 0; i < types.size(); i++) {
      DSMAttrDefinition[] defs = ((ElementBase) types.get(i)).getAttributeDefinitions();
      for (int j = 0; defs != null && j < defs.length; j++) {
        if (!defs[j].getAttributeName().equals(name))
          continue;
        PropertyDefinition p = (PropertyDefinition) defs[j];
        boolean ref = p.getTypeCode() == DSMConstants.TYPE_IDREF;
        if (!p.isMultiValued())
          return new SimpleDSMAttr(name, ref ? context().getElement(p.extractValue(id), p.getBaseType()) : p.extractValue(id));
        Object[] values = p.extractValues(id);
        Object[] elements = ref && values != null ? new Object[values.length] : values;
        for (int k = 0; ref && values != null && k < values.length; k++)
          elements[k] = context().getElement(values[k], p.getBaseType());
        return new SimpleDSMAttr(name, elements);
      }
    }
    return null;
  }

  public Enumeration getChildren() {
    Vector children = new Vector();
    Vector types = context().lineage((ElementBase) type);
    for (int i = 0; i < types.size(); i++) {
      DSMConstraint[] specs = ((ElementBase) types.get(i)).getConstraints();
      for (int j = 0; specs != null && j < specs.length; j++) {
        ChildSpec spec = (ChildSpec) specs[j];
        Object[] ids = spec.isDisabled() ? null : spec.extractChildren(id);
        for (int k = 0; ids != null && k < ids.length; k++) {
          JavadocDSMElement child = context().getElement(ids[k], spec.getChildTypeName());
          if (child == null)
            continue;
          if (child.reachedFrom == null)
            child.reachedFrom = this;
          children.add(child);
        }
      }
    }
    return children.elements();
  }

  /**
   * Clears the element and hands it back to the pool.
   */
  public void reset() {
    super.reset();
    id = null;
    reachedFrom = null;
    DSMContext.elementPool.add(this);
  }
}
