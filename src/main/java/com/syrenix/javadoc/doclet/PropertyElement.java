package com.syrenix.javadoc.doclet;

/**
 * Element type for properties (not a construct of the 1.4 API).
 * The doclet uses the 1.4 API, so matches rejects every id.
 */
public final class PropertyElement extends NamedElement {

  public PropertyElement(RootDocElement owner) {
    super(owner, "Property", new String[] {});
  }

  boolean matches(Object id) {
    return false;
  }
}
