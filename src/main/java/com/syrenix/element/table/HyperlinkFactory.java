package com.syrenix.element.table;

import com.syrenix.api.generator.GeneratorException;

/**
 * Makes the hyperlink of one output spot; null when there is none.
 */
public interface HyperlinkFactory
{
  Hyperlink createHyperlink(EvalContext context, boolean skip) throws GeneratorException;
}
