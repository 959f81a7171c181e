package com.syrenix.impl;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * Converts values to object arrays.
 */
public final class ArrayConverter {

  private ArrayConverter() {
  }

  /**
   * An array is returned as is; a Collection, Enumeration, Iterator or Map (its values)
   * gives its elements; null gives an empty array; any other value a one-item array.
   */
  public static Object[] toArray(Object value) {
    if (value == null)
      return new Object[0];
    if (value instanceof Object[])
      return (Object[]) value;
    if (value instanceof Collection)
      return ((Collection) value).toArray();
    if (value instanceof Map)
      return ((Map) value).values().toArray();
    if (value instanceof Enumeration || value instanceof Iterator) {
      Vector v = new Vector();
      if (value instanceof Enumeration)
        for (Enumeration e = (Enumeration) value; e.hasMoreElements(); )
          v.add(e.nextElement());
      else
        for (Iterator it = (Iterator) value; it.hasNext(); )
          v.add(it.next());
      return v.toArray();
    }
    return new Object[] { value };
  }
}
