package com.syrenix.api.dsm;

import com.syrenix.api.generator.GOMElementType;

/**
 * Defaults: display name, description and summary fall back to getTypeName(). Optional arrays and
 * strings return null rather than empty values, so callers must check for null.
 */
public abstract class DSMElementTypeBase implements DSMElementType {
    public String getDisplayName() { return getTypeName(); }
    public String describe(boolean isFull) { return getTypeName(); }
    public String getSummary() { return getTypeName(); }
    public String getCaption() { return null; }

    public boolean isContainer() { return false; }
    public boolean isLeaf() { return false; }

    public DSMElementProperty[] getPropertyTypes() { return null; }

    public String getHelpText() { return null; }
    public String getDescription2() { return null; }

    public DSMTypeAttribute[] getAttributeTypes() { return null; }

    public DSMElementInfo[] getElementInfos() { return null; }

    public String getKeyword() { return null; }

    /**
     * Cardinality defaults to 1 and depth to 0.
     */
    public int getCardinality() { return 1; }
    public String getTagName() { return null; }

    public int getDepth() { return 0; }
    public Object[] getChoices() { return null; }

    public Object getDefaultValue() { return null; }

    public String getDescription() { return null; }
    public String getLabel() { return null; }

    private GOMElementType gomType = null;

    public void setGomType(GOMElementType gomType) {
        this.gomType = gomType;
    }
    public GOMElementType getGomType() { return this.gomType; }
}
