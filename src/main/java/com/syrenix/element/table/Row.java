/*
 * Holds a row's cells for table layout and points back to its Table. The RowSource constructor
 * creates one Cell per cell source, placing each at the running sum of the widths before it and
 * recording the tallest source height. The Vector constructor adopts ready-made cells and leaves
 * rowSource, table and maxHeight unset.
 */
package com.syrenix.element.table;

import com.syrenix.api.generator.GeneratorException;
import com.syrenix.engine.layout.Group;
import com.syrenix.engine.layout.GroupSource;
import com.syrenix.model.CellSource;

import java.util.Vector;

public final class Row extends Group
{
  RowSource          rowSource;

  protected Table    table;

  Cell[]  cells;
  public float maxHeight;

/**
 * Creates a row from a row source.
 */
Row(Table parent, RowSource rowSource)
{
  super(rowSource);
  this.rowSource = rowSource; 

  Object[]  sources = rowSource.getCellList().getArray();
  int       srcCount = rowSource.getCellCount();
  table     = parent;

  cells     = new Cell[srcCount];
  maxHeight = 0;

  float       x = 0; // offset of the next cell
  int         i = 0;

  // Each cell starts where the previous one ends; for example, widths 50 and 30 give offsets 0 and
  // 50, and a third cell would start at 80.
  for (int j = 0; j < srcCount; ++j)
  {
    CellSource src  = (CellSource)sources[j];
    Cell       cell = new Cell(src, x);

    cells[i++] = cell;
    cell.row = this;
    x += cell.width;

    if (maxHeight < src.getHeight()) maxHeight = src.getHeight();
  }
}

  public Row(GroupSource src, Vector cells)
  {
    super(src);

    // The Vector must hold only Cell objects. Each cell's row link is repointed to this row.
    this.cells = (Cell[])cells.toArray(new Cell[cells.size()]);
    for (int i = this.cells.length; --i >= 0; )
    {
      this.cells[i].row = this;
    }
  }

  public Cell[] getCells()
  {
    return cells;
  }

  public Cell getFirstCell()
  {
    // Both ends assume at least one cell; an empty row makes these accessors throw.
    return cells[0];
  }

  public Cell getLastCell()
  {
    return cells[cells.length - 1];
  }

  Formula resolveContent(EvalContext ctx) throws GeneratorException
  {
    // Needs rowSource, which only the RowSource constructor sets.
    return rowSource.getContent().resolve(ctx);
  }
}
