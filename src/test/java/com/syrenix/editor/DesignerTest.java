/*
 * Drives the template designer through Swing on a real display. Before each test a configuration,
 * a model type and a report template are copied into a temporary directory, the engine is opened
 * on that configuration and the template in a designer window; afterwards every window is
 * disposed. Work touching components runs on the event dispatch thread through onEdt, which
 * rethrows any exception the step raised. Helpers list the open designer windows, walk the
 * template tree by child indexes, click popup-menu items by text and collect nested components of
 * a class. The tests cover the tree shown, copy and paste by menu and keyboard, row resizing,
 * saving and reloading, generation, properties dialogs, moves and removals, and the style and
 * element-type views.
 */
package com.syrenix.editor;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.syrenix.api.TemplateEngine;
import com.syrenix.api.dsm.AbstractDSMElementType;
import com.syrenix.api.dsm.DSMAttrDefinition;
import com.syrenix.api.dsm.DSMElementType;
import com.syrenix.editor.dialogs.ElementTypeDialog;
import com.syrenix.engine.Engine;
import com.syrenix.engine.Launcher;
import com.syrenix.model.AttrElement;
import com.syrenix.model.StyleEntry;
import com.syrenix.template.TemplateImpl;
import com.syrenix.ui.BaseDialog;
import com.syrenix.ui.ElementTypePanel;
import com.syrenix.ui.HtmlDialog;
import com.syrenix.ui.StyleCellRenderer;
import com.syrenix.ui.StyleListRenderer;
import com.syrenix.ui.TabPanel;
import com.syrenix.ui.TabbedPane;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DesignerTest {

  /**
   * JUnit makes a new directory for each test and deletes it afterwards.
   */
  @TempDir
  Path dir;
  Engine engine;
  File tpl;

  /**
   * Like Runnable, but the step may throw checked exceptions.
   */
  interface Step { void run() throws Exception; }

  static void onEdt(Step s) throws Exception {
    // One-slot holder, since the lambda cannot assign a local; an exception caught on the event
    // thread is rethrown here on the test thread, so the test still fails.
    Exception[] failure= new Exception[1];
    SwingUtilities.invokeAndWait(() -> {
      try { s.run(); } catch (Exception ex) { failure[0]= ex; }
    });
    if (failure[0]!=null)
      throw failure[0];
  }

  @BeforeEach
  void open() throws Exception {
    // Skips the test on a headless machine before any file is copied.
    assumeFalse(GraphicsEnvironment.isHeadless(), "no display");
    // Resources are copied flat by file name, so the configuration, model type and template sit
    // side by side in dir.
    for (String name : new String[] {"txt/syrenix.config", "txt/shop.xmltype", "designer/report.tpl"})
      Files.copy(new File(getClass().getResource("/" + name).toURI()).toPath(), dir.resolve(new File(name).getName()));
    engine= (Engine)TemplateEngine.open(dir.resolve("syrenix.config").toString());
    tpl= dir.resolve("report.tpl").toFile();
    // Opening a template creates a window, so it runs on the event thread.
    onEdt(() -> engine.openTemplate(tpl.getPath()));
  }

  @AfterEach
  void close() throws Exception {
    // Disposes dialogs as well as designer windows, so the next test's windows() finds only its
    // own designer.
    onEdt(() -> { for (Window w : Window.getWindows()) w.dispose(); });
  }

  /**
   * Only displayable AppContext windows count, which skips disposed windows that Window.getWindows
   * still returns.
   */
  static List<AppContext> windows() {
    List<AppContext> list= new ArrayList<>();
    for (Window w : Window.getWindows())
      if (w instanceof AppContext && w.isDisplayable())
        list.add((AppContext)w);
    return list;
  }

  /**
   * Starts at the root reached from the selected node and follows the child indexes in turn; with
   * no indexes the root itself is returned.
   */
  static BaseNode node(AppContext w, int... path) {
    BaseNode n= (BaseNode)w.getSelectedNode().getRoot();
    for (int i : path)
      n= (BaseNode)n.getChildAt(i);
    return n;
  }

  /**
   * Clicks the first item whose text matches, failing if that item is disabled or no item matches.
   */
  static void click(JPopupMenu menu, String command) {
    for (Component c : menu.getComponents())
      if (c instanceof JMenuItem && command.equals(((JMenuItem)c).getText())) {
        assertTrue(c.isEnabled(), command);
        ((JMenuItem)c).doClick();
        return;
      }
    fail("no " + command);
  }

  /**
   * Depth-first with each parent before its descendants, so get(0) is the first match in that
   * order.
   */
  static <T> List<T> find(Container c, Class<T> type, List<T> found) {
    for (Component child : c.getComponents()) {
      if (type.isInstance(child))
        found.add(type.cast(child));
      if (child instanceof Container)
        find((Container)child, type, found);
    }
    return found;
  }

  @Test
  void showsTheTemplateTreeInOneWindowPerFile() throws Exception {
    List<AppContext> open= windows();
    assertEquals(1, open.size());
    AppContext w= open.get(0);
    assertTrue(w.isShowing());
    // Canonical paths are compared because the title may write the template path in another form.
    assertEquals(tpl.getCanonicalPath(), new File(w.getTitle()).getCanonicalPath());
    BaseNode root= node(w);
    assertSame(w.template.getRootElement(), root.getItem());
    assertInstanceOf(PasteableNode.class, root);
    // The root has four children: index 0 a wrapped paragraph and index 2 a pasteable table with
    // one child.
    assertEquals(4, root.getChildCount());
    assertInstanceOf(NodeWrapper.class, node(w, 0));
    assertInstanceOf(PasteableNode.class, node(w, 2));
    assertEquals(1, node(w, 2).getChildCount());
    assertEquals("Table: Prices", w.describe(node(w, 2).getItem()));
    assertEquals("Paragraph [header]", w.describe(node(w, 0).getItem()));

    // The same file reached through "." is expected to reuse the open window, so the window list
    // is unchanged.
    onEdt(() -> engine.openTemplate(dir.resolve(".").resolve("report.tpl").toString()));
    assertEquals(open, windows());
  }

  @Test
  void pastesResizesAndSaves() throws Exception {
    AppContext w= windows().get(0);
    onEdt(() -> {
      // Copies the query at index 3 and pastes it into the table at index 2; the paste becomes the
      // table's first child, is a new element, and marks the window title with " *".
      click(node(w, 3).getPopupMenu(), BaseNode.COPY);
      click(node(w, 2).getPopupMenu(), AppContext.PASTE);
    });
    AttrElement table= (AttrElement)node(w, 2).getItem();
    assertEquals(2, table.getChildCount());
    AttrElement pasted= (AttrElement)table.getChildElements().nextElement();
    assertEquals(3, pasted.getTypeId());
    assertNotSame(node(w, 3).getItem(), pasted);
    assertSame(pasted, node(w, 2, 0).getItem());
    assertTrue(w.getTitle().endsWith(" *"));

    // the root's rows: drag the bottom edge of the first (24 pixels: 18 pt) down to 60
    onEdt(() -> {
      // Finishing a selection change on the root shows its rows; validate lays them out before
      // they are measured.
      node(w).selection.finishChange(node(w));
      w.validate();
    });
    List<SizedItemPanel> rows= find(w.getContentPane(), SizedItemPanel.class, new ArrayList<>());
    assertEquals(4, rows.size());
    SizedItemPanel row= rows.get(0);
    // The expected height is the 24-pixel row plus three single pixels.
    assertEquals(1 + 1 + 24 + 1, row.getHeight());
    onEdt(() -> {
      // The press lands on the last pixel row of the panel, its bottom edge.
      int y= row.getHeight() - 1;
      row.dispatchEvent(new MouseEvent(row, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 5, y, 1, false, MouseEvent.BUTTON1));
      row.dispatchEvent(new MouseEvent(row, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, 5, 60, 1, false, MouseEvent.BUTTON1));
      // At 24 pixels to 18 pt, 43.5 pt is 58 pixels, two less than the 60 pixels the height is
      // dragged to.
      assertEquals("Height: 43.5 pt", row.formatHeight(PaintListener.RESIZE_HEIGHT, new java.awt.Dimension(10, 60)));
      row.dispatchEvent(new MouseEvent(row, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 60, 1, false, MouseEvent.BUTTON1));
      // a new row from the panel's menu is drawn with the default height of 20 pixels
      JMenu rowMenu= (JMenu)find(w.getContentPane(), ScrollingNodePanel.class, new ArrayList<>()).get(0).createPopupMenu().getComponent(0);
      // The second item of the panel menu's first submenu adds a row; the checks after saving find
      // it first, at 20 pixels and with no stored height.
      rowMenu.getItem(1).doClick();
      w.save();
    });
    // Saving clears the " *" that marked unsaved changes.
    assertFalse(w.getTitle().endsWith(" *"));
    onEdt(() -> w.validate());
    assertEquals(1 + 1 + 20 + 1, find(w.getContentPane(), SizedItemPanel.class, new ArrayList<>()).get(0).getHeight());

    // A fresh TemplateImpl reads the file from disk, so only what was written gets checked.
    TemplateImpl reloaded= new TemplateImpl(engine);
    reloaded.loadFile(tpl, null);
    AttrElement root= reloaded.getRootElement();
    Vector header= root.getChildren("header");
    // The resized header row is stored with a height of 43.5.
    assertEquals("43.5", ((AttrElement)header.get(0)).getProperty("height"));
    AttrElement added= (AttrElement)root.getChildElements().nextElement();
    assertEquals(2, added.getTypeId());
    assertNull(added.getProperty("height"));
    AttrElement savedTable= (AttrElement)root.getChildren(null).get(2);
    assertEquals(12, savedTable.getTypeId());
    assertEquals(3, ((AttrElement)savedTable.getChildElements().nextElement()).getTypeId());
    // The pasted query inside the saved table keeps its queryKey 'label'.
    assertEquals("label", ((AttrElement)savedTable.getChildElements().nextElement()).getProperty("queryKey"));
  }

  /**
   * Moves the selection to the node at path and lays the window out again.
   */
  static void select(AppContext w, int... path) {
    node(w).selection.finishChange(node(w, path));
    w.validate();
  }

  @Test
  void ctrlCAndCtrlVOnTheFocusedTreePasteIntoTheSelectedContainer() throws Exception {
    AppContext w= windows().get(0);
    JTree tree= find(w.getContentPane(), JTree.class, new ArrayList<>()).get(0);
    onEdt(() -> tree.requestFocusInWindow());
    // Focus moves asynchronously, so this polls up to 50 times at 20 ms, about one second, before
    // the key events are sent.
    for (int i= 0; i<50 && !tree.isFocusOwner(); i++)
      Thread.sleep(20);
    assertTrue(tree.isFocusOwner());
    onEdt(() -> {
      select(w, 3);
      // Ctrl+C while the query is selected and Ctrl+V while the table is selected are expected to
      // act like the menu copy and paste.
      tree.dispatchEvent(new KeyEvent(tree, KeyEvent.KEY_PRESSED, 0, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_C, KeyEvent.CHAR_UNDEFINED));
      select(w, 2);
      tree.dispatchEvent(new KeyEvent(tree, KeyEvent.KEY_PRESSED, 0, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_V, KeyEvent.CHAR_UNDEFINED));
    });
    AttrElement table= (AttrElement)node(w, 2).getItem();
    assertEquals(2, table.getChildCount());
    assertEquals("Query: label", w.describe(node(w, 2, 0).getItem()));
    assertNotSame(node(w, 3).getItem(), node(w, 2, 0).getItem());
  }

  @Test
  void aCellPastedIntoARowKeepsItsSectionAndGenerates() throws Exception {
    AppContext w= windows().get(0);
    onEdt(() -> {
      // Copies the first cell of the table's first row and pastes it into that same row; the paste
      // comes first and keeps the "cells" section.
      click(node(w, 2, 0, 0).getPopupMenu(), BaseNode.COPY);
      click(node(w, 2, 0).getPopupMenu(), AppContext.PASTE);
      assertEquals("Cell [cells]", w.describe(node(w, 2, 0, 0).getItem()));
      w.save();
    });
    // The data file is copied only here, because only generation reads it.
    Files.copy(new File(getClass().getResource("/txt/shop.xml").toURI()).toPath(), dir.resolve("shop.xml"));
    // Generates TXT output from the saved template into dir; the file read back is named after the
    // template.
    Launcher.generate(engine, tpl.getPath(), "TXT", dir.toString(), null, dir.resolve("shop.xml").toString());
    assertEquals(List.of("Books of Corner Books", "Java", "Ants", "Zoo", "Birds", "30  30", "12  12", "0   0", "8   8"),
      Files.readAllLines(dir.resolve("report.txt")));
  }

  @Test
  void viewingContainersLeavesTheTemplateUnchanged() throws Exception {
    AppContext w= windows().get(0);
    // The file text is compared before and after, so any change made by merely viewing shows up.
    String before= Files.readString(tpl.toPath());
    onEdt(() -> {
      // Selecting each container must not mark the window modified, and saving must write the same
      // text back.
      for (int[] path : new int[][] {{1}, {2}, {2, 0}, {2, 0, 0}, {3}})
        select(w, path);
      assertFalse(w.getTitle().endsWith(" *"));
      w.save();
    });
    assertEquals(before, Files.readString(tpl.toPath()));
  }

  static List<String> titles(TabbedPane tabs) {
    List<String> list= new ArrayList<>();
    for (int i= 0; i<tabs.getTabCount(); i++)
      list.add(tabs.getTitleAt(i));
    return list;
  }

  @Test
  void processElementPagesHoldTheProcessingTabs() throws Exception {
    AppContext w= windows().get(0);
    onEdt(() -> {
      // Opens properties once through the selected node's action and once through the table's
      // popup menu, giving two dialogs.
      w.getSelectedNode().actionPerformed(new ActionEvent(w, 0, BaseNode.PROPERTIES));
      click(node(w, 2).getPopupMenu(), BaseNode.PROPERTIES);
    });
    List<BaseDialog> dialogs= new ArrayList<>();
    // The first showing dialog found is taken as the section's and the second as the table's.
    for (Window d : Window.getWindows())
      if (d instanceof BaseDialog && d.isShowing())
        dialogs.add((BaseDialog)d);
    assertEquals(2, dialogs.size());
    // a section (kind 1): the properties and the processing tabs only
    List<TabbedPane> section= find(dialogs.get(0).getContentPane(), TabbedPane.class, new ArrayList<>());
    assertEquals(List.of("Properties", "Processing"), titles(section.get(0)));
    // The table dialog's panes come in depth-first order: the outer tabs, the tabs inside
    // Processing, then the Step, Init and Finish tabs, whose parent TabPanel carries the
    // "Init/Step/Finish" title.
    List<TabbedPane> table= find(dialogs.get(1).getContentPane(), TabbedPane.class, new ArrayList<>());
    assertEquals(List.of("Properties", "Processing", "Condition", "Item Menu"), titles(table.get(0)));
    assertEquals(List.of("Processing", "Grouping", "Init/Step/Finish", "Extra"), titles(table.get(1)));
    assertEquals(List.of("Step", "Init", "Finish"), titles(table.get(2)));
    assertEquals("Init/Step/Finish", ((TabPanel)table.get(2).getParent()).getTitle());
  }

  @Test
  void movingAndRemovingKeepTreeLayoutAndSelectionInStep() throws Exception {
    AppContext w= windows().get(0);
    onEdt(() -> {
      PasteableNode root= (PasteableNode)node(w);
      BaseNode query= node(w, 3), table= node(w, 2);
      // Moving the query to the front is expected to also select it.
      root.moveChild(query, 0);
      assertSame(query, node(w, 0));
      assertSame(query, w.getSelectedNode());
      // The child layout object is kept to check that removing and inserting reuse the same
      // instance.
      ChildTree layout= (ChildTree)root.getChildren();
      root.removeChild(table);
      assertEquals(3, root.getChildCount());
      assertNull(table.getParent());
      // the selection, taken before the removal, stays on the moved node
      assertSame(query, w.getSelectedNode());
      // Inserting the table again at index 1 selects it.
      root.insertChild(table, 1);
      assertSame(table, w.getSelectedNode());
      assertSame(layout, root.getChildren());
    });
  }

  /**
   * Sizes the component and paints it into an off-screen RGB image, so pixel colours can be read
   * without showing it.
   */
  static BufferedImage paint(JComponent c, int w, int h) {
    c.setSize(w, h);
    BufferedImage img= new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
    Graphics g= img.getGraphics();
    c.paint(g);
    g.dispose();
    return img;
  }

  @Test
  void dialogsAndRenderersShowTheirData() throws Exception {
    AppContext w= windows().get(0);
    // The proxy answers only getAttributeName, isRequired and getHelpText, and returns null for
    // every other method.
    DSMAttrDefinition id= (DSMAttrDefinition)Proxy.newProxyInstance(getClass().getClassLoader(),
      new Class[] {DSMAttrDefinition.class}, (p, m, a) -> m.getName().equals("getAttributeName") ? "id"
        : m.getName().equals("isRequired") ? Boolean.TRUE : m.getName().equals("getHelpText") ? "The book's number" : null);
    DSMElementType book= new AbstractDSMElementType() {
      public String getName() { return "book"; }
      public String getDescription() { return "A book of the shop"; }
      public DSMAttrDefinition[] getAttributeDefinitions() { return new DSMAttrDefinition[] {id}; }
      public boolean validate(com.syrenix.api.dsm.DSMElement e) { return true; }
    };
    onEdt(() -> {
      // As the tooltip asserted below shows, the title entry is a paragraph style of 14 pt; the
      // code entry differs in kind and size.
      StyleEntry title= new StyleEntry("Heading of the first level", 0, 14), code= new StyleEntry("Code", 1, 10);
      title.setMarked(true);
      JTable table= new JTable(new Object[][] {{title}, {code}}, new Object[] {"Style"});
      table.setSize(120, 100);
      table.doLayout();
      StyleCellRenderer cells= new StyleCellRenderer(w, false);
      cells.getTableCellRendererComponent(table, title, false, false, 0, 0);
      assertEquals("Heading of the first level", cells.getText());
      assertEquals("Heading of the first level (paragraph, 14 pt)", cells.getToolTipText());
      Icon paragraph= cells.getIcon();
      // The pixel at the left edge, halfway down, is expected in the table's foreground colour for
      // the marked entry and in its background colour for the unmarked one.
      assertEquals(rgb(table.getForeground()), paint(cells, 80, 18).getRGB(0, 9) & 0xFFFFFF);
      cells.getTableCellRendererComponent(table, code, false, false, 1, 0);
      assertNotSame(paragraph, cells.getIcon());
      assertNull(cells.getToolTipText());
      assertEquals(rgb(table.getBackground()), paint(cells, 80, 18).getRGB(0, 9) & 0xFFFFFF);

      JList list= new JList();
      StyleListRenderer items= new StyleListRenderer(w, list);
      items.getListCellRendererComponent(list, code, 0, false, false);
      Icon enabled= items.getIcon();
      // Rendering for a disabled list is expected to give a different icon object.
      list.setEnabled(false);
      items.getListCellRendererComponent(list, code, 0, false, false);
      assertNotSame(enabled, items.getIcon());

      // The panel shows the type name in a field that cannot be edited.
      ElementTypePanel panel= new ElementTypePanel(w, book);
      JTextField field= find(panel, JTextField.class, new ArrayList<>()).get(0);
      assertEquals("book", field.getText());
      assertFalse(field.isEditable());
      ElementTypeDialog explorer= new ElementTypeDialog(w, book);
      JTable attrs= find(explorer.getContentPane(), JTable.class, new ArrayList<>()).get(0);
      // The attribute row lists the name, "yes" for a required attribute, and the help text.
      assertEquals(List.of("id", "yes", "The book's number"), List.of(attrs.getValueAt(0, 0), attrs.getValueAt(0, 1), attrs.getValueAt(0, 2)));
      assertEquals("A book of the shop", find(explorer.getContentPane(), JTextArea.class, new ArrayList<>()).get(0).getText());
      explorer.dispose();

      HtmlDialog help= new HtmlDialog(w, "<html><body><b>Help</b> text</body></html>");
      // The help dialog is at least 460 by 430 pixels, and its HTML shows as the text "Help text"
      // in a pane that cannot be edited.
      assertTrue(help.getWidth() >= 460 && help.getHeight() >= 430);
      JEditorPane text= find(help.getContentPane(), JEditorPane.class, new ArrayList<>()).get(0);
      assertEquals("Help text", text.getDocument().getText(0, text.getDocument().getLength()).trim());
      assertFalse(text.isEditable());
      help.dispose();
    });
  }

  /**
   * Drops the alpha byte, so a colour compares with a pixel read from a TYPE_INT_RGB image, whose
   * alpha is always full.
   */
  static int rgb(java.awt.Color c) {
    return c.getRGB() & 0xFFFFFF;
  }
}
