/*
 * Default base for DSM drivers that also serve as their own FlexQueryContext; subclasses override
 * only what they support.
 */
package com.syrenix.api.dsm;

import com.syrenix.api.flexquery.FlexQueryContext;

abstract public class AbstractDSM implements DSM, FlexQueryContext {
    public String getName() { return null; }
    
    public FlexQueryContext[] getContexts() {
        // A new one-element array holding this DSM is built on every call.
        return new FlexQueryContext[] { this };
    }

    /**
     * This always throws, so a driver that offers #CUSTOM elements must override it.
     */
    public MapDSMElement getCustomElement() throws DSMException {
        throw new DSMException("#CUSTOM elements are not supported !");
    }

    public void reset() {
    	// do nothing
    }

    public String getString(int index) { return null; }
}
