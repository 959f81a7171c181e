package com.syrenix.editor;

import java.awt.Graphics;

/**
 * Paints over a list of rows, e.g. the new bottom edge of a row being resized.
 */
interface PaintListener {

	/** The flag of a row whose height can be dragged. */
	int RESIZE_HEIGHT = 1;

	void paintOver(Graphics g);

	/**
	 * True when a row of the flag can be resized.
	 */
	static boolean isResizable(int flag) {
		return (flag & RESIZE_HEIGHT) != 0;
	}
}
