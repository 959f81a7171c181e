/*
 * A query element that can take its settings from an ancestor context and evaluates its query
 * inside the scope of its context's element. hasMatchingAncestor climbs the ElementContext parent
 * chain looking for a query under the same key. evaluateQuery wraps the evaluation in enterScope
 * and endScope on the shared EvalContext.
 */
package com.syrenix.element.table;

import com.syrenix.api.SyreNixException;
import com.syrenix.api.flexquery.FlexQuery;
import com.syrenix.api.flexquery.FlexQueryException;
import com.syrenix.api.flexquery.FlexQueryOptions;
import com.syrenix.model.QueryElement;

final class ParentScopeQuery extends QueryElement
{
  private ElementContext elementContext;

// -------------------------------------------------------------------------

  ParentScopeQuery(ElementContext elementContext)
  {
    this.elementContext = elementContext;
  }

// -------------------------------------------------------------------------

  protected boolean hasMatchingAncestor() throws SyreNixException
  {
    // looks for the nearest ancestor context holding a query under the same key
    ElementContext ctx = elementContext.parent;
    // The search starts at the parent, so a query registered in this element's own context is not
    // considered.
    while (ctx != null)
    {
      QueryElement qry = (QueryElement)ctx.queries.lookup(queryKey);
      if (qry == null)
      {
        ctx = ctx.parent;
        continue;
      }

      // The first ancestor holding the key decides the result. If that query is disabled, the
      // result is false and contexts further up are not searched.
      if (qry.isEnabled()) return inheritFrom(qry);
      break;
    }
    return false;
  }

  protected Object evaluateQuery(FlexQuery query, FlexQueryOptions options)
          throws FlexQueryException
  {
    EvalContext ctx = elementContext.queryContext;
    // The scope is left only when enterScope reports that it actually entered it.
    boolean switched = ctx.enterScope(elementContext.getContextElement());
    Object result;
    // The finally block closes the scope even when evaluation throws, so the shared EvalContext is
    // not left inside this element's scope.
    try { result = ctx.getEvaluator().evaluate(query); }
    finally { if (switched) ctx.endScope(); }

    return result;
  }
}
