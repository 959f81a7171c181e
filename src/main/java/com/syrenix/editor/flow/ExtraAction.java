/*
 * Shows an element's title and frame values as a read-only page titled Extra.
 */
package com.syrenix.editor.flow;

import com.syrenix.editor.AppContext;
import com.syrenix.model.AttrElement;
import com.syrenix.model.ElementModel;
import com.syrenix.editor.props.PropertyAction;

/**
 * The "Extra" page of an element's properties.
 */
public class ExtraAction extends PropertyAction {

	/**
	 * Rows appear in this order, title first.
	 */
	public ExtraAction(AppContext context, ElementModel element) {
		super(context, element, "Extra", new String[] {AttrElement.TITLE, AttrElement.FRAME});
	}
}
