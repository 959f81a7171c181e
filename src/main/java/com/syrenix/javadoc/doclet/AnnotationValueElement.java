/*
 * Describes the AnnotationValue element type to the DSM: its name, six attribute definitions and
 * whether an element belongs to it. Each definition's extractor returns null, and four of them are
 * IDREF attributes that name a target type.
 */
package com.syrenix.javadoc.doclet;

import com.syrenix.api.dsm.DSMAttrDefinition;
import com.syrenix.api.dsm.DSMConstants;

public final class AnnotationValueElement extends ElementBase {

  /**
   * Returned by getName as this type's name.
   */
  static final String typeName = "AnnotationValue";

  // All properties are declared but yield no values.
  private PropertyDefinition[] attributes = new PropertyDefinition[] {
      new PropertyDefinition("toString", DSMConstants.TYPE_STRING) {
        final Object extractValue(Object id) {
          return null;
        }
      }, new PropertyDefinition("value", DSMConstants.TYPE_OBJECT) {
        final Object extractValue(Object id) {
          return null;
        }
      }, new PropertyDefinition("valueAsType", DSMConstants.TYPE_IDREF, 0, "Type") {
        final Object extractValue(Object id) {
          return null;
        }
      }, new PropertyDefinition("valueAsField", DSMConstants.TYPE_IDREF, 0, "FieldDoc") {
        final Object extractValue(Object id) {
          return null;
        }
      }, new PropertyDefinition("valueAsAnnotation", DSMConstants.TYPE_IDREF, 0, "AnnotationDesc") {
        final Object extractValue(Object id) {
          return null;
        }
      }, new PropertyDefinition("valueAsAnnotationValues", DSMConstants.TYPE_IDREF, 1, "AnnotationValue") {
        // Only this entry overrides extractValues instead of extractValue, and its IDREF target is
        // this same AnnotationValue type.
        final Object[] extractValues(Object id) {
          return null;
        }
      },
  };

  public AnnotationValueElement(RootDocElement owner) {
    super(owner);
  }

  public String getName() {
    return typeName;
  }

  public DSMAttrDefinition[] getAttributeDefinitions() {
    return attributes;
  }

  /**
   * ElementBase.validate passes each element's id here, so validate returns false for every
   * element of this type.
   */
  boolean matches(Object id) {
    return false;
  }

  /**
   * Overrides the ElementBase default of true.
   */
  boolean isCollection() {
    return false;
  }

}
