package com.syrenix.element.table;

import com.syrenix.api.generator.GeneratorException;

/**
 * A link-capable template element asked whether the current context element is one of its
 * link targets.
 */
public interface HyperlinkSource
{
  /** The context element is a record this element writes. */
  boolean matchesNew(EvalContext context) throws GeneratorException;

  /** As matchesNew; with required, the record must also give its key tuples. */
  boolean matches(EvalContext context, boolean required) throws GeneratorException;

  /** The number of bound key tuples that a hyperlink of the run asks for. */
  int countMatches(EvalContext context) throws GeneratorException;
}
