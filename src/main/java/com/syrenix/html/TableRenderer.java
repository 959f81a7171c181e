/*
 * Writes a table as HTML table, tr and td tags, driven by the TableProcessor callbacks. init binds
 * the HtmlRenderer and its output context; startTable writes the table tag and an optional margin
 * div; startRow and endRow set a pending row height, the cell count and the row count; startCell
 * and endCell write each cell with borders, padding and an optional fixed-width inner table.
 * Values set in startTable (cellspacing, border mode, table padding) and startRow feed startCell,
 * so calls must come in table, row, cell order.
 */
package com.syrenix.html;

import com.syrenix.base.CssAttributeMeta;
import com.syrenix.element.table.TableProcessor;
import com.syrenix.element.table.Row;
import com.syrenix.element.table.ContentNode;
import com.syrenix.engine.StringUtil;

/**
 * A TableRenderer writes tables, table rows and table cells as HTML
 * through the parent {@link HtmlRenderer} object.
 */
public final class TableRenderer extends TableProcessor {

   private HtmlRenderer htmlRenderer;
   private RenderContext context;
   /**
    * Guards endTable so closing tags are written only after startTable.
    */
   private boolean tableOpen;
   /**
    * True when startTable opened a margin div that endTable must close after the table.
    */
   private boolean wrapperOpen;
   /**
    * Pixel height from the row, written on the first cell of the row and then reset to 0.
    */
   private int rowHeight;
   private boolean hasCellSpacing;
   private boolean hasBorder;
   /**
    * Table-level padding, added to each cell's own padding in startCell.
    */
   private float paddingHorizontal, paddingVertical;

   /**
    * Whether cell content starts on a new line after the td tag; endCell ends that line too.
    */
   private boolean needsFlush;
   private boolean hasNestedTable;
   /**
    * Cell width minus horizontal padding, clamped at 0, from the latest startCell.
    */
   private float contentWidth;

   private int rowCount;
   private int cellCount;

   public TableRenderer(HtmlOutputFormat format) {
      super(format);
   }

   /**
    * htmlRenderer and context come from the renderer set up by super.init, so they must be read after it.
    */
   protected void init(ContentNode node, com.syrenix.element.table.Table layout) {
      super.init(node, layout);
      htmlRenderer = (HtmlRenderer) renderer;
      context = htmlRenderer.output;
      // Reset so a reused renderer starts with no open table and row count 0.
      tableOpen = false;
      rowCount = 0;
   }

   protected void dispose() {
      this.htmlRenderer = null;
      this.context = null;
      super.dispose();
   }

   public void startTable() {
      ((HrBlock) block).flushPending(out);
      // Style changes gather in this state; after seal an empty state is recycled, otherwise it
      // becomes the tag's style attribute.
      RenderState state = RenderState.obtain(context);
      state.beginChanges();
      StringBuffer html = new StringBuffer();
      // Pending anchors are flushed before the opening <table> tag.
      if (htmlRenderer.flushPendingAnchors(html)) {
         html.append('\n');
      }
      html.append("<table");
      // Width type per the case comments; any other value writes no width attribute.
      int wt = tableStyle.getInt(100663297);
      switch (wt) {
      case 1: // PERCENT
         StringUtil.appendFormat(html, " width=\"%1%%\"",
               String.valueOf(tableStyle.getContentPercent()));
         break;
      case 2: // LENGTH
         StringUtil.appendFormat(html, " width=\"%1%\"", 
               String.valueOf(context.toPixels(tableStyle.getContentWidth())));
         break;
      }
      if (tableStyle.isSpecified(102760449)) {
         state.background
               = tableStyle.getColor(102760449);
      }
      // The smaller of the two spacings becomes the cellspacing.
      int spacing = context.toPixels(
            Math.min(tableStyle.lengthValue(101720066),
                  tableStyle.lengthValue(101720067)));
      // With positive spacing, startCell loads all four cell borders.
      hasCellSpacing = (spacing > 0);
      StringUtil.appendFormat(html, " cellspacing=\"%1%\"",
            String.valueOf(spacing));
      paddingHorizontal = tableStyle.lengthValue(
            101724162);
      paddingVertical = tableStyle.lengthValue(
            101724163);
      // cellpadding carries only the smaller padding in pixels; the full values stay in the
      // fields.
      spacing = context.toPixels(Math.min(paddingHorizontal, paddingVertical));
      StringUtil.appendFormat(html, " cellpadding=\"%1%\"", String.valueOf(spacing));
      hasBorder = tableStyle.booleanValue(106954753);
      // With hasBorder, the HTML border is 0 and borders go to CSS through state.borders;
      // otherwise border is 0 or 1 from another int attribute.
      if (hasBorder) {
         html.append(" border=\"0\"");
         state.borders.loadSidesNoVector(this, CssAttributeMeta.TABLE_BORDERS);
      } else {
         html.append(
               (tableStyle.getInt(103809025) == 0) 
                  ? " border=\"0\""
                  : " border=\"1\"");
      }
      BoxSpacing spacer = BoxSpacing.SHARED;
      // loadValues overwrites every edge and flag of the shared scratch instance, keeping only
      // positive margins.
      spacer.loadValues(tableStyle, CssAttributeMeta.MARGINS);
      // Case 0 drops the right margin for a percent width; case 1 drops both side margins and sets
      // every state margin to NEGATIVE_INF; case 2 drops the left margin for a percent width and
      // sets the state's left margin to NEGATIVE_INF.
      switch (getInt(100663299)) {
      case 0:
         if (wt == 1) { // PERCENT width
            spacer.clearRight();
         }
         break;
      case 1:
         spacer.clearLeft();
         spacer.clearRight();
         state.margins.setAll(BoxSpacing.NEGATIVE_INF);
         break;
      case 2:
         if (wt == 1) { // PERCENT width
            spacer.clearLeft();
         }
         state.margins.setLeft(BoxSpacing.NEGATIVE_INF);
         break;
      default:
         break;
      }
      // The wrapper div is written only when some margin edge is still set.
      if (spacer.isEmpty()) {
         wrapperOpen = false;
      } else {
         out.endLine();
         out.write(HtmlOutputFormat.openDiv(context.marginStyle(spacer, 1)));
         wrapperOpen = true;
      }
      state.seal();
      if (state.isEmpty()) {
         state.recycle();
      } else {
         HtmlOutputFormat.appendStyle(html, context.styleOf(null, state, 32));
      }
      html.append('>');
      out.endLine();
      out.writeLine(html.toString());
      tableOpen = true;
   }

