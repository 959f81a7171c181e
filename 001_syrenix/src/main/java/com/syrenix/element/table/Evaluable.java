package com.syrenix.element.table;

import com.syrenix.api.generator.GeneratorException;

/**
 * A template element evaluated on each run; isEvaluated tells whether the last run took it.
 */
public interface Evaluable
{
  boolean isEvaluated();

  void evaluate(EvalContext context) throws GeneratorException;
}
