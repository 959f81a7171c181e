/*
 * Shows an element's single context element value as a read-only page titled Init.
 */
package com.syrenix.editor.flow;

import com.syrenix.editor.AppContext;
import com.syrenix.model.AttrElement;
import com.syrenix.model.ElementModel;
import com.syrenix.editor.props.PropertyAction;

/**
 * The "Init" page of an element's properties.
 */
public class InitAction extends PropertyAction {

	/**
	 * The table gets just one row.
	 */
	public InitAction(AppContext context, ElementModel element) {
		super(context, element, "Init", new String[] {AttrElement.CONTEXT_ELEMENT});
	}
}
