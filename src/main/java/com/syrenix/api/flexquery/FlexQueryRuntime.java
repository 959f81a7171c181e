package com.syrenix.api.flexquery;

/**
 * An evaluation run of FlexQuery expressions.
 */
public interface FlexQueryRuntime {

  /**
   * Returns the primary context of this run (e.g. the generator context).
   */
  public FlexQueryContext getContext();

  /**
   * Evaluates the query in this run; a SyreNixException is wrapped into a FlexQueryException.
   */
  public Object evaluate(FlexQuery query) throws FlexQueryException;
}
