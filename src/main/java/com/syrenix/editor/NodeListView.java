package com.syrenix.editor;

/**
 * A list of rows that a row can paint over while it is resized.
 */
interface NodeListView {

	void setPaintListener(PaintListener listener);

	PaintListener getPaintListener();
}
