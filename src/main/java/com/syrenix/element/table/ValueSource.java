package com.syrenix.element.table;

import com.syrenix.api.generator.GeneratorException;

/**
 * Gives the value of an element or attribute of a record in place of the data's own.
 */
public interface ValueSource
{
  Object getValue(ElementRecord record, EvalContext context) throws GeneratorException;
}
