/*
 * Shows the queryKey value of an element model or a list node as a read-only page titled Item
 * Menu.
 */
package com.syrenix.editor.items;

import com.syrenix.editor.AppContext;
import com.syrenix.model.ElementModel;
import com.syrenix.model.ListNodeData;
import com.syrenix.editor.props.PropertyAction;

/**
 * The "Item Menu" page of an element's properties.
 */
public class ItemMenuActions extends PropertyAction {

	public ItemMenuActions(AppContext context, ElementModel element, int selectable) {
		super(context, element, "Item Menu", new String[] {"queryKey"});
	}

	/**
	 * Like the model form, this one has the base class cast the element to AttrElement.
	 */
	public ItemMenuActions(AppContext context, ListNodeData element, int panelFlag) {
		super(context, element, "Item Menu", new String[] {"queryKey"});
	}
}
