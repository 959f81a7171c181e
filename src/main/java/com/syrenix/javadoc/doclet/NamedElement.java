package com.syrenix.javadoc.doclet;

import com.syrenix.api.dsm.DSMAttrDefinition;
import com.syrenix.api.dsm.DSMConstraint;
import com.syrenix.api.dsm.DSMNamedValue;
import com.syrenix.api.dsm.SimpleNamedValue;

/**
 * An element type with its name, the names of its super-types, and the properties and child
 * lists that its subclass sets (none by default).
 */
abstract class NamedElement extends ElementBase {

  private final String typeName;
  private final String[] superTypeNames;

  PropertyDefinition[] attributes;
  ChildSpec[] children;

  NamedElement(RootDocElement owner, String typeName, String[] superTypeNames) {
    super(owner);
    this.typeName = typeName;
    this.superTypeNames = superTypeNames;
  }

  public String getName() {
    return typeName;
  }

  public DSMNamedValue[] getNamedValues() {
    DSMNamedValue[] values = new DSMNamedValue[superTypeNames.length];
    for (int i = 0; i < values.length; i++)
      values[i] = new SimpleNamedValue(superTypeNames[i]);
    return values;
  }

  public DSMAttrDefinition[] getAttributeDefinitions() {
    return attributes;
  }

  public DSMConstraint[] getConstraints() {
    return children;
  }
}
