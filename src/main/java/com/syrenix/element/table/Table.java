/*
 * Builds a table grid out of rows gathered from a label-table source. The constructor collects
 * rows from containers, row groups or row sets, then computeColumns sorts every cell's start and
 * end edges to derive the columns with their widths, alignments and percentages, and each cell's
 * column, span and percent width. layout later splits the width available in a LayoutContext among
 * those columns and sets each cell's left offset and actual width. layout reads the columns and
 * each cell's column and span, so columns must exist before it runs.
 */
package com.syrenix.element.table;

import com.syrenix.engine.ElementList;
import com.syrenix.engine.LayoutMetrics;
import com.syrenix.engine.RecordUtil;
import com.syrenix.engine.layout.Group;
import com.syrenix.engine.layout.GroupSource;
import com.syrenix.model.AttrElement;
import com.syrenix.model.ContainerElement;
import com.syrenix.model.ContentElement;
import com.syrenix.model.ElementContainer;
import com.syrenix.model.LabelTable;
import com.syrenix.model.Margins;
import com.syrenix.model.RowGroup;
import com.syrenix.model.RowSet;
import com.syrenix.model.Side;

import java.util.Vector;

public class Table extends Group
{
  // priority of each alignment value, indexed by the alignment
  private static final int [] alignOrder = 
  {
    0,
    1,
    3,
    2
  };

  /**
   * The column array is created by computeColumns or passed in; its length is the column count.
   */
  private Column[] columns;
  private ElementList   rows     = new ElementList();
  /**
   * The sum of the column widths, used in layout as the divisor when each column's share of the
   * content width is computed.
   */
  private float         totalWeight;

  /**
   * These three fields are zero until layout runs and then hold the results of the last call.
   */
  private float         availableWidth;
  private float         contentWidth;
  private int           contentPercent;
  private Margins       margins  = new Margins();

  //-------------------------------------------------------------------------

  /**
   * Assembles a table from the rows found in the <code>source</code> element.
   */
  Table(LabelTable source, ElementContext context)
  {
    super(source);

    // Only the first matching source kind is used. A source of none of these kinds yields no rows
    // and, after computeColumns, a zero-length column array.
    if (source instanceof ContainerElement)
    {
      collectFromElement((ContainerElement)source);
    } 
    else if (source instanceof RowGroup)
    {
      collectRows((TableSource)((RowGroup)source).getRowsTable());
    }
    else if (source instanceof RowSet)
    {
      collectRows(((RowSet)source).getTable());
    }

    // This runs after collection because it needs every row's cells.
    computeColumns(context.outputFormat, context.layoutMetrics);
  }

  public Table(GroupSource source, Column[] columns, ElementList rows)
  {
    super(source);

    this.columns = columns;
    totalWeight = 0;
    // Here the weights come from the given columns' width fields, and no percentages are computed.
    for (int i = columns.length; --i >= 0; ) totalWeight += columns[i].width;

    this.rows = rows;
    Object[] rowObjects = rows.getArray();
    for (int i = rows.size(); --i >= 0; )
    {
      ((Row)rowObjects[i]).table = this;
    }
  }

  //-------------------------------------------------------------------------

  final void layout(LayoutContext lc)
  {
    final LayoutMetrics lm = lc.metrics;
    availableWidth = lc.getWidth();

    margins.read(this, Side.HORIZONTAL);
    margins.applyScaling(lc.getScaling());

    // Content width is the available width minus both margins, clamped at zero.
    contentWidth = availableWidth - margins.left - margins.right;
    if (contentWidth < 0) contentWidth = 0;

    float maxWidth = availableWidth;
    // Value 0 removes only the left margin from the reference width, value 2 only the right, and
    // any other value keeps the full width. With available 500 and margins 20 and 30, content is
    // 450; for value 0 the reference is 480 and the percent is 93.75 before rounding.
    switch (getInt(100663299))
    {
      case 0:
        maxWidth -= margins.left;
        break;
      case 2:
        maxWidth -= margins.right;
        break;
    }

    contentPercent = RecordUtil.round(contentWidth / maxWidth * 100);

    if (isSpecified(100663298)) // table width in percent
    {
      int pc = getInt(100663298);
      // For example, with available 500 and content 450, 80 percent gives 400 and is used, while
      // 95 percent gives 475 and is ignored.
      float tw = availableWidth * pc / 100;

      // the given width is used only when it fits into the content width
      if (tw > 0 && tw <= contentWidth)
      {
        contentWidth = tw;
        contentPercent = pc;
      }
    }

    float widthLeft = contentWidth;
    // Columns from the last down to index 1 get their weighted share, rounded to a pixel. Column 0
    // takes what is left, so the widths add up to exactly contentWidth despite the rounding.
    for (int i = columns.length; --i >= 0; )
    {
      Column column = columns[i];
      if (i > 0)
      {
        column.actualWidth = lm.roundToPixel(contentWidth * column.width / totalWeight);
        widthLeft -= column.actualWidth;
      }
      else column.actualWidth = widthLeft; // the first column takes the remainder
    }

    Object[] rowObjects = rows.getArray();
    for (int r = 0, n = rows.size(); r < n; ++r)
    {
      Cell[] cells = ((Row)rowObjects[r]).getCells();
      for (int j = cells.length; --j >= 0; )
      {
        Cell cell = cells[j];
        // Cell line state is reset so that each layout pass starts fresh.
        cell.lineIndex = -1;
        cell.laidOut = false;

        // width of the cell including all the columns it spans
        float w = columns[cell.column].actualWidth;
        // The cell's column and span must stay within the column array. For example, with column
        // widths 100, 150 and 80, a cell at column 1 spanning 2 gets width 230 and left 100.
        if (cell.span > 1)
        {
          for (int c = cell.span; --c > 0; )
              w += columns[cell.column + c].actualWidth;
        }
        // A cell starts where its first column starts: after the columns before it, whether or
        // not other cells of the row fill them.
        float x = 0;
        for (int c = cell.column; --c >= 0; )
          x += columns[c].actualWidth;
        cell.left   = x;
        cell.actualWidth  = w;
      }
    }
  }

