package com.syrenix.output.rtf;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HexFormat;

import javax.imageio.ImageIO;

import com.syrenix.api.dsm.DSMException;
import com.syrenix.api.generator.GeneratorException;
import com.syrenix.base.Extent;
import com.syrenix.element.table.BaseContentWriter;
import com.syrenix.element.table.GeneratorConstants;
import com.syrenix.element.table.ImageResult;
import com.syrenix.element.table.LinkTarget;
import com.syrenix.engine.StringUtil;
import com.syrenix.model.StyleEntry;

/**
 * Writes text into the paragraph or table cell that is open: escaped, its line ends as line
 * breaks, in a group with the character style and the font formatting of the element when it
 * has them (bold, italic, underline, strike-through, size in points, colour). A link is a
 * HYPERLINK field to its first target around the text, which is blue and underlined unless the
 * link is hidden. An image is embedded as a picture: PNG and JPEG as they are, other formats
 * that javax.imageio reads (GIF, BMP) converted to PNG; its size is its pixel size in points,
 * fitted into the element's maximum size when the element asks for that.
 */
class RtfContentWriter extends BaseContentWriter {

	private static final int[] FLAGS = {34734081, 34734082, 35651585, 35651586};
	private static final String[] FLAG_WORDS = {"\\b", "\\i", "\\ul", "\\strike"};
	private static final int SIZE = 34668545, COLOR = 36700161;
	/** Attribute id: the image is fitted into the maximum size. */
	private static final int FIT = 188743682;
	private static final int HEX_LINE = 64;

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
		words.append(RtfContext.fontSize(lengthValue(SIZE)));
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

	public int writeImage() throws GeneratorException, DSMException {
		ImageResult result = imageElement.createImage(out, null);
		if (result.imageFile == null)
			return 0;
		byte[] data;
		boolean jpeg = result.format == GeneratorConstants.FORMAT_JPG;
		int w = result.width, h = result.height;
		try {
			if (jpeg || result.format == GeneratorConstants.FORMAT_PNG) {
				if (w <= 0)
					return 0;
				data = Files.readAllBytes(result.imageFile.toPath());
			} else {
				BufferedImage pixels = ImageIO.read(result.imageFile);
				if (pixels == null)
					return 0;
				w = pixels.getWidth();
				h = pixels.getHeight();
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				ImageIO.write(pixels, "png", png);
				data = png.toByteArray();
			}
		} catch (IOException e) {
			throw new GeneratorException(StringUtil.format("Cannot read %1%", result.imageFile.getPath()), e);
		}
		Extent size = result.width > 0 ? result.getSize() : new Extent(imageSizer.pixelsToPoints(w), imageSizer.pixelsToPoints(h));
		if (getBooleanProperty(FIT))
			size = fitImageSize(size, hasMaxSize() ? getMaxSize() : null);
		out.writeLine("{\\pict" + (jpeg ? "\\jpegblip" : "\\pngblip") + "\\picw" + w + "\\pich" + h
			+ "\\picwgoal" + Math.round(size.width * RtfContext.TWIPS_PER_POINT) + "\\pichgoal" + Math.round(size.height * RtfContext.TWIPS_PER_POINT));
		for (int i = 0; i < data.length; i += HEX_LINE)
			out.writeLine(HexFormat.of().formatHex(data, i, Math.min(i + HEX_LINE, data.length)));
		out.write("}");
		return 3;
	}

	public int writeLineBreak() {
		out.write("\\line ");
		return 3;
	}
}
