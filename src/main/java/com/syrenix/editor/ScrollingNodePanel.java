/*
 * A panel for a list node that shows its rows in a ScrollableNodeList inside a scroll pane, framed
 * by a hand-drawn beveled border. Its size comes from the node data's width and height specs,
 * converted to pixels. When a spec gives zero or less, the panel falls back to its insets plus 52
 * for width, or plus the list's preferred height. The vertical scroll bar starts hidden, is
 * switched to as-needed when viewport changes show the view taller than the visible extent, and is
 * hidden again on every resize. The panel itself serves as the event target and the mouse
 * listeners.
 */
package com.syrenix.editor;

import com.syrenix.model.ListNodeData;
import com.syrenix.model.NodeData;
import com.syrenix.editor.lists.ListAction;
import com.syrenix.editor.items.ItemMenuActions;
import com.syrenix.editor.props.PropertyAction;
import com.syrenix.engine.BorderUtil;
import com.syrenix.ui.BorderPainter;
import com.syrenix.ui.StyledBorder;
import com.syrenix.ui.TabPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

class ScrollingNodePanel extends 
BaseNodePanel 
implements 
ChangeListener, ViewListener {
	
	private ListNodeData nodeData;
	private ScrollableNodeList listView;
	private JScrollPane scrollPane;
	private JViewport viewport = null;
	
	/*
	 ********************************************************************
	 *
	 *               Initialization
	 * 
	 ********************************************************************/

	protected void bindModel(TreeSelection selection, NodeData nodeData) {
		// Assigned before the base call, so anything the base binding calls on this panel already
		// sees nodeData.
		this.nodeData = (ListNodeData) nodeData;
		super.bindModel(selection, nodeData);
	}

	protected Border createBorder() {

		final ColorUIResource lightShadow = MetalLookAndFeel.getControlShadow();
		final ColorUIResource darkShadow = MetalLookAndFeel.getControlDarkShadow();
		final ColorUIResource highlight = MetalLookAndFeel.getControlHighlight();
		final ColorUIResource bkgr = MetalLookAndFeel.getControl();

		// From the outside in, the inner border draws a light and dark shadow bevel, a highlight
		// line, a background fill 3 wide (padding - 3), and an inset bevel. With padding 6 the
		// final translate undoes x and y plus 2 for the outer lines and 3 for the fill.
		final int padding = 6;

		BorderUtil.BaseBorder innerBorder = new BorderUtil.BaseBorder(BorderUtil.createSpacer(padding)) {
			public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
				g.translate(x, y);
				g.setColor(lightShadow);

				g.drawLine(0, 0, w - 1, 0);
				g.drawLine(0, 0, 0, h - 1);

				g.setColor(darkShadow);
				g.drawLine(1, h - 1, w - 1, h - 1);
				g.drawLine(w - 1, 1, w - 1, h - 1);

				g.translate(1, 1);
				w -= 2;
				h -= 2;

				g.setColor(highlight);
				g.drawLine(0, 0, w - 1, 0);
				g.drawLine(0, 0, 0, h - 1);

				g.translate(1, 1);
				w--;
				h--;

				g.setColor(bkgr);
				BorderPainter.fillRect(g, 0, 0, w, h, padding - 3);

				g.translate(padding - 3, padding - 3);
				w -= 2 * (padding - 3);
				h -= 2 * (padding - 3);

				g.setColor(darkShadow);
				g.drawLine(0, 0, w - 2, 0);
				g.drawLine(0, 0, 0, h - 2);

				g.setColor(highlight);
				g.drawLine(0, h - 1, w - 1, h - 1);
				g.drawLine(w - 1, 0, w - 1, h - 1);

				g.setColor(lightShadow);
				g.drawLine(0, h - 2, w - 2, h - 2);
				g.drawLine(w - 2, 0, w - 2, h - 2);

				g.translate(-x-(padding-3)-2, -y-(padding-3)-2);
			}
		};

		styledBorder = new StyledBorder(1);
		// Order from the outside: padding, then the StyledBorder whose color applyBackground can
		// change, then the bevel.
		return BorderUtil.combine(createPadding(0, 1), styledBorder, innerBorder);
	}

	protected JComponent createContent() {

		listView = new ScrollableNodeList(this, nodeData.getItems());

		scrollPane = new JScrollPane(listView);

		// Every wheel listener is removed from the scroll pane. AWT then delivers wheel events to
		// the nearest ancestor that has a listener, so the wheel does not scroll this list.
		MouseWheelListener wheelListeners[] = scrollPane.getMouseWheelListeners();
		int i = wheelListeners.length;

		while (--i >= 0)
			scrollPane.removeMouseWheelListener(wheelListeners[i]);

		scrollPane.setBorder(BorderUtil.emptyBorder());
		scrollPane.setVerticalScrollBar(new ScrollBar(this, scrollPane));

		// Both scroll bars start at NEVER; stateChanged turns the vertical one on only when the
		// content overflows.
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

		viewport = scrollPane.getViewport();
		viewport.setBackground(getAppContext().theme.panelColor);
		viewport.addMouseListener(this);
		viewport.addChangeListener(this);

		// On each resize the bar is hidden again and the list is revalidated later on the event
		// queue. With a height spec of zero or less, the panel's height follows the list, so the
		// owner is asked to lay out again.
		addComponentListener(new ComponentAdapter() {
			public void componentResized(final ComponentEvent event) {
				EventQueue.invokeLater(new Runnable() {
					public void run() {

						scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
						listView.revalidate();

						if (getAppContext().toPixels(nodeData.getHeightSpec()) <= 0)
							owner.relayout();

					}
				});
			}

		});

		return scrollPane;

	}

	protected void revalidateContent() {
		listView.revalidate();
	}

	public void stateChanged(final ChangeEvent event) {
		// Deferred until the event that changed the viewport has been handled. For example, a view
		// 300 high in an extent of 120 turns the bar on, while an extent of 0 leaves it off.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				listView.syncRows();

				int viewHeight = viewport.getViewSize().height;
				int extentHeight = viewport.getExtentSize().height;

				if (extentHeight > 0 && extentHeight < viewHeight) {
					scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
					scrollPane.validate();
				}

			}
		});
	}

	/*
	 ********************************************************************
	 *
	 *               Node Properties
	 * 
	 ********************************************************************/

	public Dimension getPreferredSize() {
		// Example: a width spec giving 0, with insets of 5 on the left and right, yields a width
		// of 62. Both dimensions are then raised to at least getMinimumSize.
		int width = getAppContext().toPixels(nodeData.getWidthSpec());
		int height = getAppContext().toPixels(nodeData.getHeightSpec());

		if (width <= 0 || height <= 0) {
			Insets insets = getInsets();

			if (width <= 0)
				width = insets.left + insets.right + 52;

			if (height <= 0)
				height = insets.top + insets.bottom + listView.getPreferredSize().height;
		}

		Dimension minSize = getMinimumSize();
		if (width < minSize.width)
			width = minSize.width;

		if (height < minSize.height)
			height = minSize.height;

		return new Dimension(width, height);

	}

	/*
	 ********************************************************************
	 *
	 *             Current Node Operations
	 * 
	 ********************************************************************/

	void resetState(boolean rebuild) {
		this.overrideColor = null;
		clearCache();
		listView.rebuild();
		super.resetState(rebuild);
	}

	protected void applyBackground() {
		// Mode 8 sets only the styled border color, using the node color; other modes fall back to
		// the base background.
		if (nodeData.getMode() == 8)
			styledBorder.setColor(nodeData.getColor(), 36 << 20);
		else
			super.applyBackground();
	}

	private void addPasteItem(JPopupMenu menu) {
		JMenuItem item = new JMenuItem("Paste Into");
		menu.add(item);
		item.setActionCommand("Paste Into");
		item.addActionListener(this);
		// Enabled when the settings allow ELEMENT_BASE_CLASS, checked once when the menu is built.
		// The command is handled in actionPerformed by pasting into the list view.
		item.setEnabled(getAppContext().getSettings().canUse(UiConstants.ELEMENT_BASE_CLASS));
	}

	protected JPopupMenu createPopupMenu() {
		JPopupMenu menu = new JPopupMenu();
		menu.add(listView.createNewRowMenu("New Area Row"));
		addRowItems(menu);
		menu.addSeparator();
		addEditItems(menu);
		menu.addSeparator();
		addMoveItems(menu);
		menu.addSeparator();
		addStyleItems(menu);
		menu.addSeparator();
		addCopyItems(menu);
		addDeleteItems(menu);
		addPropertyItems(menu);
		addPasteItem(menu);
		addCloneItems(menu);
		menu.addSeparator();
		addRenameItems(menu);
		return menu;
	}

	public void actionPerformed(ActionEvent event) {
		if (event.getActionCommand().equals("Paste Into"))
			listView.pasteInto();
		else
			super.actionPerformed(event);
	}

	protected TabPanel createRowTree(String title) {
		AppContext appContext = getAppContext();

		TabPanel ownerTree = new TabPanel(appContext, title);

		ownerTree.addPage(new PropertyAction(appContext, nodeData, panelFlag));

		ownerTree.insertPage(
				new ListAction(appContext, nodeData, panelFlag), panelFlag);

		ownerTree.addPage(new ItemMenuActions(appContext, nodeData, panelFlag));

		return ownerTree;

	}

	/*
	 ********************************************************************
	 *
	 *                     Operations
	 * 
	 ********************************************************************/

	void reloadRows() {
		listView.reloadRows();
	}

	void clearRows() {
		listView.clearAll();
	}

	/*
	 ********************************************************************
	 *
	 *                     Properties
	 * 
	 ********************************************************************/

	JScrollPane getScrollPane() {
		return scrollPane;
	}

	/*
	 ********************************************************************
	 *
	 *               Mouse Properties
	 * 
	 ********************************************************************/
	public EventTarget asEventTarget() {
		return this;
	}

	public MouseListener getMouseListener() {
		return this;
	}

	public MouseMotionListener getMouseMotionListener() {
		return this;
	}

	/*
	 ********************************************************************
	 *
	 *              ViewListener Properties
	 * 
	 ********************************************************************/

	public int getViewWidth() {
		// With no positive height spec, the width spec minus the horizontal insets is used when it
		// is positive: 200 with insets of 6 and 6 gives 188. Otherwise the viewport width is used,
		// or 0 before createContent has made the viewport.
		if (getAppContext().toPixels(nodeData.getHeightSpec()) <= 0) {
			int width = getAppContext().toPixels(nodeData.getWidthSpec());
			Insets insets = getInsets();
			width -= (insets.left + insets.right);
			if (width > 0)
				return width;
		}

		if (viewport != null)
			return viewport.getWidth();

		return 0;
	}

	public int getViewHeight() {
		Insets insets = getInsets();
		// The height spec minus the vertical insets, clamped at 0; unlike the width there is no
		// viewport fallback.
		int height = getAppContext().toPixels(nodeData.getHeightSpec()) - insets.top
				- insets.bottom;
		if (height > 0)
			return height;
		return 0;
	}

	/*
	 ********************************************************************
	 *               Miscellaneous
	 *********************************************************************/

	public Color getBackgroundColor() {
		Color bkgr;
		// An override color wins. Otherwise the owner's default is used, except that the theme's
		// emptyColor, compared by reference, becomes null.
		if (overrideColor != null)
			bkgr = overrideColor;
		else {
			bkgr = owner.getDefaultBackground();
			if (bkgr == getAppContext().theme.emptyColor)
				bkgr = null;
		}
		return bkgr;
	}

	public boolean isSelectable() {
		return false;
	}

	public boolean isHighlighted() {
		return false;
	}

	public void applyInsets(Insets insets) {
	}

	public void refreshLayout() {
		listView.revalidate();
	}

	public void applyBounds(Rectangle r) {
	}
	
	public NodeListView getListView() {
		return listView;
	}
	
}