  //-------------------------------------------------------------------------

  /**
   * Collects the rows of the enabled table elements found in the container.
   */
  private void collectFromContainer(ElementContainer container)
  {
    // The container's elements must all be AttrElement. Disabled elements and those not typed
    // TABLE are skipped; row groups give rows directly, and nested containers recurse through
    // collectFromElement.
    Object[] elements = container.getElementList().getArray();
    for (int i = 0, n = container.getElementCount(); i < n; ++i)
    {
      AttrElement element = (AttrElement)elements[i];
      if (element.isDisabled() || element.getTypeId() != DocumentGenerator.TABLE) continue;

      if (element instanceof RowGroup)
        collectRows((TableSource)((RowGroup)element).getRowsTable());
      else
      if (element instanceof ContainerElement)
        collectFromElement((ContainerElement)element);
    }
  }

  private void collectFromElement(ContainerElement element)
  {
    // Header, body, footer and then the alternative are visited in that order, which fixes the
    // order of the table's rows. The alternative is used only for TABLE-typed elements.
    if (element.hasHeader()) collectFromContainer(element.getHeader());
    collectFromContainer(element.getBody());
    if (element.hasFooter())  collectFromContainer(element.getFooter());
    if (element.hasAlternative() && element.getTypeId() == DocumentGenerator.TABLE) collectFromContainer(element.getAlternative());
  }

  /**
   * Creates rows for the enabled row elements of the source.
   */
  private void collectRows(TableSource source)
  {
    // The table's row list grows across every source, while source.rows receives only the rows
    // created from this source.
    Vector sourceRows = new Vector();

    Object[] rowObjects = source.getRowList().getArray();
    for (int i = 0, n = source.getRowCount(); i < n; ++i)
    {
      ContentElement element = (ContentElement)rowObjects[i];
      if (element.isDisabled() || element.getTypeId() != DocumentGenerator.ROW) continue;
      Row row = new Row(this, element);
      rows.add(row);
      sourceRows.add(row);
    }

    source.rows = (Row[])sourceRows.toArray(new Row[sourceRows.size()]);
  }

  /**
   * Marks where a cell starts or ends horizontally. Sorting these marks lets computeColumns scan
   * cell boundaries from left to right.
   */
  private static final class EdgePoint implements Comparable
  {
    static final int START = 0;
    static final int END   = 1;

    Cell  cell;
    int    kind; // start or end of a cell
    float position;

    EdgePoint(Cell cell, int kind, float position)
    {
      this.cell     = cell;
      this.kind     = kind;
      this.position = position;
    }

    public int compareTo(Object obj)
    {
      EdgePoint that = (EdgePoint)obj;
      // The difference is truncated to an int, so positions less than one unit apart compare as
      // equal.
      return (int)(this.position - that.position);
    }
  }

