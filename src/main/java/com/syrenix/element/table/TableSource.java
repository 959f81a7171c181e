package com.syrenix.element.table;

import com.syrenix.engine.ElementList;

/**
 * The rows of a table element; the layout keeps the Row made of each.
 */
public class TableSource
{
  private final ElementList rowList = new ElementList();
  Row[] rows;

  public void addRow(RowSource row)
  {
    rowList.add(row);
  }

  public ElementList getRowList()
  {
    return rowList;
  }

  public int getRowCount()
  {
    return rowList.size();
  }
}
