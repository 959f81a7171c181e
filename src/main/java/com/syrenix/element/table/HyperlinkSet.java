package com.syrenix.element.table;

import java.util.Vector;

/**
 * The anchors that a hyperlink's keys found.
 */
public class HyperlinkSet
{
  final Vector anchors;

  HyperlinkSet(Vector anchors)
  {
    this.anchors = anchors;
  }
}
