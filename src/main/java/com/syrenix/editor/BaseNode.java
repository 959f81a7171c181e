package com.syrenix.editor;

import com.syrenix.editor.props.PropertyAction;
import com.syrenix.model.ElementModel;
import com.syrenix.model.RootNode;
import com.syrenix.ui.BaseDialog;
import com.syrenix.ui.TabPage;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * A node of the designer's tree, standing for one template element. Its popup menu copies the
 * element to the clipboard and opens the element's property pages.
 */
abstract class BaseNode extends DefaultMutableTreeNode implements ActionListener {

	static final String COPY = "Copy";
	static final String PROPERTIES = "Properties...";

	RootNode element;
	NodeLayoutState childLayout;
	TreeSelection selection;
	/** Whether the node's pages may be chosen; a new element of a type that holds no others is not. */
	boolean selectable = true;

	protected void loadChildren(NodeModel nodeModel, RootNode rootNode) {
		element = rootNode;
		selection = nodeModel.getSelection();
		setUserObject(rootNode);
	}

	/**
	 * Makes the node known to the selection of the model, and lays its children out in their order.
	 */
	void reloadFrom(NodeModel nodeModel) {
		selection = nodeModel.getSelection();
		selection.register(this);
		ChildTree layout = new ChildTree(this);
		for (int i = 0; i < getChildCount(); i++)
			layout.insertAt(((BaseNode) getChildAt(i)).getLayoutState(), i);
		childLayout = layout;
	}

	protected NodeLayoutState getChildren() {
		if (childLayout == null)
			childLayout = new ChildTree(this);
		return childLayout;
	}

	public NodeLayoutState getLayoutState() {
		return getChildren();
	}

	AppContext getAppContext() {
		return selection.getAppContext();
	}

	DefaultTreeModel getTreeModel() {
		return selection.getTreeModel();
	}

	Component getTreeComponent() {
		return selection.getTree();
	}

	/**
	 * The window, which lays the selected container out again.
	 */
	EventTarget getLayoutManager() {
		return getAppContext();
	}

	public NodeModel getNodeModel() {
		return selection.getNodeModel();
	}

	public NodeStyle getSelectedStyle() {
		return selection.styleFor(this);
	}

	public RootNode getItem() {
		return element;
	}

	public JPopupMenu getPopupMenu() {
		return selection.createPopupMenu(this);
	}

	/**
	 * Expands the node.
	 */
	public void expand() {
		selection.expand(this);
	}

	public boolean isEditing() {
		return selection.isEditing(this);
	}

	public void notifyChanged() {
		selection.notifyChanged(this);
	}

	public boolean isSelected() {
		return selection.isSelected(this);
	}

	/**
	 * The property pages of the element.
	 */
	protected TabPage createPages() {
		return new PropertyAction(getAppContext(), (ElementModel) element, selectable ? 1 : 0, 0, 0);
	}

	public void actionPerformed(ActionEvent event) {
		if (COPY.equals(event.getActionCommand()))
			getAppContext().getSettings().setClipboard(element);
		else if (PROPERTIES.equals(event.getActionCommand()))
			BaseDialog.showPage(getAppContext(), createPages());
	}
}
