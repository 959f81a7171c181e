package com.syrenix.element.table;

import com.syrenix.api.generator.GeneratorException;
import com.syrenix.engine.StringUtil;

/**
 * Answers for a block or group whether a record is a link target, once the element's
 * link-target part is attached and resolved.
 */
public class HyperlinkProcessor extends NodeEvaluator implements HyperlinkHandler
{
  /** The definition that owns the element; may be null. */
  private final Object owner;

  HyperlinkProcessor(Object owner, ElementDefinition definition)
  {
    super(definition);
    this.owner = owner;
  }

  public void attach(HyperlinkContent target) throws GeneratorException
  {
    if (content != null && content != target)
      throw new GeneratorException(StringUtil.format("Link targets already attached at %1%", owner != null ? owner : definition.element),
                                   definition.element);
    content = target;
  }

  public boolean isReady()
  {
    return content != null && content.resolved;
  }

  public boolean matchesNew(EvalContext context) throws GeneratorException
  {
    return isReady() && super.matchesNew(context);
  }
}
