package com.syrenix.editor;

import com.syrenix.model.AttrElement;
import com.syrenix.model.NodeData;
import com.syrenix.model.RootNode;
import com.syrenix.ui.BaseDialog;
import com.syrenix.ui.StyledBorder;
import com.syrenix.ui.TabPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.border.Border;

/**
 * The panel of a container element in the designer's canvas: a border and a content made by the
 * subclass, and a popup menu whose commands act on the element and its rows.
 */
abstract class BaseNodePanel extends JComponent implements EventTarget, MouseListener, MouseMotionListener, ActionListener {

	static final String RELOAD = "Reload Rows", SELECT = "Select in Tree", TOP = "Scroll to Top",
		HIGHLIGHT = "Highlight", COPY = "Copy", CLEAR = "Clear Rows", PROPERTIES = "Properties...", CLONE = "Clone",
		RENAME = "Rename...";

	/** The border that shows the element's colour in mode 8. */
	StyledBorder styledBorder;
	/** A background that wins over the window's. */
	Color overrideColor;
	/** The window that lays the panel out. */
	AppContext owner;
	/** The page index of the panel's own page among its properties. */
	int panelFlag = 1;
	TreeSelection selection;
	NodeData element;
	private JPopupMenu popup;

	protected void bindModel(TreeSelection selection, NodeData nodeData) {
		this.selection = selection;
		this.element = nodeData;
		owner = selection.getAppContext();
		setLayout(new BorderLayout());
		setBorder(createBorder());
		add(createContent(), BorderLayout.CENTER);
		applyBackground();
		addMouseListener(this);
		addMouseMotionListener(this);
	}

	protected abstract Border createBorder();

	protected abstract JComponent createContent();

	protected abstract void revalidateContent();

	protected abstract JPopupMenu createPopupMenu();

	protected abstract TabPanel createRowTree(String title);

	abstract void reloadRows();

	abstract void clearRows();

	abstract JScrollPane getScrollPane();

	/**
	 * The background, or null for none of its own.
	 */
	public abstract Color getBackgroundColor();

	/**
	 * Empty space of vertical and horizontal widths.
	 */
	protected Border createPadding(int vertical, int horizontal) {
		return BorderFactory.createEmptyBorder(vertical, horizontal, vertical, horizontal);
	}

	AppContext getAppContext() {
		return selection.getAppContext();
	}

	/**
	 * Drops the popup menu made last, so the next one shows the current state.
	 */
	void clearCache() {
		popup = null;
	}

	void resetState(boolean rebuild) {
		if (rebuild)
			reloadRows();
		applyBackground();
		revalidateContent();
		repaint();
	}

	protected void applyBackground() {
		Color c = getBackgroundColor();
		setOpaque(c != null);
		setBackground(c);
	}

	public void refresh() {
		resetState(true);
	}

	private void addItems(JPopupMenu menu, String command) {
		JMenuItem item = new JMenuItem(command);
		item.addActionListener(this);
		menu.add(item);
	}

	protected void addRowItems(JPopupMenu menu) {
		addItems(menu, RELOAD);
	}

	protected void addEditItems(JPopupMenu menu) {
		addItems(menu, SELECT);
	}

	protected void addMoveItems(JPopupMenu menu) {
		addItems(menu, TOP);
	}

	protected void addStyleItems(JPopupMenu menu) {
		addItems(menu, HIGHLIGHT);
	}

	protected void addCopyItems(JPopupMenu menu) {
		addItems(menu, COPY);
	}

	protected void addDeleteItems(JPopupMenu menu) {
		addItems(menu, CLEAR);
	}

	protected void addPropertyItems(JPopupMenu menu) {
		addItems(menu, PROPERTIES);
	}

	protected void addCloneItems(JPopupMenu menu) {
		addItems(menu, CLONE);
	}

	protected void addRenameItems(JPopupMenu menu) {
		addItems(menu, RENAME);
	}

	public void actionPerformed(ActionEvent event) {
		String command = event.getActionCommand();
		BaseNode node = selection.nodeFor((RootNode) element, false);
		if (RELOAD.equals(command))
			reloadRows();
		else if (SELECT.equals(command))
			selection.finishChange(node);
		else if (TOP.equals(command))
			getScrollPane().getVerticalScrollBar().setValue(0);
		else if (HIGHLIGHT.equals(command)) {
			overrideColor = overrideColor == null ? getAppContext().theme.selectionColor : null;
			applyBackground();
			repaint();
		} else if (COPY.equals(command))
			getAppContext().getSettings().setClipboard(element);
		else if (CLEAR.equals(command))
			clearRows();
		else if (PROPERTIES.equals(command))
			BaseDialog.showPage(getAppContext(), createRowTree("Properties"));
		else if (CLONE.equals(command) && node.getParent() instanceof PasteableNode) {
			getAppContext().getSettings().setClipboard(element);
			((PasteableNode) node.getParent()).pasteFromClipboard();
		} else if (RENAME.equals(command)) {
			String name = JOptionPane.showInputDialog(this, "Name", node.element);
			if (name != null) {
				((AttrElement) element).setProperty("name", name.length() > 0 ? name : null);
				getAppContext().markModified();
				node.notifyChanged();
			}
		}
	}

	private void showPopup(MouseEvent e) {
		if (!e.isPopupTrigger())
			return;
		if (popup == null)
			popup = createPopupMenu();
		popup.show(e.getComponent(), e.getX(), e.getY());
	}

	public void mousePressed(MouseEvent e) {
		showPopup(e);
	}

	public void mouseReleased(MouseEvent e) {
		showPopup(e);
	}

	/**
	 * A double click selects the element in the tree.
	 */
	public void mouseClicked(MouseEvent e) {
		if (!e.isPopupTrigger() && e.getClickCount() == 2)
			selection.finishChange(selection.nodeFor((RootNode) element, false));
	}

	/** Entering, leaving and dragging over the panel change nothing. */
	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mouseDragged(MouseEvent e) {
	}

	/**
	 * The tooltip names the element.
	 */
	public void mouseMoved(MouseEvent e) {
		setToolTipText(getAppContext().describe((RootNode) element));
	}
}
