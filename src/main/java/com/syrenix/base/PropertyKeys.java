package com.syrenix.base;

/**
 * Attribute ids of the box of a rule or image element. Sides are in the order left, right, top,
 * bottom; a border id is the base of its style (|1), width (|2) and colour (|3).
 */
public interface PropertyKeys {

  /** Margins of a horizontal rule. */
  int[] MARGIN= {269484033, 269484034, 269484035, 269484036};
  /** Padding of an image. */
  int[] PADDING= {185597953, 185597954, 185597955, 185597956};
  /** Border of an image, on all sides. */
  int BORDER= 186646528;
}
