/*
 * An immutable pair of floats, compared and hashed by width and height.
 */
package com.syrenix.base;

/**
 * A size in points.
 */
public final class Extent {

  public final float width, height;

  public Extent(float width, float height) {
    this.width= width;
    this.height= height;
  }

  public boolean equals(Object o) {
    return o instanceof Extent && ((Extent)o).width==width && ((Extent)o).height==height;
  }

  public int hashCode() {
    // Mixes the raw float bits as width times 31 plus height, so swapped sizes usually hash apart.
    return Float.floatToIntBits(width)*31+Float.floatToIntBits(height);
  }
}
