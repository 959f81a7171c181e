/*
 * Adapts an Iterator to the Enumeration interface: hasMoreElements and nextElement pass straight
 * through to the wrapped iterator's hasNext and next.
 */
package com.syrenix.engine;

import java.util.Enumeration;
import java.util.Iterator;

/**
 * An Iterator seen as an Enumeration.
 */
public final class IteratorEnumeration implements Enumeration {

  private Iterator iterator;

  public IteratorEnumeration(Iterator iterator) {
    this.iterator= iterator;
  }

  public boolean hasMoreElements() {
    return iterator.hasNext();
  }

  public Object nextElement() {
    return iterator.next();
  }
}
