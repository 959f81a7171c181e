/*
 * Shows an element's condition and filter as a read-only page titled Condition.
 */
package com.syrenix.editor.flow;

import com.syrenix.editor.AppContext;
import com.syrenix.model.AttrElement;
import com.syrenix.model.ElementModel;
import com.syrenix.editor.props.PropertyAction;

/**
 * The "Condition" page of an element's properties.
 */
public class ConditionAction extends PropertyAction {

	/**
	 * Each name shows its property, or its expression when the property is null.
	 */
	public ConditionAction(AppContext context, ElementModel element, int selectable) {
		super(context, element, "Condition", new String[] {AttrElement.CONDITION, AttrElement.FILTER});
	}
}
