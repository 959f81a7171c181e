package com.syrenix.editor;

/**
 * The space a panel gives the rows of its list, in pixels (0: not known yet, or automatic).
 */
interface ViewListener {

	int getViewWidth();

	int getViewHeight();
}
