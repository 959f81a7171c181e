/*
 * Shows an element's onload value as a read-only page titled Finish.
 */
package com.syrenix.editor.props;

import com.syrenix.editor.AppContext;
import com.syrenix.model.AttrElement;
import com.syrenix.model.ElementModel;

/**
 * The "Finish" page of an element's properties.
 */
public class FinishAction extends PropertyAction {

	/**
	 * The page has a single row.
	 */
	public FinishAction(AppContext context, ElementModel element) {
		super(context, element, "Finish", new String[] {AttrElement.ONLOAD});
	}
}
