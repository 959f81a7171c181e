package com.syrenix.engine;

import java.util.Arrays;

/**
 * A growing array of elements whose backing array is handed out as it is: only the first size()
 * entries are used.
 */
public final class ElementList {

  private Object[] items= new Object[8];
  private int size;

  public void add(Object o) {
    if (size==items.length)
      items= RecordUtil.grow(items, size*2);
    items[size++]= o;
  }

  public Object[] getArray() {
    return items;
  }

  public int size() {
    return size;
  }

  /**
   * Sorts the elements, which must be Comparable, into ascending order.
   */
  public void sort() {
    Arrays.sort(items, 0, size);
  }
}