  private int countColumnEdges
  (
    final LayoutMetrics lm,
    final Object[] edges,
    final int edgeCount,
    float x,        // left bound
    float maxX      // right bound
  )
  {
    // If two nearby edges are too near, they are counted as one

    final float delta = lm.pixelsToPoints(8);
    // Both bounds are pulled inward by delta, so edges that lie near the bounds themselves are not
    // counted.
    x += delta;
    maxX -= delta;

    // Only START edges strictly inside the narrowed bounds count. The array must be sorted,
    // because each edge is compared with the last counted one. For example, with a delta of 8 and
    // starts at 50, 53 and 120 inside the bounds, 50 counts, 53 is skipped as within 8 of it, and
    // 120 counts, giving 2.
    int n = 0;
    EdgePoint lastEdge = null;
    for (int i = 0; i < edgeCount; ++i)
    {
      EdgePoint edge = (EdgePoint)edges[i];
      if (edge.kind == EdgePoint.START && (edge.position > x) && (edge.position < maxX)
          && (lastEdge == null || edge.position - lastEdge.position > delta))
      {
        ++n;
        lastEdge = edge;
      }
    }
    return n;
  }

  /**
   * Computes the columns of the table from the cell edges of all rows
   * and assigns the column span and alignment of each cell.
   */
  private void computeColumns(OutputFormatBase outputFormat, LayoutMetrics lm)
  {
    Object[] rowObjects = rows.getArray();

    int rowCount = rows.size();
    int   maxRowWidth = 0;

    // width of the widest row
    for (int r = rowCount; --r >= 0; )
    {
      Cell[] cells = ((Row)rowObjects[r]).getCells();
      int cellSum = 0;
      for (int i = cells.length; --i >= 0; ) cellSum += cells[i].width;
      if (maxRowWidth < cellSum) maxRowWidth = cellSum;
    }

    // Collect all edges

    ElementList edges = new ElementList();
    for (int r = 0; r < rowCount; ++r)
    {
      Cell[] cells = ((Row)rowObjects[r]).getCells();
      for (int i = 0; i < cells.length; ++i)
      {
        Cell cell = cells[i];
        edges.add(new EdgePoint(cell, EdgePoint.START, cell.x));
        edges.add(new EdgePoint(cell, EdgePoint.END, cell.x + cell.width));
      }
    }
    // Both passes below rely on this ascending order of edge positions.
    edges.sort();

    // Count the columns before, within and after each cell

    Object[] ea = edges.getArray();
    int     N  = edges.size();
    int     nColumns = 0;

    // For each cell, the start edges are counted to its left, inside it and to its right; the span
    // is one more than the starts inside it.
    for (int i = 0; i < N; ++i)
    {
      EdgePoint edge = (EdgePoint)ea[i];
      Cell      cell = edge.cell;

      if (cell.width <= 0) cell.width = maxRowWidth;

      switch (edge.kind)
      {
      case EdgePoint.START:
        float x    = cell.x;
        float maxX = cell.x + cell.width;

        cell.columnsBefore =
        countColumnEdges(lm, ea, N, 0.0F, x);
        cell.span  =
        countColumnEdges(lm, ea, N, x, maxX) + 1;
        cell.columnsAfter =
        countColumnEdges(lm, ea, N, maxX, Float.MAX_VALUE);

        // nColumns tracks the highest column index reached so far, and END edges raise it to the
        // column just past each cell that has ended. A cell that starts later is pushed up to that
        // index, so it does not reuse columns already occupied to its left.
        if (nColumns < cell.columnsBefore) nColumns = cell.columnsBefore;
        else cell.columnsBefore = nColumns;

        break;

      case EdgePoint.END:
        int c = cell.columnsBefore + cell.span;
        if (nColumns < c) nColumns = c;
        break;
      }
    }
    int maxColumns = 0;
    // A mirror pass from right to left, with columnsAfter playing the part that columnsBefore
    // played. The largest span plus columnsAfter becomes the column count.
    for (int i = N; --i >= 0; )
    {
      EdgePoint edge = (EdgePoint)ea[i];
      Cell      cell = edge.cell;
      switch (edge.kind)
      {
      case EdgePoint.START:
        int c = cell.span + cell.columnsAfter;
        if (maxColumns < c) maxColumns = c;
        break;
      case EdgePoint.END:
        if (maxColumns < cell.columnsAfter) maxColumns = cell.columnsAfter;
        else cell.columnsAfter = maxColumns;
        break;
      }
    }

    // Create the Column array

    columns = new Column[maxColumns];
    totalWeight = 0;

    float x = 0;
    // Each column starts where the previous one ended. Its end is the furthest right edge among
    // cells whose last spanned column is this one, measured from the start of the cell's first
    // column.
    for (int i = 0; i < columns.length; ++i)
    {
      Column column = columns[i] = new Column();
      column.start           = x;
      column.end       = 0;
      column.alignment  = 0;

      for (int r = 0; r < rowCount; ++r)
      {
        Cell[] cells = ((Row)rowObjects[r]).getCells();
        for (int j = 0, cellCount = cells.length; j < cellCount; ++j)
        {
          Cell cell = cells[j];
          int  last = cell.columnsBefore + cell.span;
          if (cell.columnsBefore <= i && i < last)
          {
            if (i == last - 1)
            {
              x = columns[cell.columnsBefore].start + cell.width;
              if (column.end < x) column.end = x;
            }
            // A column takes the alignment of its covering cell with the highest alignOrder
            // priority, but cells that are alone in their row do not count.
            if (alignOrder[column.alignment] < alignOrder[cell.alignment]
                && cellCount > 1)
            {
              column.alignment = cell.alignment;
            }
          }
        }
      }

      // The column width is end minus start, and the next column begins at this column's end.
      column.width = column.end - column.start;
      totalWeight += column.width;
      x = column.end;

    }

    int percentColumns = 0, narrowColumns = 0;
    float percentTotal = 0, narrowTotal = 0;

    for (int i = columns.length; --i >= 0; )
    {
      Column column = columns[i];
      // Percent is the column's share of the summed width. Columns of alignment 1 and 3 are
      // counted and totalled separately for the redistribution below.
      column.percent = column.width / totalWeight * 100;
      switch (column.alignment)
      {
        case 1:
          ++percentColumns;
          percentTotal += column.percent;
          break;
        case 3:
          ++narrowColumns;
          narrowTotal += column.percent;
          break;
      }
    }

    if (narrowColumns > 0)
    {
      if (outputFormat.fitColumns)
      {
        // columns of alignment 3 get 1% each, the rest is shared
        // by the columns of alignment 1 in proportion to their widths
        float total = percentTotal + narrowTotal;
        // For example, columns of alignment 1 at 60 and 30 and one of alignment 3 at 10 give a
        // total of 100 and a delta of 99. The last column becomes alignment 1 at 1. The middle one
        // gets 99 × 30 / 90 = 33. The first takes the remaining 66, so the sum stays 100.
        float delta = total - narrowColumns;
        if (delta > 0)
        {
          float weightLeft = delta;
          for (int K = columns.length; --K >= 0; )
          {
            Column column = columns[K];
            switch (column.alignment)
            {
              case 1:
                // The alignment-1 column reached last, the one with the lowest index, takes
                // weightLeft instead of a proportional share, so rounding errors end up there.
                if (--percentColumns > 0)
                {
                  column.percent = delta * column.percent / percentTotal;
                  weightLeft -= column.percent;
                }
                else column.percent = weightLeft;
                break;

              case 3:
                column.alignment = 1;
                column.percent = 1;
            }
          }
        }
      }
      else
      {
        // Without fitColumns the percentages are kept, and only alignments 0 and 3 are changed to
        // 1.
        for (int i = columns.length; --i >= 0; )
        {
          Column column = columns[i];
          switch (column.alignment)
          {
            case 0:
            case 3:
              column.alignment = 1;
          }
        }

      }

    }

    // Assign the column, alignment and percent width of each cell

    for (int r = 0; r < rowCount; ++r)
    {
      Cell[] cellArray = ((Row)rowObjects[r]).getCells();
      for (int i = cellArray.length; --i >= 0; )
      {
        Cell    cell = cellArray[i];
        // A cell's column is its columnsBefore. Its alignment is the highest by
        // Cell.ALIGN_PRIORITY across the spanned columns, and its percent width is their summed
        // percentages, passed through RecordUtil.round.
        int         K = cell.column = cell.columnsBefore;
        Column  c = columns[K];
        int     a = c.alignment;
        float   W = c.percent;

        if (cell.span > 1)
        {
          for (int k = cell.span; --k > 0; )
          {
            c = columns[++K];
            if (Cell.ALIGN_PRIORITY[a] < Cell.ALIGN_PRIORITY[c.alignment]) a = c.alignment;
            W += c.percent;
          }
        }

        cell.alignment = a;
        cell.percentWidth = RecordUtil.round(W, 1);

      }

    }
  }

  // ----------------------------------------------------------------------
  // Accessors
  // ----------------------------------------------------------------------

  public ElementList getRows()
  {
    return rows;
  }

  public int getRowCount()
  {
    return rows.size();
  }

  public Column[] getColumns()
  {
    // The internal array itself is returned, so changes made by a caller affect this table.
    return columns;
  }

  public int getColumnCount()
  {
    return columns.length;
  }

  public Margins getMargins()
  {
    return margins;
  }
  
  public float getAvailableWidth()
  {
    return availableWidth;
  }

  public float getContentWidth()
  {
    return contentWidth;
  }

  public int getContentPercent()
  {
    return contentPercent;
  }

}
