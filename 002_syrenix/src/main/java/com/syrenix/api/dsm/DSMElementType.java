package com.syrenix.api.dsm;

import com.syrenix.api.generator.GOMElementType;

/**
 * Element type combining DSMNode and DSMElementMeta.
 */
public interface DSMElementType extends DSMNode, DSMElementMeta {
    public static final Class dsmElementTypeClass = DSMElementType.class;

    public String getTypeName();
    public String getDisplayName();
    public String describe(boolean isFull);
    public String getSummary();

    public boolean isContainer();
    public boolean isLeaf();

    public DSMElementProperty[] getPropertyTypes();
    public String getDescription2();
    public String getHelpText();
    public DSMTypeAttribute[] getAttributeTypes();
    public DSMElementInfo[] getElementInfos();

    /**
     * May throw DSMException.
     */
    public boolean accepts(DSMElement element) throws DSMException;

    public String getKeyword();
    /**
     * DSMElementTypeBase keeps the linked GOM type in a field, null until set.
     */
    public void setGomType(GOMElementType gomType);
    public GOMElementType getGomType();
}
