package com.syrenix.engine.attr;

import java.awt.Color;

/**
 * Formatting attributes by numeric id. An absent attribute is null, and reads as 0, null or 0F.
 */
public interface AttributeSet2 {

  Attribute getAttribute(int id);

  int getInt(int id);

  Color getColor(int id);

  /** A length in points. */
  float lengthValue(int id);
}
