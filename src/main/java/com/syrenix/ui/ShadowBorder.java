package com.syrenix.ui;

import com.syrenix.engine.BorderUtil;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Draws dark lines along the top, bottom and right edges of a component,
 * with a highlight along the outer bottom and right edges.
 */
public final class ShadowBorder extends BorderUtil.BaseBorder {
	public ShadowBorder() {
		// The insets match the painted lines: one dark line on top, and a dark plus a highlight
		// line at the bottom and right.
		super(new Insets(1, 0, 2, 2));
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		// Translates so that drawing uses zero-based coordinates, and translates back so the
		// Graphics is left as it was received.
		g.translate(x, y);

		g.setColor(MetalLookAndFeel.getControlDarkShadow());
		g.drawLine(0, 0, width - 2, 0);
		g.drawLine(0, height - 2, width - 2, height - 2);
		g.drawLine(width - 2, 0, width - 2, height - 2);
		g.setColor(MetalLookAndFeel.getControlHighlight());
		g.drawLine(0, height - 1, width - 1, height - 1);
		g.drawLine(width - 1, 0, width - 1, height - 1);

		g.translate(-x, -y);
	}
}
