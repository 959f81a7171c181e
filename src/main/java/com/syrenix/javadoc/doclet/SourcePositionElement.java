/*
 * Matches SourcePosition ids and exposes where a declaration sits in its source: the column and
 * line as Integer objects and the file as a path string. With no super-types, its element has just
 * these three properties and no children.
 */
package com.syrenix.javadoc.doclet;

import com.syrenix.api.dsm.DSMConstants;
import com.sun.javadoc.SourcePosition;

/**
 * Element type for the source positions of declarations.
 */
public final class SourcePositionElement extends NamedElement {

  public SourcePositionElement(RootDocElement owner) {
    super(owner, "SourcePosition", new String[] {});
    attributes = new PropertyDefinition[] {
        new PropertyDefinition("column", DSMConstants.TYPE_INTEGER) {
          final Object extractValue(Object id) {
            return Integer.valueOf(((SourcePosition) id).column());
          }
        },
        new PropertyDefinition("file", DSMConstants.TYPE_STRING) {
          final Object extractValue(Object id) {
            // The path comes from File.getPath, so it is given as javadoc holds it and is not made
            // absolute.
            return ((SourcePosition) id).file().getPath();
          }
        },
        new PropertyDefinition("line", DSMConstants.TYPE_INTEGER) {
          final Object extractValue(Object id) {
            return Integer.valueOf(((SourcePosition) id).line());
          }
        },
    };
  }

  boolean matches(Object id) {
    return id instanceof SourcePosition;
  }
}
