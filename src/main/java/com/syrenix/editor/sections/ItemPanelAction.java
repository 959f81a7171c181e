/*
 * Shows a section element's height as a read-only page titled Row.
 */
package com.syrenix.editor.sections;

import com.syrenix.editor.AppContext;
import com.syrenix.model.SectionElement;
import com.syrenix.editor.props.PropertyAction;

/**
 * The "Row" page of an element's properties.
 */
public class ItemPanelAction extends PropertyAction {

	/**
	 * Only the height row is listed, read as a property or else as an expression.
	 */
	public ItemPanelAction(AppContext context, SectionElement element) {
		super(context, element, "Row", new String[] {"height"});
	}
}
