/*
 * Shows an element's source value as a read-only page titled Step.
 */
package com.syrenix.editor.props;

import com.syrenix.editor.AppContext;
import com.syrenix.model.AttrElement;
import com.syrenix.model.ElementModel;

/**
 * The "Step" page of an element's properties.
 */
public class StepAction extends PropertyAction {

	/**
	 * A null source property falls back to the source expression.
	 */
	public StepAction(AppContext context, ElementModel element) {
		super(context, element, "Step", new String[] {AttrElement.SOURCE});
	}
}