   /**
    * A second call writes nothing, as tableOpen is then false.
    */
   public void endTable() {
      if (tableOpen) {
         out.writeLine("</table>");
         if (wrapperOpen) {
            out.writeLine("</div>");
            wrapperOpen = false;
         }
         ((HrBlock) block).blockCount++;
         tableOpen = false;
      }
   }

   public void startBody() { /* no-op */ }

   public void endBody() { /* no-op */ }

   public void startRow(Row row, int cellCount) {
      StringBuffer sb = new StringBuffer();
      sb.append("<tr");
      // toPixels of the row's maxHeight when the boolean attribute is true, else 0.
      rowHeight = (row.booleanValue(118489090))
            ? context.toPixels(row.maxHeight)
            : 0;
      if (row.isSpecified(119541761)) {
         int align = row.getInt(119541761);
         // The int serves as an index into the names array, so it must be in range.
         StringUtil.appendFormat(sb, " align=\"%1%\"",
               HtmlStyleConstants.HORIZONTAL_ALIGN_NAMES[align]);
      }
      if (row.isSpecified(119541762)) {
         int valign = row.getInt(119541762);
         StringUtil.appendFormat(sb, " valign=\"%1%\"",
               HtmlStyleConstants.VERTICAL_ALIGN_NAMES[valign]);
      }
      if (row.isSpecified(120586241)) {
         StringUtil.appendFormat(sb, " bgcolor=\"%1%\"",
               RenderContext.formatColor(
                     row.getColor(120586241)));
      }
      sb.append('>');
      out.writeLine(sb.toString());
      // Kept so startCell can spot the last cell: position + 1 == cellCount, e.g. position 2 of 3.
      this.cellCount = cellCount;
   }

   public void endRow() {
      out.writeLine("</tr>");
      // Once rowCount is above 0, startCell loads top borders for every cell.
      rowCount++;
   }

