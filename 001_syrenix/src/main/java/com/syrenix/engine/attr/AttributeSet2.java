package com.syrenix.engine.attr;

import java.awt.Color;

/**
 * Formatting attributes by numeric id (font, decoration, colours, borders, padding). An absent
 * attribute gives null, 0 or false.
 */
public interface AttributeSet2 {

  String getString(int id);

  int getInt(int id);

  boolean getBoolean(int id);

  Color getColor(int id);

  /**
   * A length (in the display units of the renderer that converts it).
   */
  float lengthValue(int id);
}
