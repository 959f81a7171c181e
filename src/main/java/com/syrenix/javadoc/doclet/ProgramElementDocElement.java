/*
 * Matches ProgramElementDoc ids, so classes, constructors, methods and fields all receive these
 * properties through their lineage, on top of those of Doc. containingClass and containingPackage
 * are references resolved among the types derived from ClassDoc and PackageDoc. A null containing
 * class, as for a top-level class, gives a null attribute value.
 */
package com.syrenix.javadoc.doclet;

import com.syrenix.api.dsm.DSMConstants;
import com.sun.javadoc.ProgramElementDoc;

/**
 * Element type for classes and their members.
 */
public final class ProgramElementDocElement extends NamedElement {

  public ProgramElementDocElement(RootDocElement owner) {
    super(owner, "ProgramElementDoc", new String[] {"Doc"});
    attributes = new PropertyDefinition[] {
        new PropertyDefinition("containingClass", DSMConstants.TYPE_IDREF, 0, "ClassDoc") {
          final Object extractValue(Object id) {
            return ((ProgramElementDoc) id).containingClass();
          }
        },
        new PropertyDefinition("containingPackage", DSMConstants.TYPE_IDREF, 0, "PackageDoc") {
          final Object extractValue(Object id) {
            return ((ProgramElementDoc) id).containingPackage();
          }
        },
        new PropertyDefinition("isPackagePrivate", DSMConstants.TYPE_BOOLEAN) {
          // TYPE_BOOLEAN values are handed out as the shared Boolean constants; e.g. a
          // package-private method gives TRUE for isPackagePrivate and FALSE for isPrivate.
          final Object extractValue(Object id) {
            return ((ProgramElementDoc) id).isPackagePrivate() ? Boolean.TRUE : Boolean.FALSE;
          }
        },
        new PropertyDefinition("isPrivate", DSMConstants.TYPE_BOOLEAN) {
          final Object extractValue(Object id) {
            return ((ProgramElementDoc) id).isPrivate() ? Boolean.TRUE : Boolean.FALSE;
          }
        },
        new PropertyDefinition("modifiers", DSMConstants.TYPE_STRING) {
          final Object extractValue(Object id) {
            return ((ProgramElementDoc) id).modifiers();
          }
        },
        new PropertyDefinition("qualifiedName", DSMConstants.TYPE_STRING) {
          final Object extractValue(Object id) {
            return ((ProgramElementDoc) id).qualifiedName();
          }
        },
    };
  }

  boolean matches(Object id) {
    return id instanceof ProgramElementDoc;
  }
}
