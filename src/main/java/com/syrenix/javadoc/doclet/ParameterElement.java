/*
 * Matches the parameters of constructors and methods. With no super-types, its element has only
 * these three properties and no children. name and typeName are read as strings, while type is a
 * reference resolved among Type and its derived types.
 */
package com.syrenix.javadoc.doclet;

import com.syrenix.api.dsm.DSMConstants;
import com.sun.javadoc.Parameter;

/**
 * Element type for the parameters of constructors and methods.
 */
public final class ParameterElement extends NamedElement {

  public ParameterElement(RootDocElement owner) {
    super(owner, "Parameter", new String[] {});
    attributes = new PropertyDefinition[] {
        new PropertyDefinition("name", DSMConstants.TYPE_STRING) {
          final Object extractValue(Object id) {
            return ((Parameter) id).name();
          }
        },
        new PropertyDefinition("type", DSMConstants.TYPE_IDREF, 0, "Type") {
          final Object extractValue(Object id) {
            return ((Parameter) id).type();
          }
        },
        new PropertyDefinition("typeName", DSMConstants.TYPE_STRING) {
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
