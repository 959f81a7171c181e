package com.syrenix.engine;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicLabelUI;

/**
 * Paints a style's label; a marked style gets its text emboldened (drawn twice, one pixel apart)
 * and a bar along its left edge.
 */
public class StyleCellUI extends BasicLabelUI {

  private boolean marked;

  public void setMarked(boolean marked) {
    this.marked= marked;
  }

  public void paint(Graphics g, JComponent c) {
    if (!marked) {
      super.paint(g, c);
      return;
    }
    super.paint(g, c);
    g.translate(1, 0);
    super.paint(g, c);
    g.translate(-1, 0);
    g.setColor(c.getForeground());
    g.fillRect(0, 0, 2, c.getHeight());
  }
}
