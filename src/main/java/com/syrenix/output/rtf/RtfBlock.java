package com.syrenix.output.rtf;

import com.syrenix.base.CssAttributeMeta;
import com.syrenix.base.PropertyKeys;
import com.syrenix.element.table.ElementRenderer;
import com.syrenix.model.StyleEntry;

/**
 * Writes the paragraphs of an RTF document, each with the paragraph style and the background
 * colour of its element, and rules as empty paragraphs with a bottom border of the rule's style
 * (0 none, 1 solid, 2 double, 3 dashed, 4 dotted; solid by default), height, colour and left
 * and right margins.
 */
class RtfBlock extends ElementRenderer {

	private static final int RULE_STYLE = 268435457, RULE_HEIGHT = 268435458, RULE_COLOR = 268435459;
	private static final String[] BORDERS = {"\\brdrnone", "\\brdrs", "\\brdrdb", "\\brdrdash", "\\brdrdot"};

	boolean open;

	RtfBlock(RtfOutputFormat format) {
		super(format);
	}

	public void openBlock() {
		flush();
		StringBuffer words = new StringBuffer("\\pard\\plain");
		StyleEntry style = getStyle();
		if (style != null && style.getKind() == 0)
			words.append(context().styleWords(style));
		if (hasProperty(CssAttributeMeta.PARAGRAPH_BACKGROUND))
			words.append("\\cbpat").append(context().color(getColor(CssAttributeMeta.PARAGRAPH_BACKGROUND)));
		writer.write(words.append(' ').append(context().takeBookmarks()).toString());
		open = true;
	}

	public void closeBlock() {
		writer.writeLine("\\par");
		open = false;
	}

	public int writeRule() {
		flush();
		StringBuffer words = new StringBuffer("\\pard\\plain");
		words.append("\\li").append(Math.round(lengthValue(PropertyKeys.MARGIN[0]) * RtfContext.TWIPS_PER_POINT));
		words.append("\\ri").append(Math.round(lengthValue(PropertyKeys.MARGIN[1]) * RtfContext.TWIPS_PER_POINT));
		words.append("\\brdrb").append(BORDERS[hasProperty(RULE_STYLE) ? getInt(RULE_STYLE) : 1]);
		words.append("\\brdrw").append(hasProperty(RULE_HEIGHT) ? Math.round(lengthValue(RULE_HEIGHT) * RtfContext.TWIPS_PER_POINT) : 10);
		if (hasProperty(RULE_COLOR))
			words.append("\\brdrcf").append(context().color(getColor(RULE_COLOR)));
		writer.writeLine(words.append("\\brsp20 \\par").toString());
		return 3;
	}

	public void flush() {
		if (open)
			closeBlock();
	}

	private RtfContext context() {
		return (RtfContext) owner;
	}
}
