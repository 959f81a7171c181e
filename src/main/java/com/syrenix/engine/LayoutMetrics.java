package com.syrenix.engine;

import java.awt.Dimension;

/**
 * Lengths of a layout: they are given in points (1/72 inch) and shown on a screen of 96 pixels
 * per inch.
 */
public final class LayoutMetrics {

  /** The metrics every generator lays out with. */
  public static final LayoutMetrics SCREEN= new LayoutMetrics(96);

  private final float pixelsPerPoint;

  public LayoutMetrics(int dpi) {
    pixelsPerPoint= dpi/72F;
  }

  public int toPixels(float points) {
    return Math.round(points*pixelsPerPoint);
  }

  public Dimension toPixels(Object image, float width, float height) {
    return new Dimension(toPixels(width), toPixels(height));
  }

  public float pixelsToPoints(int pixels) {
    return pixels/pixelsPerPoint;
  }

  /**
   * The length rounded to whole pixels, in points.
   */
  public float roundToPixel(float points) {
    return pixelsToPoints(toPixels(points));
  }
}
