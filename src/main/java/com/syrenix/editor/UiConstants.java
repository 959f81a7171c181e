package com.syrenix.editor;

import com.syrenix.model.AttrElement;

/**
 * Tables of the designer, by element type id (see ElementKinds), or by kind for the row icons.
 */
interface UiConstants {

	/** Icons of the rows of each kind. */
	String[] COMPONENT_ROW_ICON_PATHS = {
		"com/syrenix/icons/rows/none.gif", "com/syrenix/icons/rows/section.gif", "com/syrenix/icons/rows/text.gif",
		"com/syrenix/icons/rows/definition.gif", "com/syrenix/icons/rows/table.gif", "com/syrenix/icons/rows/row.gif"
	};

	/** The names of the element types. */
	String[] ELEMENT_NAMES = {
		"Element", "Section", "Paragraph", "Query", "Calculated Value", "Element", "Element", "Element",
		"Element", "Element", "Element", "Element", "Table", "Row", "Cell"
	};

	/** Sections, tables and rows hold other elements. */
	boolean[] COMPONENT_CONTAINER_FLAGS = {
		false, true, false, false, false, false, false, false, false, false, false, false, true, true, false
	};

	/** A new element of these types is expanded in the tree. */
	boolean[] COMPONENT_EXPANDABLE_FLAGS = COMPONENT_CONTAINER_FLAGS;

	/** The class of what can be pasted. */
	Class ELEMENT_BASE_CLASS = AttrElement.class;
}
