/*
 * Matches SerialFieldTag ids but declares no properties of its own, so its element shows only
 * those of Tag and above.
 */
package com.syrenix.javadoc.doclet;

import com.sun.javadoc.SerialFieldTag;

/**
 * Element type for @serialField tags.
 */
public final class SerialFieldTagElement extends NamedElement {

  public SerialFieldTagElement(RootDocElement owner) {
    super(owner, "SerialFieldTag", new String[] {"Tag"});
  }

  boolean matches(Object id) {
    return id instanceof SerialFieldTag;
  }
}
