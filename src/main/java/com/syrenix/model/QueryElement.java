package com.syrenix.model;

import com.syrenix.api.SyreNixException;
import com.syrenix.api.flexquery.FlexQuery;
import com.syrenix.api.flexquery.FlexQueryException;
import com.syrenix.api.flexquery.FlexQueryOptions;

/**
 * A named query of a template scope. Without a definition of its own it takes the one of a query
 * under the same key in an enclosing scope (hasMatchingAncestor); the subclass evaluates it.
 */
public abstract class QueryElement {

  protected String queryKey;
  private FlexQuery query;
  private FlexQueryOptions options;
  private boolean enabled= true;

  /**
   * Sets the key, the definition (null: none of its own) and whether the query is enabled.
   */
  public void load(String key, FlexQuery query, boolean enabled) {
    this.queryKey= key;
    this.query= query;
    this.enabled= enabled;
  }

  public boolean isEnabled() {
    return enabled;
  }

  /**
   * Takes the definition of the other query, which first looks for one itself when it has none;
   * false when there is none.
   */
  public boolean inheritFrom(QueryElement other) throws SyreNixException {
    if (other.query==null && !other.hasMatchingAncestor())
      return false;
    query= other.query;
    options= other.options;
    return true;
  }

  /**
   * True when the query has a definition, of its own or from an enclosing scope.
   */
  public boolean isDefined() throws SyreNixException {
    return query!=null || hasMatchingAncestor();
  }

  /**
   * The value of the definition; call isDefined first.
   */
  public Object getValue() throws FlexQueryException {
    return evaluateQuery(query, options);
  }

  protected abstract boolean hasMatchingAncestor() throws SyreNixException;

  protected abstract Object evaluateQuery(FlexQuery query, FlexQueryOptions options)
    throws FlexQueryException;
}
