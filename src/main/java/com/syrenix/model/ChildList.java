package com.syrenix.model;

/**
 * The child elements of an element, into which new ones are put.
 */
public interface ChildList {

  /**
   * Puts the child at the index, in the default section.
   */
  void insert(int index, AttrElement child);
}
