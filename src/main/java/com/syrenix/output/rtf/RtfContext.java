package com.syrenix.output.rtf;

import java.awt.Color;
import java.io.File;
import java.util.Vector;

import com.syrenix.element.table.AnchorTarget;
import com.syrenix.element.table.ContentNode;
import com.syrenix.element.table.FileTarget;
import com.syrenix.element.table.LinkTarget;
import com.syrenix.element.table.NamedTarget;
import com.syrenix.element.table.OutputWriter;
import com.syrenix.element.table.TableContext;
import com.syrenix.engine.StringUtil;
import com.syrenix.model.StyleEntry;

/**
 * The renderer of an RTF document: the body is written into the document's writer, and the
 * colour and style tables that the body uses are kept here; save puts the header with the font,
 * colour and style tables in front of the body. The page is a letter page with margins of one
 * inch. Text is 7-bit: other characters are written as \\uN?. Anchors are bookmarks, and links
 * HYPERLINK fields to them.
 */
class RtfContext extends TableContext {

	private static final String HEADER = "{\\rtf1\\ansi\\ansicpg1252\\deff0\\uc1"
		+ "\\paperw12240\\paperh15840\\margl1440\\margr1440\\margt1440\\margb1440";
	/** RTF lengths are in twips, twenty to a point. */
	static final int TWIPS_PER_POINT = 20;
	private static final String FONTS = "{\\fonttbl{\\f0\\froman\\fcharset0 Times New Roman;}}";

	/** The colours of the colour table; entry 0 is the default colour. */
	private final Vector colors = new Vector();
	/** The definitions of the style sheet, and the style names, by style number. */
	private final Vector styles = new Vector();
	private final Vector styleNames = new Vector();
	/** Bookmarks that wait for the next paragraph or table cell. */
	private final StringBuffer bookmarks = new StringBuffer();

	RtfContext(RenderEnvironment env) {
		super(env);
		colors.add(null);
		styleNames.add("Normal");
		styles.add("\\s0\\f0\\fs24 Normal;");
	}

	/**
	 * The number of the colour in the colour table; the colour is added when it is new.
	 */
	int color(Color color) {
		int i = colors.indexOf(color);
		if (i < 0) {
			i = colors.size();
			colors.add(color);
		}
		return i;
	}

	/**
	 * The font size word (\\fs, in half points) for a size in points; empty for none.
	 */
	static String fontSize(float points) {
		return points > 0 ? "\\fs" + Math.round(points * 2) : "";
	}

	/**
	 * The words that apply the template style: \\sN for a paragraph style, \\csN for a character
	 * style, and its size. The style is defined in the style sheet when it is first used.
	 */
	String styleWords(StyleEntry style) {
		String size = fontSize(style.getMeasure());
		String kind = style.getKind() == 0 ? "\\s" : "\\cs";
		int i = styleNames.indexOf(style.getName());
		if (i < 0) {
			i = styles.size();
			styleNames.add(style.getName());
			styles.add((style.getKind() == 0 ? "" : "\\*") + kind + i + "\\f0" + size + ' ' + escape(style.getName()) + ';');
		}
		return kind + i + size;
	}

	/**
	 * Places the bookmarks of the anchors in the open paragraph, or else in the next paragraph or
	 * table cell. An unnamed anchor is named 'a' and its id; an unnamed whole-document anchor
	 * needs none, as links to it name the file alone.
	 */
	public void writeAnchors(ContentNode node, AnchorTarget[] targets) {
		for (int i = 0; i < targets.length; i++)
			if (targets[i].name != null || !targets[i].wholeDocument)
				StringUtil.appendFormat(bookmarks, "{\\*\\bkmkstart %1%}{\\*\\bkmkend %1%}", escape(bookmark(targets[i])));
		if (node instanceof RtfBlock && ((RtfBlock) node).open)
			node.getWriter().write(takeBookmarks());
	}

	/**
	 * The bookmarks that wait, which are then written.
	 */
	String takeBookmarks() {
		String s = bookmarks.toString();
		bookmarks.setLength(0);
		return s;
	}

	private static String bookmark(AnchorTarget anchor) {
		return anchor.name != null ? anchor.name : "a" + anchor.id;
	}

	/**
	 * The instruction of the HYPERLINK field to the target: its address, or the file of the
	 * anchor (none for this document) and the bookmark (\\l, none for a whole document). The
	 * title is left out: LibreOffice reads the switch for it (\\o) as the frame to open.
	 */
	String hyperlink(LinkTarget target) {
		StringBuffer buf = new StringBuffer("HYPERLINK ");
		if (target.getType() == 1)
			buf.append('"').append(escape(((NamedTarget) target).href)).append("\" ");
		else {
			AnchorTarget a = ((FileTarget) target).anchor;
			boolean here = a.location.file.equals(document.file);
			if (!here || a.wholeDocument)
				buf.append('"').append(escape(here ? a.location.file.getName()
					: getRelativePath(a.location.file).replace(File.separatorChar, '/'))).append("\" ");
			if (!a.wholeDocument)
				buf.append("\\\\l \"").append(escape(bookmark(a))).append("\" ");
		}
		return buf.toString().trim();
	}

	/**
	 * The whole document: the header with its tables, the body and the closing brace.
	 */
	OutputWriter save() {
		OutputWriter doc = new OutputWriter();
		doc.writeLine(HEADER);
		doc.writeLine(FONTS);
		StringBuffer buf = new StringBuffer("{\\colortbl;");
		for (int i = 1; i < colors.size(); i++) {
			Color c = (Color) colors.get(i);
			StringUtil.appendFormat(buf, "\\red%1%\\green%2%\\blue%3%;", String.valueOf(c.getRed()),
				String.valueOf(c.getGreen()), String.valueOf(c.getBlue()));
		}
		doc.writeLine(buf.append('}').toString());
		doc.write("{\\stylesheet");
		for (int i = 0; i < styles.size(); i++)
			doc.write("{" + styles.get(i) + "}");
		doc.writeLine("}");
		doc.write(getWriter().toString() + takeBookmarks());
		doc.writeLine("}");
		return doc;
	}

	/**
	 * The text with \\, { and } escaped, line ends as \\line, tabs as \\tab and characters beyond
	 * 7 bits as \\uN? (N a signed 16-bit number); other control characters are left out.
	 */
	static String escape(String text) {
		text = text.replaceAll("\r\n?", "\n");
		StringBuffer buf = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\\' || c == '{' || c == '}')
				buf.append('\\').append(c);
			else if (c == '\n')
				buf.append("\\line ");
			else if (c == '\t')
				buf.append("\\tab ");
			else if (c > 127)
				buf.append("\\u").append((int) (short) c).append('?');
			else if (c >= ' ')
				buf.append(c);
		}
		return buf.toString();
	}
}
