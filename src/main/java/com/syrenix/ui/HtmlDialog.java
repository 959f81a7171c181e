package com.syrenix.ui;

import com.syrenix.editor.AppContext;
import com.syrenix.engine.BorderUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;

/**
*   Html dialog is used for a retricted version(almost)
*   that shows only one document.
*
*/
public class HtmlDialog extends BaseDialog {
	
	public HtmlDialog(AppContext context, String html) {
		super(context, true, true);
		buildContent(html);
	}
	
	public HtmlDialog(BaseDialog parent, String html) {
		super(parent, true, true);
		buildContent(html);
	}
	
	public HtmlDialog(JComponent parentComp, String html) {
		// The owner dialog of parentComp must be a BaseDialog, or the cast throws.
		super(( BaseDialog ) BorderUtil.getOwnerDialog(parentComp), true, true);
		buildContent(html);
	}
	
	private void buildContent(String html) {
		//construct the content:
		Container cont = getContentPane();
		cont.setLayout(new BorderLayout());
		
		//build bottom buttons:
		JPanel panel = createButtonPanel(dialogButtons);
		cont.add(panel, BorderLayout.SOUTH);
		
		//build the editor:
		JEditorPane editor = new JEditorPane("text/html", html);
		// Puts the caret at the start so the scroll pane opens at the top of the document.
		editor.setCaretPosition(0);
		editor.setEditable(false);
		// Matches the button panel background so the read-only text looks like part of the dialog.
		editor.setBackground(panel.getBackground());
		editor.setMargin(new Insets(2, 4, 2, 4));
		//create scroll pane
		JScrollPane scroll = new JScrollPane(editor);
		//set the proper border
		Border border = BorderFactory.createEmptyBorder(5, 4, 3, 3);
		// Wraps the scroll pane's own border in an outer empty margin instead of replacing it.
		scroll.setBorder( BorderUtil.combine( border, scroll.getBorder() ));
		
		cont.add(scroll, BorderLayout.CENTER);
		pack();
		afterPack();
		//set the size:
		adjustSize(460, 430);
		completeInit();
		
	}
	
}
