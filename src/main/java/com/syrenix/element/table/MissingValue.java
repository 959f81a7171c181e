package com.syrenix.element.table;

/**
 * The value of a key that cannot be supplied now (a blank key).
 */
public final class MissingValue
{
  public static final Object MISSING = new MissingValue();

  private MissingValue()
  {
  }
}
