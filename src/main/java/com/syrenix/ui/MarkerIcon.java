package com.syrenix.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * A small marker icon of a selectable shape, painted with a
 * specified color or the foreground color of the target component.
 */
public class MarkerIcon implements Icon {
	public static final int ROUNDED = 0;
	public static final int CIRCLE  = 1;
	public static final int SOLID   = 2;
	public static final int NONE    = 3;

	/**
	 * Indexed by shape. NONE has size 0, so it paints nothing.
	 */
	private static final int widths[]  = {6, 7, 6, 0};
	private static final int heights[] = {6, 7, 6, 0};

	private int width, height;
	private int shape = ROUNDED;
	private Color color = null;


	public MarkerIcon() {
		// 7 fits the largest shape, CIRCLE.
		this.width = this.height = 7;
	}

	public MarkerIcon(int width, int height) {
		this.width  = width;
		this.height = height;
	}

	/**
	 * Sets the shape of the marker (one of {@link #ROUNDED},
	 * {@link #CIRCLE}, {@link #SOLID} or {@link #NONE}). Invalid shapes
	 * will be cast to {@link #ROUNDED}.
	 */
	public void setShape(int shape) {
		// Out-of-range values fall back to ROUNDED, which keeps shape a valid index into widths
		// and heights.
		this.shape = shape < 0 || shape > NONE ? ROUNDED : shape;
	}

	/**
	 * Sets the color of the marker to be painted. If no color
	 * {@code != null} is set, the current foreground color of the
	 * target component will be used.
	 */
	public void setColor(Color color) {
		this.color = color;
	}


	// Implementation of Icon interface ----------------------


	public int getIconWidth() {
		return width;
	}

	public int getIconHeight() {
		return height;
	}

	/**
	 * Paints the marker. The marker is centered in the center of the
	 * given rectangle: if {@code width != iconWidth}, the left/right
	 * margins will be equal (vertical for height).
	 */
	public void paintIcon(Component c, Graphics g, int x, int y) {
		g.setColor(color != null ?
			color : c.getForeground()
		);

		int iconWidth = widths[shape], iconHeight = heights[shape];
		// Integer division puts an odd leftover pixel at the right or bottom. For example, a
		// 7-wide icon with ROUNDED (6) gives offset (7 - 6) / 2 = 0.
		x += (width - iconWidth) / 2;
		y += (height - iconHeight) / 2;

		switch (shape) {
			case ROUNDED:
				// Two overlapping rectangles leave the four corner pixels unpainted, which gives
				// the rounded look.
				g.fillRect(x + 1, y, iconWidth - 2, iconHeight);
				g.fillRect(x, y + 1, iconWidth, iconHeight - 2);
				break;
			case CIRCLE: {
				// Upper and lower sides
				g.fillRect(x + 2, y, iconWidth - 4, 1);  // Top
				g.fillRect(x + 2, y + iconHeight - 1, iconWidth - 4, 1);

				// Left and right sides
				g.fillRect(x, y + 2, 1, iconHeight - 4);
				g.fillRect(x + iconWidth - 1, y + 2, 1, iconHeight - 4);

				// Corner pixels
				g.fillRect(x + 1, y + 1, 1, 1);
				g.fillRect(x + 1, y + iconHeight - 2, 1, 1);
				g.fillRect(x + iconWidth - 2, y + 1, 1, 1);
				g.fillRect(x + iconWidth - 2, y + iconHeight - 2, 1, 1);
				break;
			}
			case SOLID:
				g.fillRect(x, y, iconWidth, iconHeight);
				break;
		}
	}
}
