package com.syrenix.javadoc.doclet;

/**
 * Element type for annotation types (a 1.5 construct).
 * The doclet uses the 1.4 API, so matches rejects every id.
 */
public final class AnnotationTypeDocElement extends NamedElement {

  public AnnotationTypeDocElement(RootDocElement owner) {
    super(owner, "AnnotationTypeDoc", new String[] {"ClassDoc"});
  }

  boolean matches(Object id) {
    return false;
  }
}
