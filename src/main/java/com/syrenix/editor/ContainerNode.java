package com.syrenix.editor;

import com.syrenix.model.ChildList;
import com.syrenix.ui.TabPage;

import javax.swing.JPopupMenu;

/**
 * The node of an element that holds others (section, table, row). Pasted and new children go
 * first, in the element and in the tree alike; its property pages are those of a process element.
 */
class ContainerNode extends PasteableNode {

	protected ChildList getChildModel() {
		return (ChildList) element;
	}

	protected int getInsertIndex() {
		return 0;
	}

	public JPopupMenu getPopupMenu() {
		JPopupMenu menu = super.getPopupMenu();
		addPasteItem(menu);
		return menu;
	}

	protected TabPage createPages() {
		return new ProcessNodeFactory().createTree(this, "Properties");
	}
}
