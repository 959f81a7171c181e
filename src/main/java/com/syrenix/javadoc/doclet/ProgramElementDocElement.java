package com.syrenix.javadoc.doclet;

import com.sun.javadoc.ProgramElementDoc;

/**
 * Element type for classes and their members.
 */
public final class ProgramElementDocElement extends NamedElement {

  public ProgramElementDocElement(RootDocElement owner) {
    super(owner, "ProgramElementDoc", new String[] {"Doc"});
    attributes = new PropertyDefinition[] {
        new PropertyDefinition("containingClass", 11, 0, "ClassDoc") {
          final Object extractValue(Object id) {
            return ((ProgramElementDoc) id).containingClass();
          }
        },
        new PropertyDefinition("containingPackage", 11, 0, "PackageDoc") {
          final Object extractValue(Object id) {
            return ((ProgramElementDoc) id).containingPackage();
          }
        },
        new PropertyDefinition("isPackagePrivate", 5) {
          final Object extractValue(Object id) {
            return ((ProgramElementDoc) id).isPackagePrivate() ? Boolean.TRUE : Boolean.FALSE;
          }
        },
        new PropertyDefinition("isPrivate", 5) {
          final Object extractValue(Object id) {
            return ((ProgramElementDoc) id).isPrivate() ? Boolean.TRUE : Boolean.FALSE;
          }
        },
        new PropertyDefinition("modifiers", 2) {
          final Object extractValue(Object id) {
            return ((ProgramElementDoc) id).modifiers();
          }
        },
        new PropertyDefinition("qualifiedName", 2) {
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
