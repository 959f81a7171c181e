/*
 * Matches FieldDoc ids and adds, above the MemberDoc properties, one single-valued reference
 * "type". Reading it turns the field's type into the element of the most specific type derived
 * from Type that matches it.
 */
package com.syrenix.javadoc.doclet;

import com.syrenix.api.dsm.DSMConstants;
import com.sun.javadoc.FieldDoc;

/**
 * Element type for fields.
 */
public final class FieldDocElement extends NamedElement {

  public FieldDocElement(RootDocElement owner) {
    super(owner, "FieldDoc", new String[] {"MemberDoc"});
    attributes = new PropertyDefinition[] {
        new PropertyDefinition("type", DSMConstants.TYPE_IDREF, 0, "Type") {
          final Object extractValue(Object id) {
            return ((FieldDoc) id).type();
          }
        },
    };
  }

  boolean matches(Object id) {
    return id instanceof FieldDoc;
  }
}
