package com.syrenix.base;

/**
 * Alignments of an image in its line: 1-3 and 0 give a CSS vertical-align, 4 and 5 a float.
 */
public interface ImageAlign {

  String[] CSS_NAMES= {"baseline", "top", "middle", "bottom", "left", "right"};
}
