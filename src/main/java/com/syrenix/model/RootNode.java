package com.syrenix.model;

import java.util.Enumeration;

/**
 * A template element as the designer's tree sees it: a type and child elements.
 */
public interface RootNode {

  Enumeration getChildElements();

  int getTypeId();

  /**
   * True when the element may give up the child.
   */
  boolean canRemove(RootNode child);
}
