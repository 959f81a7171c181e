/*
 * Shows an element's key, unique key and sort key as a read-only page titled Grouping.
 */
package com.syrenix.editor.processing;

import com.syrenix.editor.AppContext;
import com.syrenix.model.AttrElement;
import com.syrenix.model.ElementModel;
import com.syrenix.editor.props.PropertyAction;

/**
 * The "Grouping" page of an element's properties.
 */
public class ProcessingGroupAction extends PropertyAction {

	/**
	 * Rows keep this order: key, unique key, sort key.
	 */
	public ProcessingGroupAction(AppContext context, ElementModel element) {
		super(context, element, "Grouping", new String[] {AttrElement.KEY, AttrElement.UNIQUE_KEY, AttrElement.SORT_KEY});
	}
}
