package com.syrenix.javadoc.doclet;

/**
 * Element type for wildcard types (a 1.5 construct).
 * The doclet uses the 1.4 API, so matches rejects every id.
 */
public final class WildcardTypeElement extends NamedElement {

  public WildcardTypeElement(RootDocElement owner) {
    super(owner, "WildcardType", new String[] {"Type"});
  }

  boolean matches(Object id) {
    return false;
  }
}
