package com.syrenix.editor;

import java.util.Vector;

/**
 * The layout states of a node's children, in the order of the child nodes.
 */
class ChildTree implements NodeLayoutState {

	/** The node whose children these are. */
	final BaseNode owner;
	private Vector children = new Vector();

	ChildTree(BaseNode owner) {
		this.owner = owner;
	}

	void insertAt(NodeLayoutState child, int index) {
		children.insertElementAt(child, Math.min(index, children.size()));
	}

	void remove(NodeLayoutState child) {
		children.remove(child);
	}

	/**
	 * The index counts the places without the child.
	 */
	void moveTo(NodeLayoutState child, int index) {
		remove(child);
		insertAt(child, index);
	}
}
