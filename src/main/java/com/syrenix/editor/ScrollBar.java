package com.syrenix.editor;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

/**
 * The vertical bar of a node panel's list; a unit is one list unit (8 pixels).
 */
class ScrollBar extends JScrollBar {

	ScrollBar(BaseNodePanel owner, JScrollPane pane) {
		super(VERTICAL);
		setUnitIncrement(8);
		setBackground(owner.getAppContext().theme.panelColor);
	}
}
