package com.syrenix.ui;

import com.syrenix.engine.attr.AttributeSet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * A Border object that paints individual styles (weights) per side.
 * <p>
 * Additionally, this border can also add some &quot;padding&quot; between
 * the border sides and the component.
 */
public class StyledBorder extends AbstractBorder {
	/**
	 * Indexed by the width attribute of a side, so only the values 0 to 2 are accepted; any other
	 * value throws ArrayIndexOutOfBoundsException.
	 */
	private static final int[] styleWidths = {1, 2, 4};

	// Sides: 0 = left, 1 = right, 2 = top, 3 = bottom.
	// Styles: 0 = none, 1 = solid, 2 = double, 3 and 4 are painted by BorderPainter.
	private int[] styles, widths, sizes;
	private Color[] colors;
	private int padding;

	public StyledBorder() {
		this(0);
	}

	public StyledBorder(int padding) {
		styles = new int[4];
		widths = new int[4];
		sizes  = new int[4];
		colors = new Color[4];
		this.padding = padding;
	}

	public void loadSides(AttributeSet vb, int[] offsets) {
		for (int side = 0; side < 4; ++side)
			loadSide(vb, side, offsets[side]);
	}

	/**
	 * Reads only the side 0 attributes and copies them to the other three sides, which then share
	 * the same Color instance.
	 */
	public void loadUniform(AttributeSet vb, int borderOffset) {
		loadSide(vb, 0, borderOffset);
		for (int side = 1; side < 4; ++side) {
			styles[side] = styles[0];
			widths[side] = widths[0];
			sizes [side] = sizes [0];
			colors[side] = colors[0];
		}
	}

	private void loadSide(AttributeSet vb, int side, int borderOffset) {
		// The attribute keys come from OR-ing 1, 2 and 3 into the offset, so the offset must have
		// its two low bits clear or the keys collide.
		int style = styles[side] = vb.getInt(borderOffset | 1);
		if (style != 0) {
			int w = widths[side] = styleWidths[vb.getInt(borderOffset | 2)];
			// A double border takes three line widths (line, gap, line). For example, width index
			// 1 gives w = 2 and a size of 6.
			sizes [side] = style == 2 ? w * 3 : w;
			colors[side] = vb.getColor(borderOffset | 3);
		} else {
			widths[side] = sizes [side] = 0;
			colors[side] = null;
		}
	}

	/**
	 * Clears the existing border settings.
	 */
	public void clear() {
		for (int side = 0; side < 4; ++side) {
			styles[side] = widths[side] = sizes[side] = 0;
			colors[side] = null;
		}
	}

	/**
	 * Shows a solid one-pixel border of the colour on all four sides; null clears the border.
	 * borderId is the id of the border attribute the colour stands for (36 &lt;&lt; 20: all sides).
	 */
	public void setColor(Color color, int borderId) {
		clear();
		if (color == null)
			return;
		for (int side = 0; side < 4; ++side) {
			styles[side] = 1;
			widths[side] = sizes[side] = styleWidths[0];
			colors[side] = color;
		}
	}

	public int getStyle(int side) {
		return styles[side];
	}

	public Insets getBorderInsets(Component c) {
		// The Insets constructor order is top, left, bottom, right, which is why the side indexes
		// appear as 2, 0, 3, 1.
		Insets insets = new Insets(sizes[2], sizes[0], sizes[3], sizes[1]);

		// Padding is added only to sides that have a border, so a side with style 0 gets no inset
		// at all.
		if (insets.left > 0)
			insets.left += padding;
		if (insets.right > 0)
			insets.right += padding;
		if (insets.top > 0)
			insets.top += padding;
		if (insets.bottom > 0)
			insets.bottom += padding;
		return insets;
	}

	/**
	 * Fills the given Insets in place and returns that same object.
	 */
	public Insets getBorderInsets(Component c, Insets insets) {
		Insets borderInsets = getBorderInsets(c);
		insets.top    = borderInsets.top;
		insets.left   = borderInsets.left;
		insets.right  = borderInsets.right;
		insets.bottom = borderInsets.bottom;
		return insets;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		paintVerticalSide(0, g, x, y, height);
		// The right and bottom sides are shifted back by their own size so that they are painted
		// inside the given bounds.
		paintVerticalSide(1, g, x + width - sizes[1], y, height);

		paintHorizontalSide(2, g, x, y, width);
		paintHorizontalSide(3, g, x, y + height - sizes[3], width);
	}

