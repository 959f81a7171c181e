package com.syrenix.element.table;

/**
 * A node of a document being written that content, such as anchors, can be placed in.
 */
public interface ContentNode
{
  /**
   * The kind of node: 0 a document context, 2 a block renderer.
   */
  int getKind();

  OutputWriter getWriter();
}
