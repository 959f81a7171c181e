package com.syrenix.engine.attr;

import java.awt.Color;

/**
 * Reads attribute values. The values of a template are text: true/false give the shared Booleans,
 * a whole number an Integer, another number a Float, #rrggbb a Color, and any other text its
 * interned String, so that equal values are the same object.
 */
public final class AttributeValues {

  private AttributeValues() {
  }

  /**
   * The attribute holding the typed value of the text.
   */
  public static Attribute of(String text) {
    final Object value= parse(text.trim());
    return new Attribute() {
      public Object getValue(int id) {
        return value;
      }
    };
  }

  private static Object parse(String text) {
    if (text.equalsIgnoreCase("true") || text.equalsIgnoreCase("false"))
      return Boolean.valueOf(text);
    if (text.matches("#[0-9a-fA-F]{6}"))
      return new Color(Integer.parseInt(text.substring(1), 16));
    try {
      return text.matches("-?\\d+") ? (Object)Integer.valueOf(text) : (Object)Float.valueOf(text);
    }
    catch (NumberFormatException e) {
      return text.intern();
    }
  }

  /**
   * An int value (a style, width index or enumeration); 0 when it is not a number.
   */
  public static int readInt(Attribute a, int id) {
    Object v= a.getValue(id);
    return v instanceof Number ? ((Number)v).intValue() : 0;
  }

  public static Color readColor(Attribute a, int id) {
    Object v= a.getValue(id);
    return v instanceof Color ? (Color)v : null;
  }
}
