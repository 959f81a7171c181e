package com.syrenix.ui;

/**
 * Gives the tooltip of a tree value; isClipped tells whether its row is cut off by the visible area.
 */
public interface TooltipProvider {

	String getToolTip(Object value, boolean isClipped);
}
