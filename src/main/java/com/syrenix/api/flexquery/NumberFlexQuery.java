package com.syrenix.api.flexquery;

/**
 * A query whose result type is {@code Number}.
 */
public abstract class NumberFlexQuery extends AbstractFlexQuery {
  public NumberFlexQuery() {
    super(NUMBER_TYPE);
  }
}
