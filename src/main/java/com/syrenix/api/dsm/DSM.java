/*
 * Contract for one data source model: name, DSMType, root element, lookup by context and
 * GOMElementType path, query contexts, #CUSTOM element and reset.
 */
package com.syrenix.api.dsm;

import com.syrenix.api.flexquery.FlexQueryContext;
import com.syrenix.api.generator.GOMElementType;

public interface DSM {
	Class dsmClass = DSM.class;

	String getName();

	DSMType getType();

	DSMElement getRootElement();
	
    DSMElement lookupElement(   
    		Object context, GOMElementType[] pathedBy);

    FlexQueryContext[] getContexts();
    
    MapDSMElement getCustomElement() throws DSMException;
    
    void reset() throws DSMException;
}
