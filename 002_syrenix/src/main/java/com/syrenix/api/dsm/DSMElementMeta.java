package com.syrenix.api.dsm;

/**
 * Metadata shared by element types and element infos; DSMElementTypeBase defaults cardinality to
 * 1.
 */
public interface DSMElementMeta {

    public int getCardinality();

    public String getTagName();

    public int getDepth();

    public Object[] getChoices();

    public Object getDefaultValue();

    public String getDescription();

    public String getLabel();
}
