package com.syrenix.element.table;

import java.util.Vector;

/**
 * Pools of recycled objects of the generator.
 */
final class Pools
{
  static final class Pool
  {
    private final Vector items = new Vector();

    /** A recycled object; null when the pool is empty. */
    synchronized Object get()
    {
      return items.isEmpty() ? null : items.remove(items.size() - 1);
    }

    synchronized void put(Object o)
    {
      items.add(o);
    }
  }

  static final Pool attributeValues = new Pool();

  private Pools()
  {
  }
}
