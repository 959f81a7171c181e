/*
 * Matches ParamTag ids and reads two properties from the tag, the parameter name and its comment
 * text, above those of Tag. Both are plain strings rather than references, so reading them looks
 * up no element and does not link the tag to the parameter it names.
 */
package com.syrenix.javadoc.doclet;

import com.syrenix.api.dsm.DSMConstants;
import com.sun.javadoc.ParamTag;

/**
 * Element type for @param tags.
 */
public final class ParamTagElement extends NamedElement {

  public ParamTagElement(RootDocElement owner) {
    super(owner, "ParamTag", new String[] {"Tag"});
    attributes = new PropertyDefinition[] {
        new PropertyDefinition("parameterComment", DSMConstants.TYPE_STRING) {
          final Object extractValue(Object id) {
            return ((ParamTag) id).parameterComment();
          }
        },
        new PropertyDefinition("parameterName", DSMConstants.TYPE_STRING) {
          final Object extractValue(Object id) {
            return ((ParamTag) id).parameterName();
          }
        },
    };
  }

  boolean matches(Object id) {
    return id instanceof ParamTag;
  }
}
