package com.syrenix.element.table;

import com.syrenix.engine.layout.Group;
import com.syrenix.model.CellSource;

/**
 * A cell of a table layout. Its width mode (alignment): 0 none, 1 a percent of the table, 2 a
 * fixed length, 3 as narrow as its content. The template gives the mode (attribute WIDTH_TYPE)
 * and the width in points (WIDTH); the layout gives its column, span, percent and actual width.
 */
public final class Cell extends Group
{
  public static final int WIDTH_TYPE = 134217729, WIDTH = 134217730;
  /**
   * Priority of each width mode when a cell spans columns of several modes: a percent wins, as
   * the percent of a span is the sum of its columns.
   */
  static final int[] ALIGN_PRIORITY = {0, 3, 2, 1};

  Row row;
  float x, width;
  int column, span = 1, columnsBefore, columnsAfter;
  int alignment;
  float percentWidth;
  float left, actualWidth;
  int lineIndex;
  boolean laidOut;

  Cell(CellSource source, float x)
  {
    super(source);
    this.x = x;
    width = lengthValue(WIDTH);
    alignment = getInt(WIDTH_TYPE);
  }

  public int colSpan()
  {
    return span;
  }

  /**
   * Whether the cell sets no width mode itself, so its width follows the other cells of its
   * columns.
   */
  public boolean isWidthInherited()
  {
    return !isSpecified(WIDTH_TYPE);
  }

  public int cellWidthType()
  {
    return alignment;
  }

  public float cellPercentWidth()
  {
    return percentWidth;
  }

  public float cellWidth()
  {
    return actualWidth;
  }
}
