/*
 * Tests the Swing pieces of the UI package by painting them into off-screen images and reading
 * pixels, or by checking insets, bounds and renderer state. Attrs is a map-backed AttributeSet
 * that feeds style values to the borders and labels. paint sizes and lays out a component, fills a
 * white background, paints the component and returns the image. rgb drops the alpha byte so
 * colours can be compared with masked getRGB results. The tests cover three border kinds, two
 * layouts, a table renderer that shows a vector of mixed items, tooltip sources for trees and
 * table cells, and sub- and superscript labels.
 */
package com.syrenix.ui;

import static org.junit.jupiter.api.Assertions.*;

import com.syrenix.engine.StyledLabel;
import com.syrenix.engine.attr.Attribute;
import com.syrenix.engine.attr.AttributeSet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.Test;

class UiComponentsTest {

  /** Attributes by id; a missing one gives null, 0 or false. */
  static class Attrs implements AttributeSet {
    /**
     * Keys are boxed Integer ids; values are whatever the test puts in, and each getter casts them
     * to the type it returns.
     */
    Map values= new HashMap();
    Attrs put(int id, Object v) { values.put(id, v); return this; }
    /**
     * The returned lambda ignores the id it was made for and looks up whatever id it is given in
     * the same map, so Attribute must be a single-method interface.
     */
    public Attribute getAttribute(int id) { return values.containsKey(id) ? i -> values.get(i) : null; }
    public String getString(int id) { return (String)values.get(id); }
    /**
     * A missing id gives 0, but a value present under an id must be a Number or the cast throws.
     */
    public int getInt(int id) { Object v= values.get(id); return v!=null ? ((Number)v).intValue() : 0; }
    public boolean getBoolean(int id) { return Boolean.TRUE.equals(values.get(id)); }
    public Color getColor(int id) { return (Color)values.get(id); }
    public float lengthValue(int id) { Object v= values.get(id); return v!=null ? ((Number)v).floatValue() : 0f; }
  }

  static BufferedImage paint(JComponent c, int w, int h) {
    // Without setSize and doLayout the component and its children would have zero bounds and paint
    // nothing.
    c.setSize(w, h);
    c.doLayout();
    // TYPE_INT_RGB has no alpha channel, so getRGB on it always sets the top byte, which is why
    // the callers mask results with 0xFFFFFF.
    BufferedImage img= new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
    Graphics g= img.getGraphics();
    g.setColor(Color.white);
    // The white fill makes every pixel the component leaves unpainted read as white in the
    // assertions.
    g.fillRect(0, 0, w, h);
    c.paint(g);
    g.dispose();
    return img;
  }

  static int rgb(Color c) {
    return c.getRGB() & 0xFFFFFF;
  }

  @Test
  void bordersGiveTheirInsetsAndPaintTheirSides() {
    JPanel panel= new JPanel();
    panel.setBackground(Color.white);
    StyledBorder styled= new StyledBorder(1);
    int all= 36<<20;
    // The three ids OR 1, 2 and 3 into the same base that is passed as loadUniform's last
    // argument.
    styled.loadUniform(new Attrs().put(all|1, 2).put(all|2, 1).put(all|3, Color.red), all);
    panel.setBorder(styled);
    assertEquals(new Insets(7, 7, 7, 7), styled.getBorderInsets(panel));
    BufferedImage img= paint(panel, 20, 20);
    // double, 2 pixels a line: line, gap, line
    assertEquals(rgb(Color.red), img.getRGB(10, 0) & 0xFFFFFF);
    assertEquals(rgb(Color.white), img.getRGB(10, 2) & 0xFFFFFF);
    assertEquals(rgb(Color.red), img.getRGB(10, 5) & 0xFFFFFF);
    assertEquals(rgb(Color.red), img.getRGB(19, 10) & 0xFFFFFF);

    // setColor alone changes the reported insets: the test expects 2 on each side with blue and 0
    // with null, so a null colour leaves no border space.
    styled.setColor(Color.blue, all);
    assertEquals(new Insets(2, 2, 2, 2), styled.getBorderInsets(panel));
    img= paint(panel, 20, 20);
    assertEquals(rgb(Color.blue), img.getRGB(0, 10) & 0xFFFFFF);
    assertEquals(rgb(Color.white), img.getRGB(1, 10) & 0xFFFFFF);
    styled.setColor(null, all);
    assertEquals(new Insets(0, 0, 0, 0), styled.getBorderInsets(panel));

    PaddingBorder padding= new PaddingBorder();
    // Each value goes through the lambda, which doubles and rounds it (1, 2, 3, -4 become 2, 4, 6,
    // -8). The expected Insets(6, 2, 0, 4) fits ids 1 to 4 giving left, right, top and bottom,
    // with the negative bottom raised to 0 and the passed-in 9s replaced.
    padding.load(new Attrs().put(1, 1).put(2, 2).put(3, 3).put(4, -4), new int[] {1, 2, 3, 4}, v -> Math.round(v*2));
    assertEquals(new Insets(6, 2, 0, 4), padding.getBorderInsets(panel, new Insets(9, 9, 9, 9)));

    ShadowBorder shadow= new ShadowBorder();
    panel.setBorder(shadow);
    // The shadow border's insets are uneven: 1 at the top, none at the left, and 2 at the bottom
    // and right.
    assertEquals(new Insets(1, 0, 2, 2), panel.getInsets());
    img= paint(panel, 10, 10);
    // The top edge at (3, 0) is the dark shadow colour, the bottom-right pixel (9, 9) is the
    // highlight, and the inside at (3, 3) stays white.
    assertEquals(rgb(MetalLookAndFeel.getControlDarkShadow()), img.getRGB(3, 0) & 0xFFFFFF);
    assertEquals(rgb(MetalLookAndFeel.getControlHighlight()), img.getRGB(9, 9) & 0xFFFFFF);
    assertEquals(rgb(Color.white), img.getRGB(3, 3) & 0xFFFFFF);
  }

