package com.syrenix.element.table;

import com.syrenix.api.dsm.DSMException;
import com.syrenix.api.generator.GeneratorException;

/**
 * Answers whether the context element is a link target of an element: a record of one of the
 * element's target types (property targetTypes; any type without it).
 */
public class NodeEvaluator implements HyperlinkSource
{
  final ElementDefinition definition;
  /** The link-target part that gives the key tuples. */
  HyperlinkContent content;

  public NodeEvaluator(ElementDefinition definition)
  {
    this.definition = definition;
  }

  public boolean matchesNew(EvalContext context) throws GeneratorException
  {
    String types = definition.element.getProperty("targetTypes");
    try
    {
      return context.getContext() != null && (types == null || context.getContext().matches(types));
    }
    catch (DSMException e)
    {
      throw new GeneratorException(e, definition.element);
    }
  }

  public boolean matches(EvalContext context, boolean required) throws GeneratorException
  {
    return matchesNew(context) && (!required || (content != null && content.getKeyTuples(context) != null));
  }

  /**
   * Counts the bound tuples that a hyperlink found; with none bound, the context element's own.
   */
  public int countMatches(EvalContext context) throws GeneratorException
  {
    BindingContext bindings = context.bindings;
    KeyTuple[] own = bindings.getBindingDepth() == 0 && content != null ? content.getKeyTuples(context) : null;
    int n = 0;
    for (int i = 0; i < bindings.getBindingDepth(); i++)
      if (context.getSetFactory().isLinked(bindings.getBound(i))) n++;
    for (int i = 0; own != null && i < own.length; i++)
      if (context.getSetFactory().isLinked(own[i])) n++;
    return n;
  }
}
