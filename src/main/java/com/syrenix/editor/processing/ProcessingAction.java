/*
 * Shows an element's target types and element query as a read-only page titled Processing.
 */
package com.syrenix.editor.processing;

import com.syrenix.editor.AppContext;
import com.syrenix.model.AttrElement;
import com.syrenix.model.ElementModel;
import com.syrenix.editor.props.PropertyAction;

/**
 * The "Processing" page of an element's properties.
 */
public class ProcessingAction extends PropertyAction {

	/**
	 * A null targetTypes property falls back to an expression of that name.
	 */
	public ProcessingAction(AppContext context, ElementModel element) {
		super(context, element, "Processing", new String[] {"targetTypes", AttrElement.ELEMENT_QUERY});
	}
}
