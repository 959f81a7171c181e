package com.syrenix.element.table;

import com.syrenix.engine.ElementList;
import com.syrenix.engine.layout.GroupSource;

/**
 * A row element of a table: its cells (CellSource) and its content.
 */
public interface RowSource extends GroupSource
{
  ElementList getCellList();

  int getCellCount();

  Formula getContent();

  /** The anchors of the row as a link target; null when it has none. */
  AnchorTarget[] getAnchors();
}
