package com.syrenix.element.table;

/**
 * A column of a table layout: its edges and width in the template, its width mode (the
 * alignment, as in Cell), its share in percent and its laid-out width.
 */
public final class Column
{
  float start, end, width;
  int alignment;
  float percent;
  float actualWidth;
}
