package com.syrenix.element.table;

import java.util.Vector;

/**
 * The key tuples bound while link targets are counted.
 */
public class BindingContext
{
  /** Links are made in the run, so targets bind their keys. */
  boolean usesBindings;
  private final Vector bound = new Vector();

  int getBindingDepth()
  {
    return bound.size();
  }

  /**
   * Binds the tuples; exclusive drops the tuples bound before.
   */
  void bind(KeyTuple[] tuples, boolean exclusive)
  {
    if (exclusive) bound.clear();
    for (int i = 0; i < tuples.length; i++) bound.add(tuples[i]);
  }

  void unbind(KeyTuple[] tuples)
  {
    for (int i = tuples.length - 1; i >= 0; i--) bound.remove(bound.lastIndexOf(tuples[i]));
  }

  KeyTuple getBound(int i)
  {
    return (KeyTuple)bound.get(i);
  }
}
