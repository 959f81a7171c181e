/*
 * Shows a list node's width, height, mode and color as a read-only page titled List.
 */
package com.syrenix.editor.lists;

import com.syrenix.editor.AppContext;
import com.syrenix.model.ListNodeData;
import com.syrenix.editor.props.PropertyAction;

/**
 * The "List" page of an element's properties.
 */
public class ListAction extends PropertyAction {

	/**
	 * The base class casts the element to AttrElement.
	 */
	public ListAction(AppContext context, ListNodeData element, int panelFlag) {
		super(context, element, "List", new String[] {"width", "height", "mode", "color"});
	}
}
