package com.syrenix.editor;

import com.syrenix.model.ItemData;
import com.syrenix.model.ItemList;
import com.syrenix.model.SectionElement;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * The rows of a node panel, one per child element of its list, stacked at their preferred heights
 * across the width the panel gives.
 */
class BaseNodeList extends JComponent {

	/** The element types a new row can have. */
	private static final int[] ROW_TYPES = {1, 2, 12};

	final BaseNodePanel panel;
	private ItemList list;

	BaseNodeList(BaseNodePanel panel, ItemList list) {
		this.panel = panel;
		this.list = list;
		rebuild();
	}

	/**
	 * Lays the rows out again when the panel's width for them changed.
	 */
	void syncRows() {
		if (getPreferredSize().width != getWidth())
			revalidate();
	}

	/**
	 * Makes the rows again from the list; a row without a height is drawn with the default one.
	 */
	void rebuild() {
		removeAll();
		for (Enumeration e = list.getChildElements(); e.hasMoreElements(); ) {
			ItemData item = (ItemData) e.nextElement();
			SizedItemPanel row = new SizedItemPanel();
			row.bindItem(this, item);
			if (((SectionElement) item).getHeightSpec() <= 0)
				row.updateScale();
			add(row);
		}
		revalidate();
		repaint();
	}

	/**
	 * Takes the rows' heights again.
	 */
	void reloadRows() {
		for (int i = 0; i < getComponentCount(); i++)
			getComponent(i).invalidate();
		revalidate();
		repaint();
	}

	void clearAll() {
		removeAll();
		revalidate();
		repaint();
	}

	/**
	 * Pastes the clipboard's element into the list's element.
	 */
	void pasteInto() {
		((PasteableNode) panel.selection.nodeFor(list, false)).pasteFromClipboard();
	}

	/**
	 * A menu that adds a row of each type.
	 */
	JMenu createNewRowMenu(String title) {
		JMenu menu = new JMenu(title);
		for (int i = 0; i < ROW_TYPES.length; i++) {
			final int type = ROW_TYPES[i];
			JMenuItem item = new JMenuItem(UiConstants.ELEMENT_NAMES[type]);
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					((PasteableNode) panel.selection.nodeFor(list, false)).pasteChild(type);
				}
			});
			menu.add(item);
		}
		return menu;
	}

	public Dimension getPreferredSize() {
		int height = 0;
		for (int i = 0; i < getComponentCount(); i++)
			height += getComponent(i).getPreferredSize().height;
		int width = panel instanceof ViewListener ? ((ViewListener) panel).getViewWidth() : getWidth();
		return new Dimension(width, height);
	}

	public void doLayout() {
		int y = 0;
		for (int i = 0; i < getComponentCount(); i++) {
			Component row = getComponent(i);
			int height = row.getPreferredSize().height;
			row.setBounds(0, y, getWidth(), height);
			y += height;
		}
	}
}
