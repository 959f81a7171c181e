/*
 * Binds one fixed context and evaluates queries with itself as the runtime, so every nested node
 * sees that same context during one evaluation.
 */
package com.syrenix.api.flexquery;

import com.syrenix.api.SyreNixException;

/**
 * An evaluation run over one context (a GOMContext, a TemplateParamContext, or null).
 */
public class DefaultFlexQueryRuntime implements FlexQueryRuntime {

  private final FlexQueryContext context;

  public DefaultFlexQueryRuntime(FlexQueryContext context) {
    this.context = context;
  }

  public FlexQueryContext getContext() {
    return context;
  }

  public Object evaluate(FlexQuery query) throws FlexQueryException {
    try {
      return query.evaluate(this);
    }
    catch (FlexQueryException e) {
      // Already a FlexQueryException: it is passed on unchanged rather than wrapped a second time.
      throw e;
    }
    catch (SyreNixException e) {
      throw new FlexQueryException(e, query, null);
    }
  }
}
