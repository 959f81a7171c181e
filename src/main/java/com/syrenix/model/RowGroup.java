package com.syrenix.model;

/**
 * A table element of a section that holds a table of rows.
 */
public interface RowGroup extends LabelTable {

  Object getRowsTable();
}