  static JComponent box(int w, int h) {
    JComponent c= new JComponent() {};
    c.setPreferredSize(new Dimension(w, h));
    return c;
  }

  @Test
  void layoutsPlaceTheirChildren() {
    // The gap is 5 and children align to the bottom; the second child gets the constraint {2, 0}.
    JPanel row= new JPanel(new AlignLayout(5, AlignLayout.BOTTOM));
    row.add(box(10, 10));
    row.add(box(20, 30), new int[] {2, 0});
    row.add(box(10, 20));
    // The expected width 47 shows the constraint's 2 replacing the gap of 5 before the second
    // child, while the default gap still follows it.
    assertEquals(new Dimension(10+2+20+5+10, 30), row.getPreferredSize());
    row.setSize(60, 40);
    row.doLayout();
    // With a height of 40 and bottom alignment, each y is 40 minus the child's height (30, 10,
    // 20), and each x adds the gap rule above: 0, 10 + 2 = 12, 12 + 20 + 5 = 37.
    assertEquals(new Rectangle(0, 30, 10, 10), row.getComponent(0).getBounds());
    assertEquals(new Rectangle(12, 10, 20, 30), row.getComponent(1).getBounds());
    assertEquals(new Rectangle(37, 20, 10, 20), row.getComponent(2).getBounds());

    // The gap is 2, and the child with weight 0 keeps its preferred width of 20.
    JPanel weighted= new JPanel(new ProportionalLayout(ProportionalLayout.HORIZONTAL, 2, new int[] {1, 0, 1, 1}));
    for (int i= 0; i<4; i++)
      weighted.add(box(20, 10));
    weighted.setSize(126, 10);
    weighted.doLayout();
    int[] widths= new int[4], xs= new int[4];
    for (int i= 0; i<4; i++) {
      widths[i]= weighted.getComponent(i).getWidth();
      xs[i]= weighted.getComponent(i).getX();
    }
    // 126 - 20 fixed - 3 gaps of 2 = 100 for weights 1, 1, 1
    assertArrayEquals(new int[] {33, 20, 33, 34}, widths);
    // Each x is the previous x plus that width plus the gap of 2: 0, 35, 35 + 20 + 2 = 57, 57 + 33
    // + 2 = 92.
    assertArrayEquals(new int[] {0, 35, 57, 92}, xs);
  }

  @Test
  void tableRendererShowsEachItemInItsOwnStyle() {
    JTable table= new JTable(1, 1);
    table.setForeground(Color.black);
    StyledTableCellRenderer renderer= new StyledTableCellRenderer();
    javax.swing.Icon icon= new javax.swing.ImageIcon(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB));
    // The items are a plain string, a StyledValue with bold, underline and red, another string and
    // an icon; the renderer builds one StyledLabel per item in a panel held as its component 0.
    Vector v= new Vector(Arrays.asList("a",
      new StyledTableCellRenderer.StyledValue("b", StyledTableCellRenderer.BOLD_FLAG|StyledTableCellRenderer.UNDERLINE_FLAG, Color.red),
      "c", icon));
    renderer.getTableCellRendererComponent(table, v, false, false, 0, 0);
    JPanel cells= (JPanel)renderer.getComponent(0);
    StyledLabel a= (StyledLabel)cells.getComponent(0), b= (StyledLabel)cells.getComponent(1),
      c= (StyledLabel)cells.getComponent(2), d= (StyledLabel)cells.getComponent(3);
    assertEquals("b", b.getText());
    assertEquals(Color.red, b.getForeground());
    assertTrue(b.getFont().isBold());
    // a coloured item's colour does not carry over to the items before or after it
    assertEquals(Color.black, a.getForeground());
    assertEquals(Color.black, c.getForeground());
    assertFalse(a.getFont().isBold());
    assertSame(icon, d.getIcon());
    assertNull(d.getText());

