package com.syrenix.element.table;

import com.syrenix.api.generator.GeneratorException;

/**
 * The link-target part of an element that asks its source whether a record is a target.
 */
public class HyperlinkWriter extends HyperlinkContent
{
  private final HyperlinkSource source;

  HyperlinkWriter(ElementDefinition definition, HyperlinkSource source)
  {
    super(definition);
    this.source = source;
  }

  boolean matchesTarget(EvalContext context, ElementRecord record) throws GeneratorException
  {
    return source.matches(context, true);
  }

  int countMatches(EvalContext context) throws GeneratorException
  {
    return source.countMatches(context);
  }
}
