package com.syrenix.editor;

import com.syrenix.model.RootNode;
import com.syrenix.ui.TabPanel;

/**
 * Builds the property pages of a process element (one that runs over data records). The flags are
 * the page indexes the pages are inserted at.
 */
abstract class BaseProcessFactory {

	RootNode element;
	int selectable, colFlag, extraFlag;
	private AppContext appContext;

	AppContext getAppContext() {
		return appContext;
	}

	/**
	 * The pages of the node's element.
	 */
	TabPanel createTree(BaseNode node, String title) {
		appContext = node.getAppContext();
		element = node.element;
		selectable = node.selectable ? 1 : 0;
		return createProcessTree(title);
	}

	protected abstract TabPanel createProcessTree(String title);
}
