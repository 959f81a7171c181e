/*
 * Holds four pixel insets that this border reports for any component. load fills them by
 * converting spacing values through the renderer, and reset returns them to zero.
 */
package com.syrenix.ui;

import com.syrenix.engine.AttributeRenderer;
import com.syrenix.engine.BorderUtil;
import com.syrenix.engine.attr.AttributeSet;
import com.syrenix.html.BoxSpacing;

import java.awt.Component;
import java.awt.Insets;

/**
	displays padding border (for cells or tables)
*/
public class PaddingBorder extends BorderUtil.BaseBorder {
	
	private Insets insets;
	
	public PaddingBorder() {
		insets = new Insets(0, 0, 0, 0);
	}
	
	/**
	 * Returns the field itself, so a later load or reset changes the insets already handed to
	 * callers.
	 */
	public Insets getBorderInsets(Component c) {
		return insets;
	}
	
	public int getTop() { return insets.top; }
	public int getLeft() { return insets.left; }
	public int getBottom() { return insets.bottom; }
	public int getRight() { return insets.right; }
	
	public void load(BoxSpacing spacing, AttributeRenderer rnd) {
		insets.top 	 = rnd.toPixels(spacing.top);
		insets.left  = rnd.toPixels(spacing.left);
		insets.bottom = rnd.toPixels(spacing.bottom);
		insets.right = rnd.toPixels(spacing.right);
	}
	
	public void load(AttributeSet atts, int attribs[], AttributeRenderer rnd) {
		// The static shared spacing object is overwritten by loadValues, then converted.
		BoxSpacing spacing = BoxSpacing.SHARED;
		spacing.loadValues(atts, attribs);
		load(spacing, rnd);
	}
	
	public void reset() {
		insets.top 	 = 0;
		insets.left  = 0;
		insets.bottom = 0;
		insets.right = 0;	
	}
}
