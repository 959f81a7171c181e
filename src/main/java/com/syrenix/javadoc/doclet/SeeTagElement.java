/*
 * Matches SeeTag ids, which cover both @see and {@link} tags, and adds three string properties
 * above those of Tag. The referenced class and member are read as plain names rather than
 * TYPE_IDREF references, so reading them creates no element and does not tie the tag to what it
 * names.
 */
package com.syrenix.javadoc.doclet;

import com.syrenix.api.dsm.DSMConstants;
import com.sun.javadoc.SeeTag;

/**
 * Element type for @see tags and {@link} tags.
 */
public final class SeeTagElement extends NamedElement {

  public SeeTagElement(RootDocElement owner) {
    super(owner, "SeeTag", new String[] {"Tag"});
    attributes = new PropertyDefinition[] {
        new PropertyDefinition("label", DSMConstants.TYPE_STRING) {
          final Object extractValue(Object id) {
            return ((SeeTag) id).label();
          }
        },
        new PropertyDefinition("referencedClassName", DSMConstants.TYPE_STRING) {
          final Object extractValue(Object id) {
            return ((SeeTag) id).referencedClassName();
          }
        },
        new PropertyDefinition("referencedMemberName", DSMConstants.TYPE_STRING) {
          final Object extractValue(Object id) {
            return ((SeeTag) id).referencedMemberName();
          }
        },
    };
  }

  boolean matches(Object id) {
    return id instanceof SeeTag;
  }
}
