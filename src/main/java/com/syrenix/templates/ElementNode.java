/*
 * Binds a block to its element definition and builds one NodeEvaluator for it at construction,
 * kept for the block's lifetime and handed to subclasses.
 */
package com.syrenix.templates;

import com.syrenix.element.table.ElementDefinition;
import com.syrenix.element.table.NodeEvaluator;

/**
 * A block whose records an evaluator matches.
 */
public class ElementNode extends ElementBlock implements ElementParent
{
  private final NodeEvaluator evaluator;

  public ElementNode(ElementDefinition elementType)
  {
    super(elementType);
    evaluator = new NodeEvaluator(elementType);
  }

  protected NodeEvaluator getNodeEvaluator()
  {
    return evaluator;
  }
}
