package com.syrenix.api.dsm;

/**
 * Represents one attribute of a DSM element.
 */
public interface DSMAttr {
    final static Class dsmAttrClass = DSMAttr.class;

    void reset();
    
    String getName();
    Object getValue() throws DSMException;
    Object[] getValues() throws DSMException;
    Object getRawValue() throws DSMException;
 
    /**
     * SimpleDSMAttr and MapDSMElement's attributes return the previous raw value, or null when none was stored.
     */
    Object setValue(Object v) throws DSMException;
}
