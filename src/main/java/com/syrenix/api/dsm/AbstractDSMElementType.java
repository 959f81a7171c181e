/*
 * Default element type whose naming variants all fall back to getName, which subclasses supply.
 * The remaining descriptors report an optional, single, unconstrained leaf. Its only state is the
 * linked GOMElementType, held until setGomElementType replaces it.
 */
package com.syrenix.api.dsm;

import com.syrenix.api.generator.GOMElementType;

abstract public class AbstractDSMElementType implements DSMElementType  {
	private GOMElementType gomElementType = null;
	
	/**
	 * Display, qualified and local names all equal getName, so includeDsmName has no effect here.
	 */
	public String getDisplayName() { return getName(); }
	public String getQualifiedName(boolean includeDsmName) { return getName(); }
	public String getLocalName() { return getName(); }

	public String getLabel() { return null; }

    public boolean isContainer() { return false; }
    public boolean isComplex() { return false; }

    public DSMNamedValue[] getNamedValues() { return null; }

	public String getPattern() { return null; }
    public String getDefaultValue() { return null; }
    public DSMConstraint[] getConstraints() { return null; }
    public String getDescription() { return null; }
    
    /**
     * Occurrence bounds of 0 to 1 make the element optional and single.
     */
    public int getMaxOccurs() { return 1; }
    public String getBaseType() { return null; }
    public int getMinOccurs() { return 0; }        
    public Object[] getDefaultValues() { return null; }
    public Object getDefaultObject() { return null; }
    public String getFormat() { return null; }
    public String getPrefix() { return null; }
    
	public void setGomElementType(GOMElementType gomElementType) {
		this.gomElementType = gomElementType;
	}
	
	public GOMElementType getGomElementType() {
		return this.gomElementType;
	}
	
	public DSMAttrDefinition[] getAttributeDefinitions() {
		return null;
	}
}
