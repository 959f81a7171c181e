package com.syrenix.api.dsm;

import com.syrenix.api.flexquery.FlexQueryContext;

/**
 * Serves as its own single query context.
 */
public abstract class DSMBase implements DSM, FlexQueryContext {
    public String getLabel() { return null; }

    // for FlexQueryContext ...
    public String getCodeName(int code) { return null; }
    public FlexQueryContext[] getQueryContexts() {
        return new FlexQueryContext[] { this };
    }

    /**
     * Always throws, since custom elements are unsupported by default.
     */
    public DSMCustomElement createElement()
      throws DSMException {
        throw (new DSMException("#CUSTOM elements are not supported !"));
    }

    public void reset() {}
}
