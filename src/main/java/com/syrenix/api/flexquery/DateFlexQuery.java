package com.syrenix.api.flexquery;

/**
 * A query whose result type is {@code Date}.
 */
public abstract class DateFlexQuery extends AbstractFlexQuery {
  public DateFlexQuery() {
    super(DATE_TYPE);
  }
}
