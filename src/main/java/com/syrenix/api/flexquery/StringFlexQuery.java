package com.syrenix.api.flexquery;

/**
 * A query whose result type is {@code String}.
 */
public abstract class StringFlexQuery extends AbstractFlexQuery {
  public StringFlexQuery() {
    super(STRING_TYPE);
  }
}
