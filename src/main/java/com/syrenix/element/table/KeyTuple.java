package com.syrenix.element.table;

import com.syrenix.engine.RecordUtil;

import java.util.Arrays;

/**
 * The values of a link key, compared by their text.
 */
public final class KeyTuple
{
  private final String[] values;

  KeyTuple(Object[] values, int count)
  {
    this.values = new String[count];
    for (int i = 0; i < count; i++) this.values[i] = RecordUtil.toString(values[i]);
  }

  /** The tuple of the first count values. */
  KeyTuple prefix(int count)
  {
    return new KeyTuple(values, count);
  }

  int size()
  {
    return values.length;
  }

  public boolean equals(Object obj)
  {
    return obj instanceof KeyTuple && Arrays.equals(values, ((KeyTuple)obj).values);
  }

  public int hashCode()
  {
    return Arrays.hashCode(values);
  }
}
