/*
 * Drains the first enumeration fully before reading any element of the second. Both are held as
 * given, so advancing this one also uses them up.
 */
package com.syrenix.engine;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * The elements of the first enumeration, then those of the second.
 */
public final class ChainedEnumeration implements Enumeration {

  private Enumeration first;
  private Enumeration second;

  public ChainedEnumeration(Enumeration first, Enumeration second) {
    this.first= first;
    this.second= second;
  }

  public boolean hasMoreElements() {
    return first.hasMoreElements() || second.hasMoreElements();
  }

  public Object nextElement() {
    if (first.hasMoreElements())
      return first.nextElement();
    if (second.hasMoreElements())
      return second.nextElement();
    // Reached only when both enumerations are exhausted.
    throw new NoSuchElementException();
  }
}
