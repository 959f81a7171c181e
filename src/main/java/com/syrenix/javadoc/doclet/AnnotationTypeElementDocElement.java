package com.syrenix.javadoc.doclet;

/**
 * Element type for elements of annotation types (a 1.5 construct).
 * The doclet uses the 1.4 API, so matches rejects every id.
 */
public final class AnnotationTypeElementDocElement extends NamedElement {

  public AnnotationTypeElementDocElement(RootDocElement owner) {
    super(owner, "AnnotationTypeElementDoc", new String[] {"MethodDoc"});
  }

  boolean matches(Object id) {
    return false;
  }
}
