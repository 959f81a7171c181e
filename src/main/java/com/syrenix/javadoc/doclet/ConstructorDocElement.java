/*
 * Matches ConstructorDoc ids but declares no properties or children, so a constructor element
 * shows only those of ExecutableMemberDoc and the types above it.
 */
package com.syrenix.javadoc.doclet;

import com.sun.javadoc.ConstructorDoc;

/**
 * Element type for constructors.
 */
public final class ConstructorDocElement extends NamedElement {

  public ConstructorDocElement(RootDocElement owner) {
    super(owner, "ConstructorDoc", new String[] {"ExecutableMemberDoc"});
  }

  boolean matches(Object id) {
    return id instanceof ConstructorDoc;
  }
}
