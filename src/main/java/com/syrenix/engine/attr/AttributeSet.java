package com.syrenix.engine.attr;

import java.awt.Color;

/**
 * Formatting attributes by numeric id (font, decoration, colours, borders, padding). An absent
 * attribute is null, and reads as null, 0, false or 0F.
 */
public interface AttributeSet {

  Attribute getAttribute(int id);

  /** The attribute is set. */
  default boolean hasProperty(int id) {
    return getAttribute(id)!=null;
  }

  default String getString(int id) {
    Attribute a= getAttribute(id);
    Object v= a!=null ? a.getValue(id) : null;
    return v!=null ? v.toString() : null;
  }

  int getInt(int id);

  default boolean getBoolean(int id) {
    Attribute a= getAttribute(id);
    return a!=null && Boolean.TRUE.equals(a.getValue(id));
  }

  Color getColor(int id);

  /** A length in points. */
  float lengthValue(int id);
}
