package com.syrenix.html;

import com.syrenix.engine.RecordUtil;
import com.syrenix.engine.attr.Attribute;
import com.syrenix.engine.attr.AttributeSet;
import com.syrenix.engine.attr.AttributeValues;

import java.awt.Color;
import java.util.Vector;

/**
 * The full declaration of the Border in CSS. The CSS property has the format:
 * <blockquote>
 * &lt;style&gt; &lt;width&gt; &lt;color&gt;
 * </blockquote>
 * For example: solid 1px black
 * <p>
 * The properties are not required and may be considered as default if missed
 */
final class BorderSpec {

	/** default width among 'thin', 'medium', and 'thick' standard values */
	private static final int[] WIDTHS = {1, 2, 4};

	/**
	 * Line style
	 */
	private int style;
	/**
	 * Line width in pixels
	 */
	private int width;
	/**
	 * CSS RGB color
	 */
	private Color color;
	/** Original border style attribute */
	private Attribute styleSpec;
	/** Original border width attribute */
	private Attribute widthSpec;
	/** Original border color attribute */
	private Attribute colorSpec;

	/**
	 * Clears the color and the original attributes
	 */
	void clear() {
		this.color = null;
		this.styleSpec = null;
		this.widthSpec = null;
		this.colorSpec = null;
	}

	/**
	 * @param attrs -
	 * @param id -
	 * @param exclude - -
	 */
	boolean loadFrom(final AttributeSet attrs, int id, final Vector exclude) {
		boolean isSet = false;
		Attribute a;
		// border style id
		final int styleId = id | 1;
		if ((a = attrs.getAttribute(styleId)) != null) {
			this.style = AttributeValues.readInt(a, styleId);
			// An attribute that is the same as the inherited one is not recorded as this border's
			// own, so isSet reports only values set here.
			if (!RecordUtil.containsSame(exclude, a)) {
				this.styleSpec = a;
				isSet = true;
			} else {
				this.styleSpec = null;
			}
		} else {
			this.style = 0;
		}
		this.width = 0;
		this.color = null;

		// Without a style, width and color are not read and stay 0 and null.
		if (this.style != 0) {

			final int widthId = id | 2;
			a = attrs.getAttribute(widthId);
			if (a != null //
					&& !RecordUtil.containsSame(exclude, a)) {
				this.width = scaleWidth(AttributeValues.readInt(a, widthId));
				this.widthSpec = a;
				isSet = true;
			} else {
				this.width = scaleWidth(attrs.getInt(widthId));
				this.widthSpec = null;
			}
			final int colorId = id | 3;
			a = attrs.getAttribute(colorId);

			if (a != null && !RecordUtil.containsSame(exclude, a)) {
				this.color = AttributeValues.readColor(a, colorId);
				this.colorSpec = a;
				isSet = true;

			} else {
				this.colorSpec = null;
			}
		}
		return isSet;
	}

	/**
	 * @param attrs -
	 * @return -
	 */
	boolean loadBorder(final AttributeSet attrs, int id) {
		this.style = attrs.getInt(id | 1);
		if (this.style == 0) {
			this.width = 0;
			this.color = null;
			return false;
		} else {
			this.width = scaleWidth(attrs.getInt(id
					| 2));
			this.color = attrs.getColor(id | 3);
			return true;
		}
	}

	/**
	 * Copies border properties
	 *
	 * @param source -
	 */
	void copyFrom(final BorderSpec source) {
		// The original attributes are not copied, so removeDefaults on the copy sees none of them.
		this.style = source.style;
		this.width = source.width;
		this.color = source.color;
	}

	/**
	 * @param borderWidth -
	 */
	private int scaleWidth(final int borderWidth) {
		// borderWidth must be 0..2 (thin, medium, thick). Style 2 triples the width, for example
		// medium gives 6 px. this.style must be assigned before this is called.
		final int bw = WIDTHS[borderWidth];
		if (this.style == 2) {
			return bw * 3;
		}
		return bw;
	}

	/**
	 * @return -
	 */
	@Override
	public int hashCode() {
		// Combines style, width and color, the same fields equals compares.
		int result = (this.style + 1) * 31;
		if (this.width > 0) {
			result += this.width;
		}
		result *= 31;
		if (this.color != null) {
			result += this.color.hashCode();
		}
		return result;
	}

	/**
	 * @param obj -
	 * @return -
	 */
	@Override
	public boolean equals(final Object obj) {
		if (!(obj instanceof BorderSpec)) {
			return false;
		}
		final BorderSpec right = (BorderSpec) obj;

		return style == right.style //
				&& width == right.width //
				&& RecordUtil.equal(this.color, right.color);
	}

	/**
	 * In CSS color and border "width" are not always written !
	 *
	 * @param parent -
	 */
	void removeDefaults(final BorderSpec parent) {
		// Sharing the parent's attribute instance means the value is inherited and need not be
		// written.
		if (this.styleSpec == parent.styleSpec) {
			this.styleSpec = null;
		}
		if (this.width > 0) {
			if (this.styleSpec == null
					&& (this.widthSpec == null
							|| this.widthSpec == parent.widthSpec)) {
				this.width = 0;
			}
		}
		if (this.color != null) {
			if (this.colorSpec == parent.colorSpec) {
				this.color = null;
			}
		}
		// With no own style and nothing left to write, the style becomes 0 and isNone() reports
		// the border as absent.
		if (this.styleSpec == null) {
			if (this.width == 0
					&& this.color == null) {
				this.style = 0;
			}
		}
	}

	/**
	 * @return -
	 */
	boolean isNone() {
		return this.style == 0;
	}

	/**
	 * @param buff -
	 * @param key -
	 */
	void appendTo(final StringBuffer buff, final String key) {
		buff.append(key).append(':');

		buff.append(' ');
		buff.append(HtmlStyleConstants.BORDER_STYLE_NAMES[this.style]);

		if (this.width > 0) {
			buff.append(' ');
			buff.append(String.valueOf(this.width)).append("px");
		}
		if (this.color != null) {
			buff.append(' ');
			buff.append(RenderContext.formatColor(this.color));
		}
		buff.append("; ");
	}
}
