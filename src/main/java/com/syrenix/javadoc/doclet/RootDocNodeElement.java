package com.syrenix.javadoc.doclet;

import com.sun.javadoc.RootDoc;

/**
 * Element type for the root of a javadoc run; its children are the packages of the run.
 */
public final class RootDocNodeElement extends NamedElement {

  public RootDocNodeElement(RootDocElement owner) {
    super(owner, "RootDoc", new String[] {"Doc"});
    children = new ChildSpec[] {
        new ChildSpec("PackageDoc", this) {
          final Object[] extractChildren(Object id) {
            return ((RootDoc) id).specifiedPackages();
          }
        },
    };
  }

  boolean matches(Object id) {
    return id instanceof RootDoc;
  }
}
