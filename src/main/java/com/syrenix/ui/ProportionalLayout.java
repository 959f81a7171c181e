package com.syrenix.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays out the visible components in a row ({@link #HORIZONTAL}) or a column
 * ({@link #VERTICAL}). Components with a weight greater than 0 share the space
 * left over by the fixed (preferred) size components in proportion to their
 * weights.
 */
public final class ProportionalLayout implements LayoutManager {
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;
	/** One of {@code HORIZONTAL} or {@code VERTICAL}, set at creation */
	private int axis;
	private int gap;
	/** Weights per component index */
	private int[] weights;

	/**
	 * @param axis  One of {@code HORIZONTAL} or {@code VERTICAL}
	 * @param gap   The spacing between the components
	 * @param weights  The size weight per component index; components without
	 *              a weight (or with weight 0) get their preferred size.
	 */
	public ProportionalLayout(int axis, int gap, int[] weights) {
		this.axis = axis;
		this.gap = gap;
		// The array is stored by reference, so later changes to it affect every following layout.
		this.weights = weights;
	}

	/**
	 * @param axis  One of {@code HORIZONTAL} or {@code VERTICAL}
	 * @param gap   The spacing between the components
	 */
	public ProportionalLayout(int axis, int gap) {
		this.axis = axis;
		this.gap = gap;
		this.weights = null;
	}

	// Weight of the component at the given index, 0 if none is specified
	private int getWeight(int idx) {
		// Components past the end of the array, or any component when no array was given, get
		// weight 0 and therefore their preferred size.
		return weights != null && weights.length > idx ? weights[idx] : 0;
	}


	// Implementation of Layout manager interface


	private Dimension computeSize(Container parent, boolean pref) {
		Dimension result;

		synchronized (parent.getTreeLock()) {
			result = new Dimension();

			int num = 0; // num = Amount of visible components
			for (int i = parent.getComponentCount(); --i >= 0;) {
				Component comp = parent.getComponent(i);
				if (comp.isVisible()) {
					// Weights are ignored here. Every visible component contributes its full
					// preferred or minimum size, and the gap counts only between visible ones.
					Dimension size = pref ? comp.getPreferredSize() : comp.getMinimumSize();
					if (axis == HORIZONTAL) {  // Takes the height of the largest one
						if (num > 0)
							result.width += gap;
						result.width += size.width;
						if (result.height < size.height)
							result.height = size.height;
					} else {
						if (num > 0)
							result.height += gap;
						result.height += size.height;
						if (result.width < size.width)
							result.width = size.width;
					}
					++num;
				}
			}

			Insets i = parent.getInsets();
			result.width += i.left + i.right;
			result.height += i.top + i.bottom;
		}
		return result;
	}

	public void addLayoutComponent(String name, Component comp) {}

	public void removeLayoutComponent(Component comp) {}

	public Dimension preferredLayoutSize(Container parent) {
		return computeSize(parent, true);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return computeSize(parent, false);
	}

	public void layoutContainer(Container parent) {
		// Holds the tree lock so that the component list and visibility cannot change during the
		// two passes.
		synchronized (parent.getTreeLock()) {
			if (axis == HORIZONTAL)
				layoutHorizontal(parent);
			else
				layoutVertical(parent);
		}
	}

	public void layoutHorizontal(Container parent) {
		Insets i = parent.getInsets();
		int width = parent.getWidth() - i.left - i.right, height = parent.getHeight() - i.top - i.bottom;
		int numComps = parent.getComponentCount();
		int num = 0, numWeights = 0, divisions = 0, total = 0;  // Visible and weighted counts, sum of weights, width for fixed-size
		for (int idx = 0; idx < numComps; ++idx) {
			Component comp = parent.getComponent(idx);
			if (comp.isVisible()) {
				++num;
				int w = getWeight(idx);
				if (w > 0) {
					divisions += w;
					++numWeights;
				} else
					total += comp.getPreferredSize().width;
			}
		}

		// Determine the total amount available for the weight-sized components
		int sizeable = (width - total - (num - 1) * gap);
		// When the fixed components overflow, the weighted ones get 0 while the fixed ones still
		// keep their preferred size.
		if (sizeable < 0)
			sizeable = 0;
		// Size per weight unit; the fractional remainder is carried over to the next component
		float dpw = ((float)sizeable / divisions), correction = 0;

		int cumulateW = 0,
			startX = i.left, startY = i.top;
		for (int idx = 0; idx < numComps; ++idx) {
			Component comp = parent.getComponent(idx);
			if (comp.isVisible()) {
				int w = getWeight(idx);
				if (w > 0) {
					// Only the last weighted component absorbs rounding. For example, with 100
					// pixels and weights 1, 1, 1, the first two get 33 each and the last gets 34.
					if (--numWeights > 0) {
						correction += dpw * w;
						w = (int)correction;
						correction -= w;
					} else
						w = sizeable - cumulateW;  // The last weighted component takes the rest
					cumulateW += w;
				} else
					w = comp.getPreferredSize().width;
				comp.setSize(w, height);
				comp.setLocation(startX, startY);
				startX += w + gap;
			}
		}
	}

	/**
	 * Mirror of layoutHorizontal with width and height swapped; the same rounding and overflow
	 * rules apply.
	 */
	public void layoutVertical(Container parent) {
		Insets i = parent.getInsets();
		int width = parent.getWidth() - i.left - i.right, height = parent.getHeight() - i.top - i.bottom;
		int numComps = parent.getComponentCount();
		int num = 0, numWeights = 0, divisions = 0, total = 0;  // Visible and weighted counts, sum of weights, height for fixed-size
		for (int idx = 0; idx < numComps; ++idx) {
			Component comp = parent.getComponent(idx);
			if (comp.isVisible()) {
				++num;
				int h = getWeight(idx);
				if (h > 0) {
					divisions += h;
					++numWeights;
				} else
					total += comp.getPreferredSize().height;
			}
		}

		// Determine the total amount available for the weight-sized components
		int sizeable = (height - total - (num - 1) * gap);
		if (sizeable < 0)
			sizeable = 0;
		// Size per weight unit; the fractional remainder is carried over to the next component
		float dph = ((float)sizeable / divisions), correction = 0;

		int cumulateH = 0,
			startX = i.left, startY = i.top;
		for (int idx = 0; idx < numComps; ++idx) {
			Component comp = parent.getComponent(idx);
			if (comp.isVisible()) {
				int h = getWeight(idx);
				if (h > 0) {
					if (--numWeights > 0) {
						correction += dph * h;
						h = (int)correction;
						correction -= h;
					} else
						h = sizeable - cumulateH;  // The last weighted component takes the rest
					cumulateH += h;
				} else
					h = comp.getPreferredSize().height;
				comp.setSize(width, h);
				comp.setLocation(startX, startY);
				startY += h + gap;
			}
		}
	}
}
