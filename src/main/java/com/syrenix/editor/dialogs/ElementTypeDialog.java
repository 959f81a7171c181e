/*
 * Builds a dialog that describes one data source element type: its name, marked when it is a
 * container, and its description above a read-only table of attribute definitions, with the dialog
 * buttons below.
 */
package com.syrenix.editor.dialogs;

import com.syrenix.api.dsm.DSMAttrDefinition;
import com.syrenix.api.dsm.DSMElementType;
import com.syrenix.ui.BaseDialog;
import com.syrenix.ui.OwnerWindow;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JPanel;

/**
 * Shows a data source element type: its name, its description and its attributes (name, whether
 * required, help text).
 */
public class ElementTypeDialog extends BaseDialog {

	public ElementTypeDialog(OwnerWindow owner, DSMElementType type) {
		// The owner is cast to Window, so it must be one.
		super((Window) owner, true, true);
		setTitle("Element Type: " + type.getDisplayName());
		DSMAttrDefinition[] defs = type.getAttributeDefinitions();
		// A null definition array becomes an empty table.
		if (defs == null)
			defs = new DSMAttrDefinition[0];
		Object[][] rows = new Object[defs.length][];
		for (int i = 0; i < defs.length; i++)
			rows[i] = new Object[] {defs[i].getAttributeName(), defs[i].isRequired() ? "yes" : "no", defs[i].getHelpText()};
		JTable table = new JTable(rows, new Object[] {"Attribute", "Required", "Description"});
		// Disabled, the table's cells cannot be edited or selected.
		table.setEnabled(false);

		JPanel head = new JPanel(new BorderLayout(0, 4));
		head.add(new JLabel(type.getDisplayName() + (type.isContainer() ? " (container)" : "")), BorderLayout.NORTH);
		// A null description shows as an empty, wrapping, read-only area.
		JTextArea description = new JTextArea(type.getDescription() != null ? type.getDescription() : "", 3, 30);
		description.setEditable(false);
		description.setLineWrap(true);
		head.add(description, BorderLayout.CENTER);

		getContentPane().add(head, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		getContentPane().add(createButtonPanel(dialogButtons), BorderLayout.SOUTH);
		packAndComplete(400, 300);
	}
}
