package com.syrenix.javadoc.doclet;

import com.sun.javadoc.Parameter;

/**
 * Element type for the parameters of constructors and methods.
 */
public final class ParameterElement extends NamedElement {

  public ParameterElement(RootDocElement owner) {
    super(owner, "Parameter", new String[] {});
    attributes = new PropertyDefinition[] {
        new PropertyDefinition("name", 2) {
          final Object extractValue(Object id) {
            return ((Parameter) id).name();
          }
        },
        new PropertyDefinition("type", 11, 0, "Type") {
          final Object extractValue(Object id) {
            return ((Parameter) id).type();
          }
        },
        new PropertyDefinition("typeName", 2) {
          final Object extractValue(Object id) {
            return ((Parameter) id).typeName();
          }
        },
    };
  }

  boolean matches(Object id) {
    return id instanceof Parameter;
  }
}
