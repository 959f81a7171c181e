package com.syrenix.editor;

import com.syrenix.api.dsm.DSMElementType;
import com.syrenix.api.dsm.DSMType;
import com.syrenix.engine.ResourceProperties;
import com.syrenix.engine.LayoutMetrics;
import com.syrenix.engine.UnitSystem;
import com.syrenix.model.AttrElement;
import com.syrenix.model.ElementModel;
import com.syrenix.model.NodeData;
import com.syrenix.model.RootNode;
import com.syrenix.template.TemplateImpl;
import com.syrenix.ui.OwnerWindow;
import com.syrenix.ui.TooltipProvider;
import com.syrenix.ui.TooltipTree;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * The designer window of one template. On the left, the tree of its elements (a node per element;
 * sections, tables and rows hold the others); on the right, the panel of the selected container
 * with a row per child element, whose bottom edge can be dragged to set the row's height. The
 * File menu saves the template and closes the window; the Edit menu and the popup menus copy an
 * element, paste it into a container and open its property pages. The title shows the file name,
 * with a '*' after an edit that is not saved.
 */
public class AppContext extends JFrame implements OwnerWindow, EventTarget {

	static final String SAVE = "Save", CLOSE = "Close", PASTE = "Paste Into";

	TemplateImpl template;
	EditorTheme theme;
	private EditorWindowManager manager;
	private EditorSettings settings = new EditorSettings();
	private TreeSelection selection;
	private JPanel canvas = new JPanel(new BorderLayout());
	private boolean modified;

	AppContext(EditorWindowManager manager, TemplateImpl template) {
		this.manager = manager;
		this.template = template;
		theme = new EditorTheme(getResources());
		selection = new TreeSelection(this, template.getRootElement());
		updateTitle();

		JTree tree = selection.getTree();
		tree.setCellRenderer(new NodeRenderer());
		((TooltipTree) tree).setToolTipEnabled(true);
		tree.addTreeSelectionListener(e -> refresh());
		tree.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				showPopup(e);
			}

