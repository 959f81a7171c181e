package com.syrenix.model;

import com.syrenix.engine.attr.AttributeSet2;

/**
 * The four padding lengths of a box, in display units.
 */
public class PaddingAttributes {

  /**
   * Scratch space: its values hold until the next resolve.
   */
  public static final PaddingAttributes SHARED= new PaddingAttributes();

  public float top, left, bottom, right;

  /**
   * Reads the lengths of the ids, in the order left, right, top, bottom; a length of 0 or less
   * gives 0.
   */
  public void resolve(AttributeSet2 attrs, int[] ids) {
    left= Math.max(0f, attrs.lengthValue(ids[0]));
    right= Math.max(0f, attrs.lengthValue(ids[1]));
    top= Math.max(0f, attrs.lengthValue(ids[2]));
    bottom= Math.max(0f, attrs.lengthValue(ids[3]));
  }
}
