package com.syrenix.output.rtf;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.imageio.ImageIO;

import com.syrenix.element.table.OutputWriter;
import com.syrenix.engine.StringUtil;

/**
 * An RTF document being written: its body, and the font, colour and style tables that the body
 * uses, which save writes in front of it. Text is 7-bit: other characters are written as \\uN?.
 * The page is a letter page with margins of one inch.
 */
class RtfDocument {

	/** The width of the text on the page, in twips. */
	static final int TEXT_WIDTH = 9360;
	private static final int TWIPS_PER_PIXEL = 15;
	private static final String HEADER = "{\\rtf1\\ansi\\ansicpg1252\\deff0\\uc1"
		+ "\\paperw12240\\paperh15840\\margl1440\\margr1440\\margt1440\\margb1440";
	private static final String FONTS = "{\\fonttbl{\\f0\\froman\\fcharset0 Times New Roman;}}";
	private static final String CELL_BORDERS = "\\clbrdrt\\brdrs\\brdrw10\\clbrdrl\\brdrs\\brdrw10"
		+ "\\clbrdrb\\brdrs\\brdrw10\\clbrdrr\\brdrs\\brdrw10";

	private final StringBuffer body = new StringBuffer();
	/** The colours of the colour table; entry 0 is the default colour. */
	private final Vector colors = new Vector();
	/** The definitions of the style sheet, by style number. */
	private final Vector styles = new Vector();
	/** The style numbers by style name. */
	private final Vector styleNames = new Vector();
	private boolean inParagraph;
	private String paragraphFormat = "";

	RtfDocument() {
		clear();
	}

