package com.syrenix.javadoc.doclet;

/**
 * Element type for annotations (a 1.5 construct).
 * The doclet uses the 1.4 API, so matches rejects every id.
 */
public final class AnnotationDescElement extends NamedElement {

  public AnnotationDescElement(RootDocElement owner) {
    super(owner, "AnnotationDesc", new String[] {});
  }

  boolean matches(Object id) {
    return false;
  }

  /**
   * Element type for the element-value pairs of annotations (a 1.5 construct); matches rejects
   * every id.
   */
  static final class ElementValuePairElement extends NamedElement {

    ElementValuePairElement(RootDocElement owner) {
      super(owner, "ElementValuePair", new String[] {});
    }

    boolean matches(Object id) {
      return false;
    }
  }
}
