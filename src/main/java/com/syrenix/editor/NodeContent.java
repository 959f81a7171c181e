package com.syrenix.editor;

import java.awt.Dimension;

/**
 * The sizing of a row: whether it can be resized, the text shown while it is dragged to a size, and
 * the size it is given.
 */
interface NodeContent {

	boolean isSupported(int flag);

	String formatHeight(int flag, Dimension size);

	void applyHeight(int flag, Dimension size);
}
