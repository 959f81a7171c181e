/*
 * Answers a wrapper node's NodeOwner questions by passing the node to the TreeSelection that holds
 * it, or by reading the node's own element and children.
 */
package com.syrenix.editor;

import com.syrenix.model.RootNode;
import com.syrenix.model.SectionElement;

import javax.swing.JPopupMenu;

/**
 * Answers for the wrapper node of an element that holds no others.
 */
class ElementOwner implements NodeOwner {

	/**
	 * Set by NodeModel.createNode just after the wrapper is built; no method here may run before
	 * then.
	 */
	NodeWrapper node;

	public NodeModel getNodeModel() {
		return node.selection.getNodeModel();
	}

	public NodeStyle getSelectedStyle() {
		return node.selection.styleFor(node);
	}

	public RootNode getItem() {
		return node.element;
	}

	public NodeLayoutState getLayoutState() {
		return node.getChildren();
	}

	public JPopupMenu getPopupMenu() {
		return node.selection.createPopupMenu(node);
	}

	public void expand() {
		node.selection.expand(node);
	}

	public boolean isEditing() {
		return node.selection.isEditing(node);
	}

	public void notifyChanged() {
		node.selection.notifyChanged(node);
	}

	public boolean isSelected() {
		return node.selection.isSelected(node);
	}

	/**
	 * Casts the element to SectionElement and converts its height spec to pixels through the
	 * node's AppContext.
	 */
	public int getMaxSize() {
		return node.getAppContext().toPixels(((SectionElement) node.element).getHeightSpec());
	}

	/**
	 * SizedItemPanel keeps a row at least 2 pixels high.
	 */
	public int getMinSize() {
		return 2;
	}
}
