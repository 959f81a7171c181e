package com.syrenix.output.txt;

import com.syrenix.element.table.BaseContentWriter;
import com.syrenix.engine.StringUtil;

/**
 * Writes the content of a TXT document: text as it is (its line ends end lines), a line break
 * as a line end, a table as rows of left-aligned columns two blanks apart, with a rule of dashes
 * under the header rows.
 */
class TxtContentWriter extends BaseContentWriter {

	private static final int GAP = 2;

	TxtContentWriter(TxtOutputFormat format) {
		super(format);
	}

	public int writeText(String text, int flags) {
		if (text.length() == 0)
			return 0;
		String[] lines = text.split("\r\n|\r|\n", -1);
		for (int i = 0; i < lines.length; i++) {
			if (i > 0)
				out.newLine();
			out.write(lines[i]);
		}
		return StringUtil.isBlank(text) ? 3 : 1;
	}

	public int writeLineBreak() {
		out.newLine();
		return 3;
	}

	/**
	 * A cell's line ends become blanks; each column is as wide as its widest cell.
	 */
	public void writeTable(String[][] rows, int headerRows) {
		int columns = 0;
		for (int i = 0; i < rows.length; i++)
			columns = Math.max(columns, rows[i].length);
		int[] widths = new int[columns];
		String[][] cells = new String[rows.length][columns];
		for (int i = 0; i < rows.length; i++)
			for (int j = 0; j < columns; j++) {
				cells[i][j] = j < rows[i].length ? rows[i][j].replaceAll("\\s*[\r\n]+\\s*", " ") : "";
				widths[j] = Math.max(widths[j], cells[i][j].length());
			}
		out.endLine();
		for (int i = 0; i < rows.length; i++) {
			if (i == headerRows && i > 0) {
				String[] rule = new String[columns];
				for (int j = 0; j < columns; j++)
					rule[j] = StringUtil.repeat('-', widths[j]);
				writeRow(rule, widths);
			}
			writeRow(cells[i], widths);
		}
	}

	private void writeRow(String[] cells, int[] widths) {
		StringBuffer buf = new StringBuffer();
		for (int j = 0; j < cells.length; j++) {
			buf.append(cells[j]);
			if (j < cells.length - 1)
				StringUtil.appendRepeated(buf, ' ', widths[j] - cells[j].length() + GAP);
		}
		out.writeLine(buf.toString().replaceFirst("\\s+$", ""));
	}
}
