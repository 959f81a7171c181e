package com.syrenix.common;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;

/**
 * Window sizes and colour codes for dialogs.
 */
public final class GuiUtil {

  private GuiUtil() {
  }

  /**
   * Sets the size and the minimum size of the window, both kept within the screen.
   */
  public static void setWindowSize(Window w, int width, int height, int minWidth, int minHeight) {
    Rectangle screen= screenBounds();
    w.setMinimumSize(new Dimension(Math.min(minWidth, screen.width), Math.min(minHeight, screen.height)));
    w.setSize(Math.min(width, screen.width), Math.min(height, screen.height));
  }

  public static void centerOnScreen(Window w) {
    Rectangle screen= screenBounds();
    w.setLocation(screen.x+(screen.width-w.getWidth())/2, screen.y+(screen.height-w.getHeight())/2);
  }

  /**
   * Upper-case hex digits, at least six (an HTML colour code without '#').
   */
  public static String toHex(int value) {
    String s= Integer.toHexString(value).toUpperCase();
    return s.length()>=6 ? s : "000000".substring(s.length())+s;
  }

  /**
   * The red, green and blue of the colour as one number, without alpha.
   */
  public static int encodeColor(Color c) {
    return c.getRGB() & 0xFFFFFF;
  }

  private static Rectangle screenBounds() {
    return GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
  }
}
