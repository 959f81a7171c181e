package com.syrenix.model;

import com.syrenix.engine.ElementList;

/**
 * A section of a container element: its child elements.
 */
public interface ElementContainer {

  ElementList getElementList();

  int getElementCount();
}
