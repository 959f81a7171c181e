package com.syrenix.javadoc.doclet;

/**
 * Element type for type variables (a 1.5 construct).
 * The doclet uses the 1.4 API, so matches rejects every id.
 */
public final class TypeVariableElement extends NamedElement {

  public TypeVariableElement(RootDocElement owner) {
    super(owner, "TypeVariable", new String[] {"Type"});
  }

  boolean matches(Object id) {
    return false;
  }
}
