/*
 * A list view held in a JScrollPane that sets its own scroll steps and lets an optional
 * PaintListener draw over the list after normal painting. It does not stretch to the viewport in
 * either direction, and it reaches its scroll pane through the owning ScrollingNodePanel.
 */
package com.syrenix.editor;

import com.syrenix.model.ItemList;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JScrollPane;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

class ScrollableNodeList extends BaseNodeList implements Scrollable, NodeListView {
	
	private ScrollingNodePanel owner;
	private PaintListener paintListener = null;

	ScrollableNodeList(ScrollingNodePanel owner, ItemList list) {
		super(owner, list);
		this.owner = owner;
	}

	/**
	 * Reports 0 by 0, leaving the enclosing layout to size the viewport.
	 */
	public Dimension getPreferredScrollableViewportSize() {
		return new Dimension();
	}

	/**
	 * A unit step is 8 pixels vertically and 4 horizontally. A block step (below) is one full
	 * visible height or width.
	 */
	public int getScrollableUnitIncrement(Rectangle rect, int orientation,
			int direction) {
		if (orientation == SwingConstants.VERTICAL)
			return 8;
		return 4;
	}

	public int getScrollableBlockIncrement(Rectangle rect, int orientation,
			int direction) {
		if (orientation == SwingConstants.VERTICAL)
			return rect.height;
		return rect.width;
	}

	public boolean getScrollableTracksViewportWidth() {
		return false;
	}

	public boolean getScrollableTracksViewportHeight() {
		return false;
	}

	public void setPaintListener(PaintListener listener) {
		this.paintListener = listener;
	}

	public PaintListener getPaintListener() {
		return paintListener;
	}

	public JScrollPane getScrollPane() {
		return owner.getScrollPane();
	}
	

	/**
	 * The overlay is drawn after super.paint, so it lands on top of the list and its children.
	 */
	public void paint(Graphics g) {
		super.paint(g);
		if (paintListener != null)
			paintListener.paintOver(g);
	}


}
