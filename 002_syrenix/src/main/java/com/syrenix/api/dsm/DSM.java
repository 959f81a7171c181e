package com.syrenix.api.dsm;

import com.syrenix.api.flexquery.FlexQueryContext;
import com.syrenix.api.generator.GOMElementType;

/**
 * Data model walked by the generator. dsmClass is a shared Class constant.
 */
public interface DSM {
    public static final Class dsmClass = DSM.class;

    public String getLabel();

    public DSMType getType();

    /** Returns the root element of this data model. */
    public DSMElement getRootElement();

    /** Finds an element with a given value of given types. */

    public DSMElement findElement (Object value, GOMElementType[] types);

    public FlexQueryContext[] getQueryContexts();

    /** Creates a #CUSTOM element. */
    public DSMCustomElement createElement()
      throws DSMException;

    /**
     * May throw DSMException; DSMBase overrides it to do nothing.
     */
    public void reset() throws DSMException;
}
