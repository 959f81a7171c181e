/*
 * Describes @throws and @exception tags as the element type ThrowsTag, with Tag in its name array
 * and two string properties, the exception's comment and name, each read through a ThrowsTag cast.
 */
package com.syrenix.javadoc.doclet;

import com.syrenix.api.dsm.DSMConstants;
import com.sun.javadoc.ThrowsTag;

/**
 * Element type for @throws and @exception tags.
 */
public final class ThrowsTagElement extends NamedElement {

  public ThrowsTagElement(RootDocElement owner) {
    super(owner, "ThrowsTag", new String[] {"Tag"});
    attributes = new PropertyDefinition[] {
        new PropertyDefinition("exceptionComment", DSMConstants.TYPE_STRING) {
          final Object extractValue(Object id) {
            return ((ThrowsTag) id).exceptionComment();
          }
        },
        new PropertyDefinition("exceptionName", DSMConstants.TYPE_STRING) {
          final Object extractValue(Object id) {
            return ((ThrowsTag) id).exceptionName();
          }
        },
    };
  }

  /**
   * Only ThrowsTag ids match, so a throws tag matches this type and TagElement alike.
   */
  boolean matches(Object id) {
    return id instanceof ThrowsTag;
  }
}
