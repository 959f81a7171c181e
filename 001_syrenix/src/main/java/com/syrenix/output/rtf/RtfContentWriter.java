package com.syrenix.output.rtf;

import java.awt.Color;

import com.syrenix.element.table.BaseContentWriter;
import com.syrenix.element.table.LinkTarget;
import com.syrenix.engine.StringUtil;
import com.syrenix.model.StyleEntry;

/**
 * Writes text into the paragraph or table cell that is open: escaped, its line ends as line
 * breaks, in a group with the character style and the font formatting of the element when it
 * has them (bold, italic, underline, strike-through, size in points, colour). A link is a
 * HYPERLINK field to its first target around the text, which is blue and underlined unless the
 * link is hidden.
 */
class RtfContentWriter extends BaseContentWriter {

	private static final int[] FLAGS = {34734081, 34734082, 35651585, 35651586};
	private static final String[] FLAG_WORDS = {"\\b", "\\i", "\\ul", "\\strike"};
	private static final int SIZE = 34668545, COLOR = 36700161;

	RtfContentWriter(RtfOutputFormat format) {
		super(format);
	}

	public int writeText(String text, int flags) {
		String rtf = RtfContext.escape(text);
		if (rtf.length() == 0)
			return 0;
		StringBuffer words = new StringBuffer();
		StyleEntry s = getStyle();
		if (s != null && s.getKind() == 1)
			words.append(((RtfContext) renderer).styleWords(s));
		for (int i = 0; i < FLAGS.length; i++)
			if (getBooleanProperty(FLAGS[i]))
				words.append(FLAG_WORDS[i]);
		Number size = (Number) getProperty(SIZE);
		if (size != null && size.floatValue() > 0)
			words.append("\\fs").append(Math.round(size.floatValue() * 2));
		if (hasProperty(COLOR))
			words.append("\\cf").append(((RtfContext) renderer).color(getColor(COLOR)));
		out.write(words.length() > 0 ? "{" + words + ' ' + rtf + '}' : rtf);
		return StringUtil.isBlank(text) ? 3 : 1;
	}

	public void openLink(LinkTarget[] targets, boolean hidden) {
		RtfContext context = (RtfContext) renderer;
		out.write("{\\field{\\*\\fldinst{" + context.hyperlink(targets[0]) + "}}{\\fldrslt"
			+ (hidden ? " " : "\\ul\\cf" + context.color(Color.BLUE) + ' '));
	}

	public void closeLink(LinkTarget[] targets) {
		out.write("}}");
	}

	public int writeLineBreak() {
		out.write("\\line ");
		return 3;
	}
}
