package com.syrenix.editor;

import com.syrenix.model.RootNode;

import javax.swing.JPopupMenu;

/**
 * What a NodeWrapper asks of the element it stands for.
 */
interface NodeOwner {

	NodeModel getNodeModel();

	NodeStyle getSelectedStyle();

	RootNode getItem();

	NodeLayoutState getLayoutState();

	JPopupMenu getPopupMenu();

	void expand();

	boolean isEditing();

	void notifyChanged();

	boolean isSelected();

	/** The largest and the smallest height of the element's row, in pixels. */
	int getMaxSize();

	int getMinSize();
}
