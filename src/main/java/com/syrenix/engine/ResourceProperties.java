package com.syrenix.engine;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * Properties read from a class path resource (none when the resource is missing), and icons loaded
 * from the class path.
 */
public final class ResourceProperties {

  private static final int ICON_SIZE= 16;

  private Properties properties= new Properties();

  public ResourceProperties(String resPath) {
    InputStream in= ResourceProperties.class.getResourceAsStream(resPath);
    if (in==null)
      return;
    try {
      try {
        properties.load(in);
      }
      finally {
        in.close();
      }
    }
    catch (IOException ex) {
      properties.clear();
    }
    catch (IllegalArgumentException ex) {
      properties.clear();
    }
  }

  public String getString(String key, String def) {
    return properties.getProperty(key, def);
  }

  /**
   * The icon at a class path (taken from the class path root); the default icon when there is
   * none there.
   */
  public Icon loadIcon(String path) {
    String res= path.startsWith("/") ? path.substring(1) : path;
    ClassLoader loader= ResourceProperties.class.getClassLoader();
    URL url= loader!=null ? loader.getResource(res) : ClassLoader.getSystemResource(res);
    return url!=null ? new ImageIcon(url) : loadDefaultIcon();
  }

  /**
   * A grey framed square.
   */
  public Icon loadDefaultIcon() {
    BufferedImage img= new BufferedImage(ICON_SIZE, ICON_SIZE, BufferedImage.TYPE_INT_ARGB);
    Graphics g= img.getGraphics();
    g.setColor(Color.gray);
    g.drawRect(2, 2, ICON_SIZE-5, ICON_SIZE-5);
    g.dispose();
    return new ImageIcon(img);
  }

  /**
   * A transparent square of the same size.
   */
  public Icon loadEmptyIcon() {
    return new ImageIcon(new BufferedImage(ICON_SIZE, ICON_SIZE, BufferedImage.TYPE_INT_ARGB));
  }

  /**
   * A small "..." button that opens a view of its field's value.
   */
  public JButton createExploreButton() {
    JButton b= new JButton("...");
    b.setMargin(new java.awt.Insets(0, 4, 0, 4));
    return b;
  }
}
