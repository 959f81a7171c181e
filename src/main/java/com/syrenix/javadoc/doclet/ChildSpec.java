package com.syrenix.javadoc.doclet;

import com.syrenix.api.dsm.DSMConstraint;

/**
 * One list of child elements of an element type: extractChildren gives the ids (null: none),
 * each of which becomes an element of the child type or of the most specific type derived from it
 * that matches the id. A disabled list gives no children.
 */
class ChildSpec implements DSMConstraint {

  private final String childTypeName;
  private final ElementBase declaringType;

  ChildSpec(String childTypeName, ElementBase declaringType) {
    this.childTypeName = childTypeName;
    this.declaringType = declaringType;
  }

  Object[] extractChildren(Object id) {
    return null;
  }

  public boolean isDisabled() {
    return false;
  }

  String getChildTypeName() {
    return childTypeName;
  }

  public String getLabel() { return childTypeName; }
  public Object[] getAllowedValues() { return new Object[] {childTypeName}; }
  public String getErrorMessage() { return "Not a " + childTypeName + " child of " + declaringType.getName(); }
  public boolean isNullable() { return true; }
  public Object getDefaultValue() { return null; }
  public int getLength() { return 0; }
}
