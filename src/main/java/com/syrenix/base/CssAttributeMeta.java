package com.syrenix.base;

/**
 * Attribute ids of the boxes of tables, cells and paragraphs. Sides are in the order left,
 * right, top, bottom; a border id is the base of its style (|1), width (|2) and colour (|3).
 */
public interface CssAttributeMeta {

  /** Margins of a table. */
  int[] MARGINS= {104857601, 104857602, 104857603, 104857604};
  /** Borders of a table, written as CSS. */
  int[] TABLE_BORDERS= {105906176, 105906432, 105906688, 105906944};
  /** Padding of a cell. */
  int[] PADDINGS= {140509185, 140509186, 140509187, 140509188};

  /** Background colour of a paragraph. */
  int PARAGRAPH_BACKGROUND= 51380225;
  /** Margins, padding and borders of a paragraph. */
  int[] PARAGRAPH_MARGINS= {52428801, 52428802, 52428803, 52428804};
  int[] PARAGRAPH_PADDINGS= {53477377, 53477378, 53477379, 53477380};
  int[] PARAGRAPH_BORDERS= {54525952, 54526208, 54526464, 54526720};
  /** Whether the lines of a paragraph are kept from wrapping. */
  int PARAGRAPH_NO_WRAP= 55574529;
}
