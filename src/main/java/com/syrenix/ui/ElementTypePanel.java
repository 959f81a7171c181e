/*
 * Shows an element type's display name in a read-only text field under a titled border, with an
 * explore button beside it. The panel listens to its own button and opens an ElementTypeDialog on
 * the same type, passing the window found for this panel as owner.
 */
package com.syrenix.ui;

import com.syrenix.api.dsm.DSMElementType;
import com.syrenix.editor.AppContext;
import com.syrenix.editor.dialogs.ElementTypeDialog;
import com.syrenix.engine.BorderUtil;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A small panel to show an ElementType instance and explore it
 */
public class ElementTypePanel
	extends JPanel implements ActionListener
{
	private DSMElementType elementType;
	private JButton exploreButton;

	/**
	 * @param elementType Element type ({@code null} - the context's default type) */
	public ElementTypePanel(AppContext context, DSMElementType elementType) {
		// A null argument is replaced by the registry's default type before its display name is
		// read for the text field.
		this.elementType = elementType != null ? elementType : context.getTypeRegistry().getDefaultType();
		setLayout(new BorderLayout(4, 0));
		setBorder(BorderUtil.createTitledBorder("Context Element Type", 0, 2, 3, 2));

		// Construct components
		JTextField tf = new JTextField(this.elementType.getDisplayName());
		BorderUtil.makeReadOnly(tf);
		add(tf, BorderLayout.CENTER);

		exploreButton = context.getResources().createExploreButton();
		exploreButton.addActionListener(this);
		exploreButton.setToolTipText("Explore Element Type");
		// Gives the button the text field's height so both line up in the row.
		BorderUtil.matchHeight(exploreButton, tf);
		add(exploreButton, BorderLayout.EAST);
	}


	// Implementation of ActionListener interface


	public void actionPerformed(ActionEvent event) {
		// Only the explore button is handled, since it is the one source this panel registers on.
		if (event.getSource() == exploreButton)
			new ElementTypeDialog((OwnerWindow)BorderUtil.getOwnerWindow(this), elementType).show();
	}
}
