package com.syrenix.model;

/**
 * The kind of each element type, indexed by the type id: 1 section, 2 text (paragraph, cell),
 * 3 definition (query, calculated value), 4 table, 5 table row; 0 for ids without a type.
 */
public final class ElementKinds {

  public static int[] kinds= {0, 1, 2, 3, 3, 0, 0, 0, 0, 0, 0, 0, 4, 5, 2};

  private ElementKinds() {
  }
}
