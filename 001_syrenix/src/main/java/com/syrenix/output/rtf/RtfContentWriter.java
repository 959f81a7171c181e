package com.syrenix.output.rtf;

import com.syrenix.element.table.BaseContentWriter;
import com.syrenix.element.table.OutputWriter;
import com.syrenix.engine.StringUtil;

/**
 * Writes the content of an RTF document: text in paragraphs (its line ends as line breaks), a
 * line break as the end of a paragraph, a table as RTF table rows with bold header rows. The
 * document's header is written at the end, when the tables it holds are known.
 */
class RtfContentWriter extends BaseContentWriter {

	final RtfDocument document = new RtfDocument();

	RtfContentWriter(RtfOutputFormat format) {
		super(format);
	}

	protected void bind(OutputWriter out) {
		super.bind(out);
		document.clear();
	}

	public void finish() {
		document.save(out);
		super.finish();
	}

	public int writeText(String text, int flags) {
		if (text.length() == 0)
			return 0;
		document.text(text);
		return StringUtil.isBlank(text) ? 3 : 1;
	}

	public int writeLineBreak() {
		document.endParagraph();
		return 3;
	}

	public void writeTable(String[][] rows, int headerRows) {
		document.table(rows, headerRows);
	}
}
