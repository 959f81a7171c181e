package com.syrenix.api.dsm;

/**
 * Element metadata with a key, a value, several values and flag accessors.
 */
public interface DSMElementInfo extends DSMNode, DSMElementMeta {
    public String getKey();
    public String getValue();
    public boolean isRequired();
    public boolean isReadOnly();
    public boolean isHidden();

    public Object[] getValues();
}
