package com.syrenix.editor;

import com.syrenix.model.ItemData;
import com.syrenix.model.RootNode;
import com.syrenix.model.SectionElement;
import com.syrenix.ui.BaseDialog;
import com.syrenix.ui.TabPanel;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;

/**
 * A row of a node panel's list, labelled with its element. Dragging its bottom edge resizes it:
 * while dragging, the new edge and height are painted over the list; on release the height is
 * given to the row. A double click opens the row's property pages.
 */
abstract class BaseItemPanel extends JComponent implements PaintListener {

	/** Whether the row's height was set in the template (fixed) or is the default one. */
	static final class SizeMode {
		private final boolean fixed;

		SizeMode(boolean fixed) {
			this.fixed = fixed;
		}

		boolean isFixed() {
			return fixed;
		}
	}

	/** The pixels above the bottom edge where a drag resizes the row. */
	private static final int GRIP = 4;

	int itemFlag = RESIZE_HEIGHT;
	SizeMode sizeMode;
	private BaseNodeList rowView;
	private ItemData item;
	private Dimension dragSize;

	protected void bindItem(BaseNodeList rowView, ItemData item) {
		this.rowView = rowView;
		this.item = item;
		sizeMode = new SizeMode(((SectionElement) item).getHeightSpec() > 0);
		MouseAdapter mouse = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (e.getY() >= getHeight() - GRIP && asContent().isSupported(itemFlag)) {
					dragSize = new Dimension(getWidth(), getHeight());
					((NodeListView) rowView).setPaintListener(BaseItemPanel.this);
				}
			}

			public void mouseDragged(MouseEvent e) {
				if (dragSize != null) {
					dragSize.height = Math.max(1, e.getY());
					rowView.repaint();
				}
			}

			public void mouseReleased(MouseEvent e) {
				if (dragSize == null)
					return;
				((NodeListView) rowView).setPaintListener(null);
				Dimension size = dragSize;
				dragSize = null;
				asContent().applyHeight(itemFlag, size);
				rowView.repaint();
			}

			public void mouseMoved(MouseEvent e) {
				setCursor(e.getY() >= getHeight() - GRIP ? Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR) : null);
			}

			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2)
					BaseDialog.showPage(getAppContext(), createItemTree("Properties"));
			}
		};
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
	}

	AppContext getAppContext() {
		return rowView.panel.getAppContext();
	}

	/**
	 * A margin of one pixel between the rows.
	 */
	protected Border createOuterBorder() {
		return BorderFactory.createEmptyBorder(1, 2, 0, 2);
	}

	/**
	 * A line in the theme's grid colour around the content.
	 */
	protected Border createInnerBorder() {
		return BorderFactory.createLineBorder(getAppContext().theme.gridColor);
	}

	/**
	 * Gives the row the default height it is drawn with.
	 */
	protected abstract void updateScale();

	protected abstract TabPanel createItemTree(String title);

	abstract NodeContent asContent();

	/**
	 * The panel whose list holds the row.
	 */
	Component getHostPanel() {
		return rowView.panel;
	}

	/**
	 * Lays the list and its panel out again after the row's size changed.
	 */
	void relayout() {
		rowView.revalidate();
		rowView.panel.revalidate();
		rowView.repaint();
	}

	public void paintOver(Graphics g) {
		if (dragSize == null)
			return;
		int y = getY() + dragSize.height;
		g.setColor(getAppContext().theme.selectionColor);
		g.drawLine(0, y, rowView.getWidth(), y);
		g.setColor(getAppContext().theme.darkGray);
		g.setFont(getAppContext().theme.smallFont);
		g.drawString(asContent().formatHeight(itemFlag, dragSize), 4, y - 2);
	}

	protected void paintComponent(Graphics g) {
		Insets in = getInsets();
		EditorTheme theme = getAppContext().theme;
		g.setColor(theme.white);
		g.fillRect(in.left, in.top, getWidth() - in.left - in.right, getHeight() - in.top - in.bottom);
		g.setColor(theme.textColor);
		g.setFont(theme.smallFont);
		g.clipRect(in.left, in.top, getWidth() - in.left - in.right, getHeight() - in.top - in.bottom);
		g.drawString(getAppContext().describe((RootNode) item), in.left + 3, in.top + g.getFontMetrics().getAscent());
	}
}
