package com.syrenix.javadoc.doclet;

import com.sun.javadoc.MemberDoc;

/**
 * Element type for the members of classes.
 */
public final class MemberDocElement extends NamedElement {

  public MemberDocElement(RootDocElement owner) {
    super(owner, "MemberDoc", new String[] {"ProgramElementDoc"});
  }

  boolean matches(Object id) {
    return id instanceof MemberDoc;
  }
}
