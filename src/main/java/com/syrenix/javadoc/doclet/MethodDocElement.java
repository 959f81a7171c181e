/*
 * Matches MethodDoc ids and adds one single-valued reference, returnType, above the
 * ExecutableMemberDoc properties. Reading it resolves the returned type to the element of the most
 * specific matching type among Type and the types derived from it.
 */
package com.syrenix.javadoc.doclet;

import com.syrenix.api.dsm.DSMConstants;
import com.sun.javadoc.MethodDoc;

/**
 * Element type for methods.
 */
public final class MethodDocElement extends NamedElement {

  public MethodDocElement(RootDocElement owner) {
    super(owner, "MethodDoc", new String[] {"ExecutableMemberDoc"});
    attributes = new PropertyDefinition[] {
        new PropertyDefinition("returnType", DSMConstants.TYPE_IDREF, 0, "Type") {
          final Object extractValue(Object id) {
            return ((MethodDoc) id).returnType();
          }
        },
    };
  }

  boolean matches(Object id) {
    return id instanceof MethodDoc;
  }
}