    // The labels from the first call are reused: a is the same object, now drawn with the
    // selection foreground, and labels beyond the vector's size are hidden instead of removed.
    renderer.getTableCellRendererComponent(table, new Vector(Arrays.asList("x")), true, false, 0, 0);
    assertEquals(table.getSelectionForeground(), a.getForeground());
    assertTrue(a.isVisible());
    assertFalse(b.isVisible() || c.isVisible() || d.isVisible());
    // an empty value after an icon shows a blank label without the icon
    renderer.getTableCellRendererComponent(table, new Vector(Arrays.asList(icon)), false, false, 0, 0);
    renderer.getTableCellRendererComponent(table, new Vector(), false, false, 0, 0);
    assertNull(a.getIcon());
  }

  /**
   * The node supplies its own tooltip text, so the tree can ask the node instead of building text
   * from the row.
   */
  static class TipNode extends DefaultMutableTreeNode implements TooltipProvider {
    TipNode(String s) { super(s); }
    public String getToolTip(Object value, boolean isClipped) { return "tip " + value + (isClipped ? " clipped" : ""); }
  }

  @Test
  void tooltipsComeFromTheNodeOrTheCutOffText() {
    JTree tree= new TooltipTree(new javax.swing.tree.DefaultTreeModel(new TipNode("root")));
    tree.setSize(200, 100);
    Rectangle r= tree.getRowBounds(0);
    // The mouse point lies 2 pixels inside row 0, so the tree asks that row's node for its
    // tooltip.
    MouseEvent at= new MouseEvent(tree, MouseEvent.MOUSE_MOVED, 0, 0, r.x + 2, r.y + 2, 0, false);
    assertEquals("tip root", tree.getToolTipText(at));

    // The first text is wider than the 60-pixel column and ends in spaces, while "ab" fits.
    JTable table= new JTable(new Object[][] {{"a rather long text that is cut off  "}, {"ab"}}, new Object[] {"c"});
    table.setSize(60, 100);
    table.doLayout();
    TooltipCellRenderer renderer= new TooltipCellRenderer(false);
    renderer.getTableCellRendererComponent(table, table.getValueAt(0, 0), false, true, 0, 0);
    // A cut-off cell shows its whole text, with trailing spaces trimmed, as its tooltip; a cell
    // that fits gets none.
    assertEquals("a rather long text that is cut off", renderer.getToolTipText());
    renderer.getTableCellRendererComponent(table, table.getValueAt(1, 0), false, true, 1, 0);
    assertNull(renderer.getToolTipText());
    // the cell's own (no-focus) border of 1 pixel, then the 2 pixel pad
    assertEquals(3, renderer.getInsets().left);
  }

  /**
   * On the white background from paint, the first row holding any pixel whose blue channel is
   * below 128 is where the ink starts; -1 means no ink at all.
   */
  static int topInkRow(BufferedImage img) {
    for (int y= 0; y<img.getHeight(); y++)
      for (int x= 0; x<img.getWidth(); x++)
        if ((img.getRGB(x, y) & 0xFF)<128)
          return y;
    return -1;
  }

  @Test
  void scriptLabelDrawsSubAndSuperscriptSmaller() {
    Attrs attrs= new Attrs().put(34603009, "Dialog").put(34668545, 20).put(34734081, true).put(36700161, Color.black);
    JLabel plain= new JLabel("Xg");
    plain.setFont(new Font("Dialog", Font.BOLD, 20));
    ScriptLabel sup= new ScriptLabel("Xg"), sub= new ScriptLabel("Xg");
    // attrs is shared and changed in place: the second put replaces the value under 35651587
    // before sub.applyStyle runs, so sup must take what it needs during its own call.
    sup.applyStyle(attrs.put(35651587, 2));
    sub.applyStyle(attrs.put(35651587, 1));
    // The superscript font is 15, three quarters of the size 20 given in attrs.
    assertEquals(15f, sup.getFont().getSize2D());
    assertTrue(sup.getFont().isBold());
    assertEquals(SwingConstants.TOP, sup.getVerticalAlignment());
    assertEquals(SwingConstants.BOTTOM, sub.getVerticalAlignment());
    // both keep the line height of the base font
    assertEquals(plain.getPreferredSize().height, sup.getPreferredSize().height);
    assertEquals(plain.getPreferredSize().height, sub.getPreferredSize().height);
    // A smaller y means higher, so the superscript's ink must start above the subscript's.
    assertTrue(topInkRow(paint(sup, 60, 40)) < topInkRow(paint(sub, 60, 40)));
  }
}
