package com.syrenix.engine;

/**
 * Converts pixels to the display unit with the metrics of a layout. Units are kept as whole
 * hundredths of the display unit, so a value shown to the user has at most two decimals.
 */
public class UnitSystem {

  public static final UnitSystem POINTS= new UnitSystem("pt", LayoutMetrics.SCREEN);

  private String name;
  private LayoutMetrics metrics;

  public UnitSystem(String name, LayoutMetrics metrics) {
    this.name= name;
    this.metrics= metrics;
  }

  /**
   * Hundredths of the display unit for the pixels.
   */
  public int toUnits(int pixels) {
    return Math.round(metrics.pixelsToPoints(pixels)*100);
  }

  /**
   * The display value of the hundredths.
   */
  public float fromUnits(int units) {
    return units/100f;
  }

  /**
   * The value rounded to the two decimals that are shown.
   */
  public float normalize(float value) {
    return Math.round(value*100)/100f;
  }

  public String toString() {
    return name;
  }
}
