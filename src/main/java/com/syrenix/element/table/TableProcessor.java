package com.syrenix.element.table;

import com.syrenix.engine.attr.AttributeDelegate;
import com.syrenix.engine.attr.AttributeSet;
import com.syrenix.engine.layout.Group;
import com.syrenix.model.CellSource;

/**
 * Writes a laid-out table. The generator calls startTable, then for each row startRow and for
 * each of its cells startCell, the cell's content and endCell, then endRow, and at last
 * endTable and complete. Its attributes are those of the current cell, else of its row, else of
 * the table.
 */
public abstract class TableProcessor extends AttributeDelegate
{
  protected final OutputFormatBase format;
  protected TableContext renderer;
  protected ElementRenderer block;
  protected OutputWriter out;
  /** The table layout, and the table element's own attributes. */
  protected Table tableStyle;
  protected Group tableProps;
  private Group row, cell;

  protected TableProcessor(OutputFormatBase format)
  {
    this.format = format;
  }

  /**
   * Starts the table in the block renderer.
   */
  protected void init(ContentNode node, Table layout)
  {
    block = (ElementRenderer)node;
    renderer = block.owner;
    out = block.writer;
    tableStyle = layout;
    tableProps = layout;
  }

  protected void dispose()
  {
    renderer = null;
    block = null;
    out = null;
    tableStyle = null;
    tableProps = null;
    row = cell = null;
  }

  /**
   * Writes the laid-out table; the writer writes the text of each cell.
   */
  public void write(ContentNode node, Table layout, BaseContentWriter writer)
  {
    init(node, layout);
    try
    {
      startTable();
      startBody();
      Object[] rows = layout.getRows().getArray();
      for (int r = 0; r < layout.getRowCount(); r++)
      {
        Row rw = (Row)rows[r];
        Cell[] cells = rw.getCells();
        row = rw;
        if (rw.rowSource != null && rw.rowSource.getAnchors() != null) renderer.writeAnchors(node, rw.rowSource.getAnchors());
        startRow(rw, cells.length);
        for (int c = 0; c < cells.length; c++)
        {
          cell = cells[c];
          startCell(cells[c], c, 3);
          writer.begin(renderer, block, cells[c], null);
          CellSource source = (CellSource)cells[c].getSource();
          writer.writeLinkedText(source.getText(), 0, source.getLinkTargets());
          writer.finish();
          endCell();
        }
        cell = null;
        endRow();
      }
      endBody();
      endTable();
      complete();
    }
    finally
    {
      dispose();
    }
  }

  /**
   * The current cell, else its row, else the table.
   */
  protected AttributeSet attributesFor(int id)
  {
    return cell != null && cell.isSpecified(id) ? cell : row != null && row.isSpecified(id) ? row : tableStyle;
  }

  public abstract void startTable();

  public abstract void endTable();

  public abstract void startBody();

  public abstract void endBody();

  /**
   * Starts the row of cellCount cells.
   */
  public abstract void startRow(Row row, int cellCount);

  public abstract void endRow();

  /**
   * Starts the cell at the position in its row; kind 3: the cell holds a line of text.
   */
  public abstract void startCell(Cell cell, int position, int kind);

  public abstract void endCell();

  /**
   * The width in points that the content of the current cell has.
   */
  public abstract float getContentWidth();

  public abstract void complete();
}
