/*
 * Describes javadoc comment tags as an element type named Tag with three string properties (kind,
 * name and text), each read by casting the id to Tag.
 */
package com.syrenix.javadoc.doclet;

import com.syrenix.api.dsm.DSMConstants;
import com.sun.javadoc.Tag;

/**
 * Element type for the tags of comments.
 */
public final class TagElement extends NamedElement {

  public TagElement(RootDocElement owner) {
    super(owner, "Tag", new String[] {});
    attributes = new PropertyDefinition[] {
        new PropertyDefinition("kind", DSMConstants.TYPE_STRING) {
          final Object extractValue(Object id) {
            return ((Tag) id).kind();
          }
        },
        new PropertyDefinition("name", DSMConstants.TYPE_STRING) {
          final Object extractValue(Object id) {
            return ((Tag) id).name();
          }
        },
        new PropertyDefinition("text", DSMConstants.TYPE_STRING) {
          final Object extractValue(Object id) {
            return ((Tag) id).text();
          }
        },
    };
  }

  /**
   * Any Tag matches, subtypes such as ThrowsTag included; the casts in the property extractors
   * would fail on ids that are not Tags.
   */
  boolean matches(Object id) {
    return id instanceof Tag;
  }
}
