package com.syrenix.ui;

import com.syrenix.editor.EventTarget;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Painting helpers: colour swatches, greyed icons, frames and 3-D (groove and ridge) lines.
 */
public final class BorderPainter {
	private static final int SWATCH_SIZE = 12;

	private BorderPainter() {
	}

	/**
	 * A square of the colour with a dark frame.
	 */
	public static Icon createIcon(Color color) {
		BufferedImage img = new BufferedImage(SWATCH_SIZE, SWATCH_SIZE, BufferedImage.TYPE_INT_ARGB);
		Graphics g = img.getGraphics();
		g.setColor(color);
		g.fillRect(0, 0, SWATCH_SIZE, SWATCH_SIZE);
		g.setColor(Color.darkGray);
		g.drawRect(0, 0, SWATCH_SIZE - 1, SWATCH_SIZE - 1);
		g.dispose();
		return new ImageIcon(img);
	}

	/**
	 * A greyed copy of the icon; null for null.
	 */
	public static Icon createDisabledIcon(Icon icon) {
		if (icon == null)
			return null;
		BufferedImage img = new BufferedImage(Math.max(1, icon.getIconWidth()), Math.max(1, icon.getIconHeight()),
			BufferedImage.TYPE_INT_ARGB);
		Graphics g = img.getGraphics();
		icon.paintIcon(null, g, 0, 0);
		g.dispose();
		return new ImageIcon(GrayFilter.createDisabledImage(img));
	}

	/**
	 * Fills a frame of the thickness just inside the rectangle, in the current colour.
	 */
	public static void fillRect(Graphics g, int x, int y, int w, int h, int thickness) {
		g.fillRect(x, y, w, thickness);
		g.fillRect(x, y + h - thickness, w, thickness);
		g.fillRect(x, y + thickness, thickness, h - 2 * thickness);
		g.fillRect(x + w - thickness, y + thickness, thickness, h - 2 * thickness);
	}

	/**
	 * A groove: the outer half of the line darker than the current colour, the inner half brighter.
	 */
	public static void paintGrooveHorizontal(Graphics g, int x, int y, int w, int thickness) {
		paint3D(g, x, y, w, thickness, true, true);
	}

	/**
	 * A ridge: the outer half brighter, the inner half darker.
	 */
	public static void paintRidgeHorizontal(Graphics g, int x, int y, int w, int thickness) {
		paint3D(g, x, y, w, thickness, true, false);
	}

	public static void paintGrooveVertical(Graphics g, int x, int y, int h, int thickness) {
		paint3D(g, x, y, h, thickness, false, true);
	}

	public static void paintRidgeVertical(Graphics g, int x, int y, int h, int thickness) {
		paint3D(g, x, y, h, thickness, false, false);
	}

	private static void paint3D(Graphics g, int x, int y, int length, int thickness, boolean horizontal, boolean groove) {
		Color c = g.getColor();
		if (c == null)
			return;
		int first = (thickness + 1) / 2;
		g.setColor(groove ? c.darker() : c.brighter());
		if (horizontal)
			g.fillRect(x, y, length, first);
		else
			g.fillRect(x, y, first, length);
		g.setColor(groove ? c.brighter() : c.darker());
		if (horizontal)
			g.fillRect(x, y + first, length, thickness - first);
		else
			g.fillRect(x + first, y, thickness - first, length);
		g.setColor(c);
	}

	/**
	 * The component itself when it is an EventTarget, else a target that repaints it.
	 */
	public static EventTarget forComponent(final Component c) {
		if (c instanceof EventTarget)
			return (EventTarget) c;
		return new EventTarget() {
			public void refresh() {
				c.repaint();
			}
		};
	}
}
