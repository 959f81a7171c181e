/*
 * Pairs a template table element with its generated rows; attribute lookups go to that element,
 * and getTable hands back the rows as given.
 */
package com.syrenix.model;

import com.syrenix.element.table.TableSource;

/**
 * A table element with the rows generated for it.
 */
public class RowSet implements LabelTable {

  private final AttrElement element;
  private final TableSource table;

  public RowSet(AttrElement element, TableSource table) {
    this.element= element;
    this.table= table;
  }

  public String getAttribute(int id) {
    return element.getAttribute(id);
  }

  public TableSource getTable() {
    return table;
  }
}
