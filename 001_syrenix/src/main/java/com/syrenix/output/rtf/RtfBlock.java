package com.syrenix.output.rtf;

import com.syrenix.element.table.ElementRenderer;
import com.syrenix.model.StyleEntry;

/**
 * Writes the paragraphs of an RTF document, each with the paragraph style of its element, and
 * rules as empty paragraphs with a bottom border.
 */
class RtfBlock extends ElementRenderer {

	private boolean open;

	RtfBlock(RtfOutputFormat format) {
		super(format);
	}

	public void openBlock() {
		flush();
		StyleEntry style = getStyle();
		writer.write("\\pard\\plain" + (style != null && style.getKind() == 0 ? ((RtfContext) owner).styleWords(style) : "") + ' ');
		open = true;
	}

	public void closeBlock() {
		writer.writeLine("\\par");
		open = false;
	}

	public int writeRule() {
		flush();
		writer.writeLine("\\pard\\plain\\brdrb\\brdrs\\brdrw10\\brsp20 \\par");
		return 3;
	}

	public void flush() {
		if (open)
			closeBlock();
	}
}