   public void startCell(com.syrenix.element.table.Cell cell, int position, int numberStyle) {
      // numberStyle 3 or 20 keeps content on the td line; any other value starts a new line.
      needsFlush = (numberStyle != 3
            && numberStyle != 20);

      RenderState state = RenderState.obtain(context);
      state.beginChanges();
      StringBuffer html = new StringBuffer();
      html.append("<td");
      int colspan = cell.colSpan();
      if (colspan > 1) {
         StringUtil.appendFormat(html, " colspan=\"%1%\"", String.valueOf(colspan));
      }
      hasNestedTable = false;
      if (!cell.isWidthInherited()) {
         switch (cell.cellWidthType()) {
         case 1: // PERCENT
            float pwt = cell.cellPercentWidth();
            // 100% or more writes no width attribute.
            if (pwt < 100) {
               StringUtil.appendFormat(html, " width=\"%1%%\"",
                     StringUtil.formatNumber(pwt));
            }
            break;
         case 2: // LENGTH
            StringUtil.appendFormat(html, " width=\"%1%\"",
                  String.valueOf(context.toPixels(cell.cellWidth())));
            // A fixed width asks for an inner fixed-width table, dropped later if its pixel width
            // is not positive.
            hasNestedTable = true;
            break;
         default:
            break;
         }
      }
      if (rowHeight > 0) {
         StringUtil.appendFormat(html, " height=\"%1%\"",
               String.valueOf(rowHeight));
         // Reset so only the first cell of the row gets the height.
         rowHeight = 0;
      }
      if (cell.isSpecified(135270401)) {
         int align = cell.getInt(135270401);
         StringUtil.appendFormat(html, " align=\"%1%\"",
               HtmlStyleConstants.HORIZONTAL_ALIGN_NAMES[align]);
      }
      if (cell.isSpecified(135270402)) {
         int val = cell.getInt(135270402);
         StringUtil.appendFormat(html, " valign=\"%1%\"",
               HtmlStyleConstants.VERTICAL_ALIGN_NAMES[val]);
      }
      if (cell.isSpecified(137363457)) {
         state.background
               = cell.getColor(137363457);
      }
      if (hasBorder) {
         BoxBorder border = state.borders;
         // With spacing, or past the first cell, one left-border ID is loaded; the first cell of
         // an unspaced table loads another ID only when the cell or table properties specify it.
         if (hasCellSpacing || position > 0) {
            border.loadLeft(this, 138416384);
         } else if (cell.isSpecified(138412288)
               || tableProps.
               isSpecified(121635072)) {
            border.loadLeft(this, 138412288);
         }
         boolean isLast = (position+1 == cellCount);
         if (hasCellSpacing
               || (isLast && cell.isSpecified(138416640))) {
            border.loadRight(this, 138416640);
         } else if (isLast && (cell.isSpecified(138412544)
                  || tableProps.
                  isSpecified(121635328))) {
            border.loadRight(this, 138412544);
         }
         // Unspaced tables give first-row cells a top border only when the cell specifies one.
         if (hasCellSpacing || rowCount > 0
               || cell.isSpecified(138416896)) {
            border.loadTop(this, 138416896);
         }
         if (hasCellSpacing
               || cell.isSpecified(138417152)) {
            border.loadBottom(this, 138417152);
         }
      }
      BoxSpacing bs = state.padding;
      bs.loadValues(cell, CssAttributeMeta.PADDINGS);
      // Example of the else branch: cell width 100, cell left padding 2, no right padding, table
      // horizontal padding 3 gives left 5, right 3, content width 92.
      if (bs.isEmpty() && paddingHorizontal == paddingVertical) {
         // No padding on this cell, and only one value in the cellpadding
         contentWidth = cell.cellWidth() - paddingHorizontal - paddingHorizontal;
      } else {
         bs.add(paddingHorizontal, paddingVertical);
         bs.roundTo(1);
         contentWidth = cell.cellWidth() - bs.left - bs.right;
      }
      // Padding wider than the cell would give a negative width.
      if (contentWidth < 0) {
         contentWidth = 0;
      }
      int contentFixedWidth = 0;
      if (hasNestedTable) {
         // A positive inner width forces a line break so the inner table starts on its own line.
         if ((contentFixedWidth = context.toPixels(contentWidth)) > 0) {
            needsFlush = true;
         } else {
            hasNestedTable = false;
         }
      }
      if (cell.booleanValue(139460609)) {
         state.noWrap = Boolean.TRUE;
      }
      state.seal();
      if (state.isEmpty()) {
         state.recycle();
      } else {
         HtmlOutputFormat.appendStyle(html,
               context.styleOf(null, state, 64));
      }
      html.append('>');
      out.write(html.toString());
      String anchorPrologue;
      // Pending anchors go inline after the td tag, or on their own line when flushing.
      if ((anchorPrologue = htmlRenderer.takePendingAnchors()) != null) {
         if (!needsFlush) {
            out.write(anchorPrologue);
         }
      }
      if (needsFlush) {
         out.endLine();
         if (anchorPrologue != null) {
            out.writeLine(anchorPrologue);
         }
      }
      if (hasNestedTable) {
         // Closed by endCell, which reads the same hasNestedTable flag.
         out.writeFormat("<table width=\"%1%\" border=\"0\">"
               + "<tr><td>", String.valueOf(contentFixedWidth));
      }
   }

   /**
    * Mirrors the startCell that came before, using the needsFlush and hasNestedTable values it
    * set.
    */
   public void endCell() {
      if (needsFlush) {
         out.endLine();
      }
      if (hasNestedTable) {
         out.writeLine("</td></tr></table>");
      }
      out.writeLine("</td>");
   }

   /*** TableProcessor overrides ***/

   public float getContentWidth() {
      return contentWidth;
   }

   public void complete() { /* no-op */ }

}

// end of TableRenderer.java
