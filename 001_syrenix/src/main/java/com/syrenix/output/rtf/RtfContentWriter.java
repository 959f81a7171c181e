package com.syrenix.output.rtf;

import com.syrenix.element.table.BaseContentWriter;
import com.syrenix.engine.StringUtil;
import com.syrenix.model.StyleEntry;

/**
 * Writes text into the paragraph or table cell that is open: escaped, its line ends as line
 * breaks, in a group with the character style of the element when it has one.
 */
class RtfContentWriter extends BaseContentWriter {

	RtfContentWriter(RtfOutputFormat format) {
		super(format);
	}

	public int writeText(String text, int flags) {
		String rtf = RtfContext.escape(text);
		if (rtf.length() == 0)
			return 0;
		StyleEntry s = getStyle();
		out.write(s != null && s.getKind() == 1 ? "{" + ((RtfContext) renderer).styleWords(s) + ' ' + rtf + '}' : rtf);
		return StringUtil.isBlank(text) ? 3 : 1;
	}

	public int writeLineBreak() {
		out.write("\\line ");
		return 3;
	}
}
