package com.syrenix.engine;

/**
 * Turns lengths given in display units into pixels.
 */
public interface AttributeRenderer {

  int toPixels(float length);
}
