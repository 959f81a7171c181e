package com.syrenix.engine;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

/**
 * Border and frame helpers. The message log marks the first line of each entry with a frame
 * character given by its code.
 */
public final class BorderUtil {

  private BorderUtil() {
  }

  public static char fromCode(int code) {
    return (char)code;
  }

  public static String toText(char c) {
    return String.valueOf(c);
  }

  /**
   * A border with fixed insets that paints nothing; subclasses paint.
   */
  public static class BaseBorder extends AbstractBorder {
    private Insets insets;

    public BaseBorder() {
      this(new Insets(0, 0, 0, 0));
    }

    public BaseBorder(Insets insets) {
      this.insets= insets;
    }

    public Insets getBorderInsets(Component c) {
      return (Insets)insets.clone();
    }

    /**
     * Copies the one-argument form, so a subclass overrides that one only.
     */
    public Insets getBorderInsets(Component c, Insets in) {
      Insets from= getBorderInsets(c);
      in.set(from.top, from.left, from.bottom, from.right);
      return in;
    }
  }

  /**
   * Applies each of its borders that is set, outermost (index 0) first, each inside the insets of
   * the ones before it.
   */
  public static class SwitchableBorder implements Border {
    private Border[] borders;

    public SwitchableBorder(Border[] borders) {
      this.borders= borders;
    }

    public void setBorderAt(int index, Border border) {
      borders[index]= border;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
      for (int i= 0; i<borders.length; i++) {
        if (borders[i]==null)
          continue;
        borders[i].paintBorder(c, g, x, y, width, height);
        Insets in= borders[i].getBorderInsets(c);
        x+= in.left;
        y+= in.top;
        width-= in.left+in.right;
        height-= in.top+in.bottom;
      }
    }

    public Insets getBorderInsets(Component c) {
      Insets sum= new Insets(0, 0, 0, 0);
      for (int i= 0; i<borders.length; i++)
        if (borders[i]!=null) {
          Insets in= borders[i].getBorderInsets(c);
          sum.set(sum.top+in.top, sum.left+in.left, sum.bottom+in.bottom, sum.right+in.right);
        }
      return sum;
    }

    public boolean isBorderOpaque() {
      return false;
    }
  }

  /**
   * A titled frame with empty space of the given widths inside it.
   */
  public static Border createTitledBorder(String title, int top, int left, int bottom, int right) {
    return BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(title),
      BorderFactory.createEmptyBorder(top, left, bottom, right));
  }

  /**
   * Not editable, with the background of a label.
   */
  public static void makeReadOnly(JTextField field) {
    field.setEditable(false);
    field.setBackground(new JLabel().getBackground());
  }

  /**
   * Gives the target the preferred height of the reference.
   */
  public static void matchHeight(JComponent target, JComponent reference) {
    Dimension d= target.getPreferredSize();
    d.height= reference.getPreferredSize().height;
    target.setPreferredSize(d);
  }

  public static Window getOwnerWindow(Component c) {
    return c instanceof Window ? (Window)c : SwingUtilities.getWindowAncestor(c);
  }

  public static Dialog getOwnerDialog(Component c) {
    return (Dialog)SwingUtilities.getAncestorOfClass(Dialog.class, c);
  }

  /**
   * The borders nested, the first outermost; null ones are left out.
   */
  public static Border combine(Border... borders) {
    Border result= null;
    for (int i= borders.length; --i>=0; )
      if (borders[i]!=null)
        result= result==null ? borders[i] : new CompoundBorder(borders[i], result);
    return result;
  }

  public static Insets createSpacer(int size) {
    return new Insets(size, size, size, size);
  }

  public static Border emptyBorder() {
    return BorderFactory.createEmptyBorder();
  }

  /**
   * True when the label's text needs more width than the bounds give.
   */
  public static boolean isTruncated(JLabel label, Rectangle bounds) {
    return label.getPreferredSize().width>bounds.width;
  }
}
