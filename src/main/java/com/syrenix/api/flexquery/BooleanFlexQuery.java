package com.syrenix.api.flexquery;

/**
 * A query whose result type is {@code Boolean}.
 */
public abstract class BooleanFlexQuery extends AbstractFlexQuery {
  public BooleanFlexQuery() {
    super(BOOLEAN_TYPE);
  }
}