	private void paintHorizontalSide(int side, Graphics g, int x, int y, int width) {
		// Each end is shortened by the amount the adjacent side claims at that corner.
		int corner1 = cornerOverlap(side, 0),
			corner2 = cornerOverlap(side, 1);
		int mainX = x + corner1, mainW = width - corner1 - corner2;
		int mainThickness = widths[side];
		g.setColor(colors[side]);

		switch (styles[side]) {
			case 1:
				g.fillRect(mainX, y, mainW, mainThickness);
				break;
			case 2: {
				// The inner line spans between the full extents of the left and right sides
				int extent1 = sideExtent(0),
					extent2 = sideExtent(1);
				int innerX = x + extent1, innerW = width - extent1 - extent2;

				switch (side) {
					// For the top side the outer line is at y and the inner line is 2 widths below
					// it. For the bottom side the order is reversed, so the full-length line
					// always lies on the outer edge.
					case 2:
						g.fillRect(mainX, y, mainW, mainThickness);
						g.fillRect(innerX, y + 2 * mainThickness, innerW, mainThickness);
						break;
					case 3:
						g.fillRect(innerX, y, innerW, mainThickness);
						g.fillRect(mainX, y + 2 * mainThickness, mainW, mainThickness);
						break;
				}
				break;
			}
			case 3:
				BorderPainter.paintGrooveHorizontal(g, mainX, y, mainW, mainThickness);
				break;
			case 4:
				BorderPainter.paintRidgeHorizontal(g, mainX, y, mainW, mainThickness);
				break;
		}
	}

	private void paintVerticalSide(int side, Graphics g, int x, int y, int height) {
		int corner1 = cornerOverlap(side, 2),
			corner2 = cornerOverlap(side, 3);
		int mainY = y + corner1, mainH = height - corner1 - corner2;
		int mainThickness = widths[side];
		g.setColor(colors[side]);

		switch (styles[side]) {
			case 1:
				g.fillRect(x, mainY, mainThickness, mainH);
				break;
			case 2: {
				// The inner line spans between the full extents of the top and bottom sides
				int extent1 = sideExtent(2),
					extent2 = sideExtent(3);
				int innerY = y + extent1, innerH = height - extent1 - extent2;

				switch (side) {
					case 0:
						g.fillRect(x, mainY, mainThickness, mainH);
						g.fillRect(x + 2 * mainThickness, innerY, mainThickness, innerH);
						break;
					case 1:
						g.fillRect(x, innerY, mainThickness, innerH);
						g.fillRect(x + 2 * mainThickness, mainY, mainThickness, mainH);
						break;
				}
				break;
			}
			case 3:
				BorderPainter.paintGrooveVertical(g, x, mainY, mainH, mainThickness);
				break;
			case 4:
				BorderPainter.paintRidgeVertical(g, x, mainY, mainH, mainThickness);
				break;
		}
	}

	/**
	 * Returns the number of pixels by which side <b>b</b> takes over the end
	 * of side <b>a</b> at their shared corner, depending on the styles of both.
	 * @param a index of the side being painted (range 0...3)
	 * @param b index of the adjacent side (range 0...3)
	 * @return the number of pixels the borders overlap
	 */
	private int cornerOverlap(int a, int b) {
		// Solid gives way only to groove and ridge, and double gives way to solid, groove and
		// ridge. No style, groove and ridge never give way, so the result is 0 for them.
		int result = 0;
		switch (styles[a]) {
			case 1:
				switch (styles[b]) {
					case 3:
					case 4:
						result = sizes[b];
						break;
				}
				break;
			case 2:
				switch (styles[b]) {
					case 1:
					case 3:
					case 4:
						result = sizes[b];
						break;
				}
				break;
		}
		return result;
	}

	private int sideExtent(int a) {
		int result = 0;
		switch (styles[a]) {
			case 1:
			case 3:
			case 4:
				result = sizes[a];
				break;
			case 2:
				// A double side reports 2 widths rather than its full size of 3, so adjacent inner
				// lines reach its inner line and meet it at the corner.
				result = 2 * widths[a];
				break;
		}
		return result;
	}
}
