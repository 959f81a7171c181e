package com.syrenix.editor;

import com.syrenix.model.AttrElement;
import com.syrenix.template.TemplateImpl;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The designer window of one template: its file name as the title and its element tree.
 */
public class AppContext extends JFrame {

	TemplateImpl template;
	private EditorWindowManager manager;

	AppContext(EditorWindowManager manager, TemplateImpl template) {
		super(template.getFileName() != null ? template.getFileName() : "New Template");
		this.manager = manager;
		this.template = template;
		AttrElement root = template.getRootElement();
		getContentPane().add(new JScrollPane(new JTree(root != null ? createNode(root) : new DefaultMutableTreeNode("No elements"))));
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				AppContext.this.manager.windowClosed(AppContext.this);
			}
		});
		setSize(600, 500);
		setLocationByPlatform(true);
	}

	private static DefaultMutableTreeNode createNode(AttrElement element) {
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(element);
		for (Enumeration e = element.getChildElements(); e.hasMoreElements(); )
			node.add(createNode((AttrElement) e.nextElement()));
		return node;
	}
}
