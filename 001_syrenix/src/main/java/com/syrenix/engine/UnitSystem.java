package com.syrenix.engine;

/**
 * Converts pixels to the display unit and back. Units are kept as whole hundredths of the display
 * unit, so a value shown to the user has at most two decimals.
 */
public class UnitSystem {

  public static final UnitSystem POINTS= new UnitSystem("pt", 96f/72f);

  private String name;
  private float pixelsPerUnit;

  public UnitSystem(String name, float pixelsPerUnit) {
    this.name= name;
    this.pixelsPerUnit= pixelsPerUnit;
  }

  /**
   * Hundredths of the display unit for the pixels.
   */
  public int toUnits(int pixels) {
    return Math.round(pixels*100/pixelsPerUnit);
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

  public int toPixels(float value) {
    return Math.round(value*pixelsPerUnit);
  }

  public String toString() {
    return name;
  }
}