	/**
	 * Starts an empty document: style 0 is Normal, 12 points.
	 */
	void clear() {
		body.setLength(0);
		colors.clear();
		colors.add(null);
		styles.clear();
		styleNames.clear();
		addStyle("Normal", "\\s0\\f0\\fs24");
		inParagraph = false;
		paragraphFormat = "";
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
	 * The number of the style of the name; a new one is defined by the formatting words.
	 */
	int style(String name, String definition) {
		int i = styleNames.indexOf(name);
		return i >= 0 ? i : addStyle(name, StringUtil.format(definition, String.valueOf(styles.size())));
	}

	private int addStyle(String name, String definition) {
		styleNames.add(name);
		styles.add(definition + ' ' + escape(name) + ';');
		return styles.size() - 1;
	}

	/**
	 * The paragraphs that start from now on take the formatting words (\\sN and its formatting).
	 */
	void setParagraphFormat(String format) {
		paragraphFormat = format;
	}

	/**
	 * Writes the words into the body as they are.
	 */
	void write(String rtf) {
		openParagraph();
		body.append(rtf);
	}

	/**
	 * Writes the text; its line ends become line breaks.
	 */
	void text(String text) {
		String[] lines = text.split("\r\n|\r|\n", -1);
		for (int i = 0; i < lines.length; i++)
			write((i > 0 ? "\\line " : "") + escape(lines[i]));
	}

	/**
	 * Ends the paragraph; an empty one when no paragraph is open.
	 */
	void endParagraph() {
		openParagraph();
		body.append("\\par\n");
		inParagraph = false;
	}

	private void openParagraph() {
		if (!inParagraph)
			body.append("\\pard\\plain").append(paragraphFormat).append(' ');
		inParagraph = true;
	}

	/**
	 * Writes a table of cell texts with borders, its columns as wide as their widest text allows;
	 * the first headerRows rows are bold and repeat on each page.
	 */
	void table(String[][] rows, int headerRows) {
		if (inParagraph)
			endParagraph();
		int columns = 0;
		for (int i = 0; i < rows.length; i++)
			columns = Math.max(columns, rows[i].length);
		int[] widths = new int[columns];
		int total = 0;
		for (int j = 0; j < columns; j++) {
			widths[j] = 1;
			for (int i = 0; i < rows.length; i++)
				if (j < rows[i].length)
					widths[j] = Math.max(widths[j], rows[i][j].length());
			total += widths[j];
		}
		for (int i = 0; i < rows.length; i++) {
			body.append("\\trowd\\trgaph108").append(i < headerRows ? "\\trhdr" : "").append('\n');
			int x = 0;
			for (int j = 0; j < columns; j++) {
				x += widths[j];
				body.append(CELL_BORDERS).append("\\cellx").append(TEXT_WIDTH * x / total).append('\n');
			}
			for (int j = 0; j < columns; j++) {
				body.append("\\pard\\plain\\intbl").append(i < headerRows ? "\\b " : " ");
				inParagraph = true;
				text(j < rows[i].length ? rows[i][j] : "");
				body.append("\\cell\n");
			}
			body.append("\\row\n");
			inParagraph = false;
		}
	}

	/**
	 * Opens a hyperlink field to the URL, or to the bookmark of the name when local; the text up
	 * to closeLink is the link's text.
	 */
	void openLink(String target, boolean local) {
		write(StringUtil.format("{\\field{\\*\\fldinst{HYPERLINK %1%\"%2%\"}}{\\fldrslt{\\ul\\cf%3% ",
			local ? "\\\\l " : "", escape(target), String.valueOf(color(Color.BLUE))));
	}

	void closeLink() {
		write("}}}");
	}

	/**
	 * Marks the place as the bookmark of the name.
	 */
	void bookmark(String name) {
		write(StringUtil.format("{\\*\\bkmkstart %1%}{\\*\\bkmkend %1%}", escape(name)));
	}

	/**
	 * Embeds the image (PNG or JPEG as it is, any other format ImageIO reads as PNG) at its size
	 * in pixels, a pixel taken as 1/96 inch.
	 */
	void picture(byte[] data) throws IOException {
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
		if (image == null)
			throw new IOException("Not an image");
		String type = "\\pngblip";
		if ((data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8)
			type = "\\jpegblip";
		else if ((data[0] & 0xff) != 0x89 || data[1] != 'P') {
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(image, "png", png);
			data = png.toByteArray();
		}
		int w = image.getWidth(), h = image.getHeight();
		StringBuffer buf = new StringBuffer();
		StringUtil.appendFormat(buf, "{\\pict%1%\\picw%2%\\pich%3%\\picwgoal%4%\\pichgoal%5%", type,
			String.valueOf(w), String.valueOf(h), String.valueOf(w * TWIPS_PER_PIXEL), String.valueOf(h * TWIPS_PER_PIXEL));
		for (int i = 0; i < data.length; i++) {
			if (i % 64 == 0)
				buf.append('\n');
			buf.append(Character.forDigit((data[i] >> 4) & 15, 16)).append(Character.forDigit(data[i] & 15, 16));
		}
		write(buf.append("}").toString());
	}

	/**
	 * Writes the whole document: the header with its tables, the body and the closing brace.
	 */
	void save(OutputWriter out) {
		if (inParagraph)
			endParagraph();
		out.writeLine(HEADER);
		out.writeLine(FONTS);
		StringBuffer buf = new StringBuffer("{\\colortbl;");
		for (int i = 1; i < colors.size(); i++) {
			Color c = (Color) colors.get(i);
			StringUtil.appendFormat(buf, "\\red%1%\\green%2%\\blue%3%;", String.valueOf(c.getRed()),
				String.valueOf(c.getGreen()), String.valueOf(c.getBlue()));
		}
		out.writeLine(buf.append('}').toString());
		out.write("{\\stylesheet");
		for (int i = 0; i < styles.size(); i++)
			out.write("{" + styles.get(i) + "}");
		out.writeLine("}");
		out.write(body.toString());
		out.write("}");
	}

	/**
	 * The text with \\, { and } escaped, tabs as \\tab and characters beyond 7 bits as \\uN? (N a
	 * signed 16-bit number); other control characters are left out.
	 */
	static String escape(String text) {
		StringBuffer buf = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\\' || c == '{' || c == '}')
				buf.append('\\').append(c);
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
