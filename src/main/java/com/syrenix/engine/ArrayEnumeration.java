/*
 * Walks the array from index 0 upward, one element per nextElement call, then throws
 * NoSuchElementException.
 */
package com.syrenix.engine;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * The items of an array, in order.
 */
public final class ArrayEnumeration implements Enumeration {

  private Object[] items;
  private int index= 0;

  /**
   * Keeps the array itself, so later changes to it show through.
   */
  public ArrayEnumeration(Object[] items) {
    this.items= items;
  }

  public boolean hasMoreElements() {
    return index<items.length;
  }

  public Object nextElement() {
    if (index>=items.length)
      throw new NoSuchElementException();
    return items[index++];
  }
}
