package com.syrenix.editor;

import com.syrenix.model.AttrElement;
import com.syrenix.model.ElementModel;
import com.syrenix.model.RootNode;
import com.syrenix.ui.TooltipTree;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * The designer's tree of nodes, the node of each element, and the selection in the tree. Around a
 * change of the tree, beginChange remembers the selection and endChange restores what of it is
 * still in the tree; either may come alone.
 */
class TreeSelection {

	private AppContext appContext;
	private NodeModel nodeModel;
	private DefaultTreeModel treeModel = new DefaultTreeModel(null);
	private JTree tree = new TooltipTree(treeModel);
	private Map nodes = new HashMap();
	private TreePath[] saved;

	TreeSelection(AppContext appContext, RootNode root) {
		this.appContext = appContext;
		nodeModel = new NodeModel(this);
		if (root != null)
			treeModel.setRoot(buildNode(root));
	}

	AppContext getAppContext() {
		return appContext;
	}

	NodeModel getNodeModel() {
		return nodeModel;
	}

	DefaultTreeModel getTreeModel() {
		return treeModel;
	}

	JTree getTree() {
		return tree;
	}

	/**
	 * The node of the element; with create, a new one when it has none.
	 */
	BaseNode nodeFor(RootNode element, boolean create) {
		BaseNode node = (BaseNode) nodes.get(element);
		return node == null && create ? buildNode(element) : node;
	}

	/**
	 * The node of the element with nodes for all its children.
	 */
	BaseNode buildNode(RootNode element) {
		BaseNode node = nodeModel.createNode(element);
		node.reloadFrom(nodeModel);
		return node;
	}

	void register(BaseNode node) {
		nodes.put(node.element, node);
	}

	boolean canPaste(Object object) {
		return object instanceof AttrElement && appContext.isEditable();
	}

	void beginChange(BaseNode parent) {
		saved = tree.getSelectionPaths();
	}

	void endChange(BaseNode parent) {
		if (saved == null)
			return;
		for (int i = 0; i < saved.length; i++) {
			TreeNode last = (TreeNode) saved[i].getLastPathComponent();
			if (treeModel.getRoot() != null && treeModel.getPathToRoot(last)[0] == treeModel.getRoot())
				tree.addSelectionPath(saved[i]);
		}
		saved = null;
	}

	/**
	 * Selects the changed node and shows it.
	 */
	void finishChange(BaseNode child) {
		TreePath path = new TreePath(child.getPath());
		tree.setSelectionPath(path);
		tree.scrollPathToVisible(path);
	}

	boolean isSelected(BaseNode node) {
		return tree.isPathSelected(new TreePath(node.getPath()));
	}

	boolean isEditing(BaseNode node) {
		return tree.isEditing() && tree.getEditingPath().getLastPathComponent() == node;
	}

	void notifyChanged(BaseNode node) {
		treeModel.nodeChanged(node);
	}

	void expand(BaseNode node) {
		tree.expandPath(new TreePath(node.getPath()));
	}

	/**
	 * Style 0 for a selected node, else the style after the element's kind.
	 */
	NodeStyle styleFor(BaseNode node) {
		return appContext.theme.getStyle(isSelected(node) ? 0 : 1 + ((ElementModel) node.element).getKind());
	}

	/**
	 * Copy and Properties, handled by the node.
	 */
	JPopupMenu createPopupMenu(BaseNode node) {
		JPopupMenu menu = new JPopupMenu();
		String[] commands = {BaseNode.COPY, BaseNode.PROPERTIES};
		for (int i = 0; i < commands.length; i++) {
			JMenuItem item = new JMenuItem(commands[i]);
			item.addActionListener(node);
			menu.add(item);
		}
		return menu;
	}
}
