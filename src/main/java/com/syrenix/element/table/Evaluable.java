package com.syrenix.element.table;

import com.syrenix.api.generator.GeneratorException;

/**
 * A template element evaluated on each run; isEvaluated tells whether the last run took it. A
 * frame of a frameset is one.
 */
public interface Evaluable
{
  boolean isEvaluated();

  void evaluate(EvalContext context) throws GeneratorException;

  /** The last run gave it something to show. */
  boolean hasContent();

  /** Its share of the frameset it stands in. */
  int getWeight();

  /** Writes it as a line (a frame of a frameset) at the indent, in tabs. */
  void write(OutputWriter out, int indent);
}
