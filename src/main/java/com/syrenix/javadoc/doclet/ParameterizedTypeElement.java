package com.syrenix.javadoc.doclet;

/**
 * Element type for parameterized types (a 1.5 construct).
 * The doclet uses the 1.4 API, so matches rejects every id.
 */
public final class ParameterizedTypeElement extends NamedElement {

  public ParameterizedTypeElement(RootDocElement owner) {
    super(owner, "ParameterizedType", new String[] {"Type"});
  }

  boolean matches(Object id) {
    return false;
  }
}
