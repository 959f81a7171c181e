/*
 * Describes Javadoc Type ids to the DSM, including ClassDoc ids, since ClassDoc extends Type. Its
 * properties read names and the array dimension off the id cast to Type. asClassDoc is the only
 * as* property that can give an id, while the other as* properties always yield null. It declares
 * no children and keeps the default parent lookup from ElementBase, which returns null.
 */
package com.syrenix.javadoc.doclet;

import com.syrenix.api.dsm.DSMAttrDefinition;
import com.syrenix.api.dsm.DSMConstants;
import com.sun.javadoc.Type;

/**
 * Element type for Type ids, including ClassDoc ids, since ClassDoc extends Type.
 */
public final class TypeElement extends ElementBase {

  /**
   * getName reports this string, and IDREF properties elsewhere, such as thrownExceptionTypes,
   * name it as their target.
   */
  static final String typeName = "Type";

  private PropertyDefinition[] attributes = new PropertyDefinition[] {
      new PropertyDefinition("asAnnotationTypeDoc", DSMConstants.TYPE_IDREF, 0,
          "AnnotationTypeDoc") {
        final Object extractValue(Object id) {
          return null;
        }
      }, new PropertyDefinition("asClassDoc", DSMConstants.TYPE_IDREF, 0, "ClassDoc") {
        final Object extractValue(Object id) {
          // Gives null for primitive types, and for a ClassDoc id it gives that ClassDoc.
          return ((Type) id).asClassDoc();
        }
      }, new PropertyDefinition("asParameterizedType", DSMConstants.TYPE_IDREF, 0,
          "ParameterizedType") {
        final Object extractValue(Object id) {
          return null;
        }
      }, new PropertyDefinition("asTypeVariable", DSMConstants.TYPE_IDREF, 0,
          "TypeVariable") {
        final Object extractValue(Object id) {
          return null;
        }
      }, new PropertyDefinition("asWildcardType", DSMConstants.TYPE_IDREF, 0,
          "WildcardType") {
        final Object extractValue(Object id) {
          return null;
        }
      }, new PropertyDefinition("dimension", DSMConstants.TYPE_STRING) {
        final Object extractValue(Object id) {
          // Javadoc returns the dimension as a string, such as "[]" for String[] and "" for a
          // non-array type.
          return ((Type) id).dimension();
        }
      }, new PropertyDefinition("isPrimitive", DSMConstants.TYPE_BOOLEAN) {
        final Object extractValue(Object id) {
          // Boolean.valueOf returns the shared constants, the same as the ternary form used in
          // other types.
          return Boolean.valueOf(((Type) id).isPrimitive());
        }
      }, new PropertyDefinition("qualifiedTypeName", DSMConstants.TYPE_STRING) {
        final Object extractValue(Object id) {
          // The qualified name leaves out the dimension, so String[] gives "java.lang.String".
          return ((Type) id).qualifiedTypeName();
        }
      }, new PropertyDefinition("simpleTypeName", DSMConstants.TYPE_STRING) {
        final Object extractValue(Object id) {
          // Keeps only the part after the last dot. For example, "Map.Entry" gives "Entry", and
          // "String", having no dot, is returned whole.
          String typeName = ((Type) id).typeName();
          int ndx = typeName.lastIndexOf('.');
          // lastIndexOf returns -1 when there is no dot, which selects the whole name.
          return ndx >= 0 ? typeName.substring(ndx + 1) : typeName;
        }
      }, new PropertyDefinition("toString", DSMConstants.TYPE_STRING) {
        final Object extractValue(Object id) {
          // Javadoc's toString includes the dimension, so String[] gives "java.lang.String[]".
          return ((Type) id).toString();
        }
      }, new PropertyDefinition("typeName", DSMConstants.TYPE_STRING) {
        final Object extractValue(Object id) {
          // For a nested class typeName keeps the outer class, giving "Map.Entry", and
          // simpleTypeName strips it.
          return ((Type) id).typeName();
        }
      },
  };

  public TypeElement(RootDocElement owner) {
    super(owner);
  }

  public String getName() {
    return typeName;
  }

  public DSMAttrDefinition[] getAttributeDefinitions() {
    return attributes;
  }

  /**
   * Any Type passes, so ClassDoc ids validate both as classes and as types.
   */
  boolean matches(Object id) {
    return id instanceof Type;
  }
}
