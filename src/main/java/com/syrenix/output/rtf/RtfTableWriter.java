package com.syrenix.output.rtf;

import com.syrenix.element.table.Cell;
import com.syrenix.element.table.ContentNode;
import com.syrenix.element.table.Row;
import com.syrenix.element.table.Table;
import com.syrenix.element.table.TableProcessor;

/**
 * Writes a laid-out table as RTF rows: each row defines its cells (right edge from the laid-out
 * widths, borders when the table has a border, background colour), then holds their paragraphs.
 * When the layout gives a cell of a row no width (the template sets none), the row's cells share
 * the table's width by their spans.
 */
class RtfTableWriter extends TableProcessor {

	/** Attribute ids: the table's border, a cell's horizontal alignment and its background. */
	private static final int BORDER = 103809025, ALIGN = 135270401, BACKGROUND = 137363457;
	private static final String[] ALIGNMENTS = {"\\ql", "\\qc", "\\qr"};
	private static final String CELL_BORDERS = "\\clbrdrt\\brdrs\\brdrw10\\clbrdrl\\brdrs\\brdrw10"
		+ "\\clbrdrb\\brdrs\\brdrw10\\clbrdrr\\brdrs\\brdrw10";

	private RtfContext context;
	/** The widths of the cells of the current row, and the position of the current cell. */
	private float[] widths;
	private int position;

	RtfTableWriter(RtfOutputFormat format) {
		super(format);
	}

	protected void init(ContentNode node, Table layout) {
		super.init(node, layout);
		context = (RtfContext) renderer;
	}

	protected void dispose() {
		context = null;
		widths = null;
		super.dispose();
	}

	public void startTable() {
		block.flush();
	}

	/**
	 * A table ends with its last row.
	 */
	public void endTable() {
	}

	public void startBody() {
	}

	public void endBody() {
	}

	public void startRow(Row row, int cellCount) {
		Cell[] cells = row.getCells();
		widths = new float[cellCount];
		boolean laidOut = true;
		int spans = 0;
		for (int i = 0; i < cellCount; i++) {
			widths[i] = cells[i].cellWidth();
			laidOut &= widths[i] > 0;
			spans += cells[i].colSpan();
		}
		out.writeLine("\\trowd\\trgaph108");
		float x = 0;
		for (int i = 0; i < cellCount; i++) {
			if (!laidOut)
				widths[i] = tableStyle.getContentWidth() * cells[i].colSpan() / spans;
			StringBuffer buf = new StringBuffer();
			if (tableStyle.getInt(BORDER) != 0)
				buf.append(CELL_BORDERS);
			if (cells[i].isSpecified(BACKGROUND))
				buf.append("\\clcbpat").append(context.color(cells[i].getColor(BACKGROUND)));
			x += widths[i];
			out.writeLine(buf.append("\\cellx").append(Math.round(x * RtfContext.TWIPS_PER_POINT)).toString());
		}
	}

	public void endRow() {
		out.writeLine("\\row");
	}

	public void startCell(Cell cell, int position, int kind) {
		this.position = position;
		out.write("\\pard\\plain\\intbl" + (cell.isSpecified(ALIGN) ? ALIGNMENTS[cell.getInt(ALIGN)] : "") + ' ' + context.takeBookmarks());
	}

	public void endCell() {
		out.writeLine("\\cell");
	}

	public float getContentWidth() {
		return widths[position];
	}

	public void complete() {
	}
}
