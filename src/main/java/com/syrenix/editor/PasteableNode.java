/*
 * Base for tree nodes whose element holds children. It loads and reloads child nodes, offers a
 * paste command in the popup menu, and inserts, removes and moves children while keeping the Swing
 * tree model, the ChildTree layout and the selection in step. Each structural change brackets the
 * tree model edit with selection.beginChange and endChange. After that it updates the layout list,
 * refreshes a border painter when the element's kind is 4, and refreshes the layout manager.
 * Subclasses supply the child model and the tree index where new children go.
 */
package com.syrenix.editor;

import com.syrenix.model.AttrElement;
import com.syrenix.model.ChildList;
import com.syrenix.model.ElementKinds;
import com.syrenix.model.RootNode;
import com.syrenix.engine.ActionHandler;
import com.syrenix.engine.StringUtil;
import com.syrenix.ui.BorderPainter;

import java.awt.event.ActionEvent;
import java.util.Enumeration;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

abstract class PasteableNode extends BaseNode implements ActionHandler {

	protected void loadChildren(NodeModel nodeModel, RootNode rootNode) {
		super.loadChildren(nodeModel, rootNode);

		// One child node is created per child element, in enumeration order, after the base class
		// has done its own loading.
		Enumeration it = element.getChildElements();

		while (it.hasMoreElements())
			add(nodeModel.createNode((RootNode) it.nextElement()));

	}

	/**
	 * This node is reloaded first, then each child recursively, so the whole subtree is refreshed
	 * from the same model.
	 */
	final void reloadFrom(NodeModel nodeModel) {
		super.reloadFrom(nodeModel);
		Enumeration it = children();
		while (it.hasMoreElements())
			((BaseNode) it.nextElement()).reloadFrom(nodeModel);
	}
	
	
	protected NodeLayoutState getChildren() {
		if (childLayout == null)
			childLayout = new ChildTree(this);
		return childLayout;
	}

	protected abstract ChildList getChildModel();

	protected abstract int getInsertIndex();

	/**
	 * The new element always goes to position 0 of the child model, while its tree node goes to
	 * getInsertIndex(); the two positions are independent. kind must be within the range of the
	 * flag tables below. A kind that is not a container leaves the node not selectable.
	 */
	protected void pasteChild(int kind) {
		AttrElement rootNode = getAppContext().createElement(kind);
		getChildModel().insert(0, rootNode);
		BaseNode node = selection.nodeFor(rootNode, true);
		insertChild(node, getInsertIndex());
		getAppContext().markModified();

		if (UiConstants.COMPONENT_EXPANDABLE_FLAGS[kind])
			node.expand();

		if (!UiConstants.COMPONENT_CONTAINER_FLAGS[kind])
			node.selectable = false;

	}

	protected void addPasteItem(JPopupMenu menu) {
		JMenuItem item = new JMenuItem("Paste Into");

		menu.add(item);
		item.setActionCommand("Paste Into");
		item.addActionListener(this);
		// The enabled state is computed once, when the menu is built, from the settings' check for
		// this node.
		item.setEnabled(getAppContext().getSettings().canPasteInto(this));

	}

	public boolean canPaste(Object object) {
		return selection.canPaste(object);
	}

	protected void pasteFromClipboard() {
		AppContext appContext = getAppContext();
		Object clipboard = appContext.getSettings().getClipboard();

		// Only an AttrElement is pasted, and only while the context is editable; any other
		// clipboard content is ignored without a message. The inserted element is the result of
		// duplicate(), not the clipboard object itself.
		if (clipboard instanceof AttrElement && getAppContext().isEditable()) {
			AttrElement rootNode = (AttrElement) ((AttrElement) clipboard).duplicate();
			getChildModel().insert(0, rootNode);
			insertChild(selection.buildNode(rootNode), getInsertIndex());
			appContext.markModified();
		}
	}

	protected boolean confirmReplace(BaseNode node) {
		String message = StringUtil.format("%1% already exists !\n"
				+ "Would you like to replace it with the pasted one ?", node.getItem()
				.toString());
		// Returns true only for Yes; closing the dialog returns CLOSED_OPTION and so counts as No.
		return JOptionPane.showConfirmDialog(getAppContext(), message, "Confirmation",
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION;
	}

	public void actionPerformed(ActionEvent event) {
		if (event.getActionCommand().equals("Paste Into"))
			pasteFromClipboard();
		else
			super.actionPerformed(event);
	}

	// ---------- operations ------------------------------------

	/**
	 * Inserts a child node into this parent.
	 */

	void insertChild(BaseNode child, int index) {

		// Precondition: childLayout must already hold a ChildTree, since the cast below relies on
		// it. finishChange runs last, after the layout list, the border and the layout manager are
		// updated.
		selection.beginChange(this);
		
		getTreeModel().insertNodeInto(child, this, index);

		selection.endChange(this);
		
		((ChildTree) childLayout).insertAt(child.getLayoutState(), index);
			
		if (ElementKinds.kinds[element.getTypeId()] == 4)
			BorderPainter.forComponent(getTreeComponent()).refresh();		
		
		getLayoutManager().refresh();
				
		child.notifyChanged();
		
		selection.finishChange(child);

	}

	void appendChild(BaseNode child) {
		insertChild(child, getChildCount());
	}

	void removeChild(BaseNode child) {

		EventTarget eventTarget = null;

		if (ElementKinds.kinds[element.getTypeId()] == 4)
			eventTarget = BorderPainter.forComponent(getTreeComponent());

		// When the element refuses the removal, the method returns before anything is marked
		// modified or changed.
		if (!element.canRemove(child.element))
			return;

		getAppContext().markModified();

		selection.beginChange(this);
		
		getTreeModel().removeNodeFromParent(child);
		selection.endChange(this);
		((ChildTree) childLayout).remove(child.getLayoutState());

		if (eventTarget != null)
			eventTarget.refresh();
		
		getLayoutManager().refresh();

	}

	/**
	 * The child is moved by removing it and inserting it again, so index counts positions in the
	 * child list without this child.
	 */
	void moveChild(BaseNode child, int index) {
		
		selection.beginChange(this);
		getTreeModel().removeNodeFromParent(child);
		getTreeModel().insertNodeInto(child, this, index);
		
		selection.endChange(this);
	
		((ChildTree) childLayout).moveTo(child.getLayoutState(), index);		
		

		if (ElementKinds.kinds[element.getTypeId()] == 4)
			BorderPainter.forComponent(getTreeComponent()).refresh();		
		
		getLayoutManager().refresh();		
		child.notifyChanged();
		
		selection.finishChange(child);
		
	}

	BaseNode findChild(RootNode child) {
		Enumeration it = children();
		while (it.hasMoreElements()) {
			BaseNode node = (BaseNode) it.nextElement();
			// Matches by reference identity of the element and returns null when no direct child
			// wraps it.
			if (node.element == child)
				return node;
		}
		return null;
	}

}
