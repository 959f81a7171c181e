package com.syrenix.api.util;

/**
 * A value that must be told when it is kept beyond the evaluation that made it.
 */
public interface Retainable {

  public void retain();

  /**
   * Retains the value if it is Retainable.
   */
  public static void retainValue(Object value) {
    if (value instanceof Retainable)
      ((Retainable) value).retain();
  }

  /**
   * Retains each Retainable item of the array.
   */
  public static void retainValues(Object[] values) {
    for (int i = 0; values != null && i < values.length; i++)
      retainValue(values[i]);
  }
}
