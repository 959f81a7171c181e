/*
 * Adapts a NodeOwner to the BaseNode tree type. Model, style, item, layout, popup, expand,
 * editing, change and selection calls are forwarded to the wrapped owner. It adds only a
 * non-negative free-space measure and an empty string form.
 */
package com.syrenix.editor;

import com.syrenix.model.RootNode;
import com.syrenix.engine.StringUtil;

import javax.swing.JPopupMenu;

final class NodeWrapper extends BaseNode {

	private NodeOwner delegate;

	NodeWrapper(NodeOwner delegate) {
		this.delegate = delegate;
	}

	NodeOwner getDelegate() {
		return delegate;
	}
	
	public NodeModel getNodeModel() {
		return delegate.getNodeModel();
	}

	public NodeStyle getSelectedStyle() {
		return delegate.getSelectedStyle();
	}

	public RootNode getItem() {
		return delegate.getItem();
	}
	
	public NodeLayoutState getLayoutState() {
		return delegate.getLayoutState();
	}

	public JPopupMenu getPopupMenu() {
		return delegate.getPopupMenu();
	}

	public void expand() {
		delegate.expand();
	}

	public boolean isEditing() {
		return delegate.isEditing();
	}

	public void notifyChanged() {
		delegate.notifyChanged();
	}

	public boolean isSelected() {
		return delegate.isSelected();
	}

	/**
	 * Clamps at zero: max 40 and min 25 give 15, while max 20 and min 30 give 0 rather than -10.
	 */
	int getFreeSpace() {
		int value = delegate.getMaxSize() - delegate.getMinSize();
		if (value > 0)
			return value;
		return 0;
	}
	
	public String toString() {
		return StringUtil.EMPTY;
	}
}
