package com.syrenix.engine.attr;

/**
 * Converts attribute values.
 */
public final class ValueConverter {

  private ValueConverter() {
  }

  /**
   * The value as a length in points; 0 when it is not a number.
   */
  public static float toFloat(Attribute a, int id) {
    Object v= a.getValue(id);
    return v instanceof Number ? ((Number)v).floatValue() : 0F;
  }
}
