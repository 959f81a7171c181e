package com.syrenix.api.flexquery;

/**
 * A query whose result type is {@code Integer}.
 */
public abstract class IntegerFlexQuery extends AbstractFlexQuery {
  public IntegerFlexQuery() {
    // Subclasses always report Integer as their result type.
    super(INTEGER_TYPE);
  }
}