			public void mouseReleased(MouseEvent e) {
				showPopup(e);
			}
		});
		canvas.setBackground(theme.emptyColor);
		getContentPane().add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tree), canvas));
		setJMenuBar(createMenuBar());
		if (tree.getRowCount() > 0)
			tree.setSelectionRow(0);

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				AppContext.this.manager.windowClosed(AppContext.this);
			}
		});
		setSize(760, 520);
		setLocationByPlatform(true);
	}

	private JMenuBar createMenuBar() {
		JMenuBar bar = new JMenuBar();
		JMenu file = new JMenu("File");
		addItem(file, SAVE, KeyEvent.VK_S);
		addItem(file, CLOSE, KeyEvent.VK_W);
		JMenu edit = new JMenu("Edit");
		addItem(edit, BaseNode.COPY, KeyEvent.VK_C);
		addItem(edit, PASTE, KeyEvent.VK_V);
		addItem(edit, BaseNode.PROPERTIES, KeyEvent.VK_P);
		bar.add(file);
		bar.add(edit);
		return bar;
	}

	private void addItem(JMenu menu, String command, int key) {
		JMenuItem item = new JMenuItem(command);
		item.setAccelerator(KeyStroke.getKeyStroke(key, InputEvent.CTRL_DOWN_MASK));
		// the tree's own keys (Ctrl+C, Ctrl+V) give way to the menu's
		selection.getTree().getInputMap().put(item.getAccelerator(), "none");
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				perform(e);
			}
		});
		menu.add(item);
	}

	/**
	 * File commands are the window's; the others go to the selected node.
	 */
	private void perform(ActionEvent e) {
		if (SAVE.equals(e.getActionCommand()))
			save();
		else if (CLOSE.equals(e.getActionCommand()))
			dispose();
		else if (getSelectedNode() != null)
			getSelectedNode().actionPerformed(e);
	}

	private void showPopup(MouseEvent e) {
		JTree tree = selection.getTree();
		TreePath path = tree.getPathForLocation(e.getX(), e.getY());
		if (!e.isPopupTrigger() || path == null)
			return;
		tree.setSelectionPath(path);
		((BaseNode) path.getLastPathComponent()).getPopupMenu().show(tree, e.getX(), e.getY());
	}

	BaseNode getSelectedNode() {
		TreePath path = selection.getTree().getSelectionPath();
		return path != null ? (BaseNode) path.getLastPathComponent() : null;
	}

	/**
	 * Shows the panel of the selected container, or of the container of the selected element.
	 */
	public void refresh() {
		canvas.removeAll();
		BaseNode node = getSelectedNode();
		if (node != null && !(node instanceof PasteableNode))
			node = (BaseNode) node.getParent();
		if (node != null) {
			ScrollingNodePanel panel = new ScrollingNodePanel();
			panel.bindModel(selection, (NodeData) node.element);
			canvas.add(panel, BorderLayout.CENTER);
		}
		relayout();
	}

	void relayout() {
		canvas.revalidate();
		canvas.repaint();
	}

	/**
	 * The background of a panel without one of its own.
	 */
	java.awt.Color getDefaultBackground() {
		return theme.emptyColor;
	}

	/**
	 * Saves the template to its file; a new one asks for a file first.
	 */
	public void save() {
		File file = template.getFileName() != null ? new File(template.getFileName()) : null;
		if (file == null) {
			JFileChooser chooser = new JFileChooser();
			if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
				return;
			file = chooser.getSelectedFile();
		}
		try {
			template.save(file);
			modified = false;
			updateTitle();
		}
		catch (IOException ex) {
			JOptionPane.showMessageDialog(this, ex.getMessage(), "Cannot save", JOptionPane.ERROR_MESSAGE);
		}
	}

	private void updateTitle() {
		setTitle((template.getFileName() != null ? template.getFileName() : "New Template") + (modified ? " *" : ""));
	}

	public void markModified() {
		modified = true;
		updateTitle();
	}

	/**
	 * True for a new template and for one whose file may be written.
	 */
	public boolean isEditable() {
		return template.getFileName() == null || new File(template.getFileName()).canWrite();
	}

	public EditorSettings getSettings() {
		return settings;
	}

	public ResourceProperties getResources() {
		return manager.getEngine().getGeneratorProperties();
	}

	public UnitSystem getUnits() {
		return UnitSystem.POINTS;
	}

	public int toPixels(float spec) {
		return LayoutMetrics.SCREEN.toPixels(spec);
	}

	public AttrElement createElement(int kind) {
		return new AttrElement(kind);
	}

	/**
	 * The window answers for the element types of its template's data source.
	 */
	public AppContext getTypeRegistry() {
		return this;
	}

	/**
	 * The template's root element type in its data source type; null when either is not known.
	 */
	public DSMElementType getDefaultType() {
		try {
			DSMType type = manager.getEngine().getDataSourceManager().getType(template.getDsmTypeName());
			DSMElementType[] types = type.getElementTypes();
			for (int i = 0; i < types.length; i++)
				if (types[i].getName().equals(template.getRootTypeName()))
					return types[i];
		}
		catch (Exception ex) {
			manager.getEngine().getErrorHandler().logThrowable(ex, template.getDsmTypeName());
		}
		return null;
	}

	/**
	 * The element's type name, with its name, query key or target types when it has one, and
	 * its section.
	 */
	String describe(RootNode element) {
		AttrElement e = (AttrElement) element;
		int type = e.getTypeId();
		String text = type < UiConstants.ELEMENT_NAMES.length ? UiConstants.ELEMENT_NAMES[type] : "Element " + type;
		String[] keys = {"name", "queryKey", "targetTypes", "elementType"};
		for (int i = 0; i < keys.length; i++)
			if (e.getProperty(keys[i]) != null) {
				text += ": " + e.getProperty(keys[i]);
				break;
			}
		if (e.getSection() != null)
			text += " [" + e.getSection() + "]";
		return e.isDisabled() ? text + " (disabled)" : text;
	}

	/**
	 * Draws a node with its kind's icon and style colours; its tooltip is the element's first
	 * expression.
	 */
	private class NodeRenderer extends DefaultTreeCellRenderer implements TooltipProvider {
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {
			BaseNode node = (BaseNode) value;
			super.getTreeCellRendererComponent(tree, describe(node.getItem()), sel, expanded, leaf, row, hasFocus);
			NodeStyle style = node.getSelectedStyle();
			setIcon(theme.getIcon(((ElementModel) node.getItem()).getKind()));
			setForeground(style.text);
			setBackgroundSelectionColor(style.fill);
			return this;
		}

		public String getToolTip(Object value, boolean isClipped) {
			AttrElement e = (AttrElement) ((BaseNode) value).getItem();
			return e.getExpressionCount() > 0 ? e.getExpressionName(0) + ": " + e.getExpressionText(0)
				: isClipped ? describe(e) : null;
		}
	}
}
