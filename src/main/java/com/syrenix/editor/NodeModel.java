package com.syrenix.editor;

import com.syrenix.model.RootNode;

/**
 * Makes the tree node of an element: a container node for the element types that hold others,
 * else a wrapper node.
 */
class NodeModel {

	private TreeSelection selection;

	NodeModel(TreeSelection selection) {
		this.selection = selection;
	}

	TreeSelection getSelection() {
		return selection;
	}

	BaseNode createNode(RootNode element) {
		int type = element.getTypeId();
		BaseNode node;
		if (type < UiConstants.COMPONENT_CONTAINER_FLAGS.length && UiConstants.COMPONENT_CONTAINER_FLAGS[type])
			node = new ContainerNode();
		else {
			ElementOwner owner = new ElementOwner();
			node = owner.node = new NodeWrapper(owner);
		}
		node.loadChildren(this, element);
		return node;
	}
}
