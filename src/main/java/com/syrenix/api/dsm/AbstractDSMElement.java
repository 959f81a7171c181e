/*
 * Base element that by default reports no value, no attributes and no children, so a subclass
 * overrides only what its model has. All the attribute value helpers look the attribute up through
 * getAttribute. Overriding that one method therefore makes the getters and setAttributeValue work.
 * setValue and removeAttribute throw a DSMException built from the type's display name.
 */
package com.syrenix.api.dsm;

import com.syrenix.api.generator.GOMElementType;
import com.syrenix.engine.RecordUtil;
import com.syrenix.engine.StringUtil;

import java.util.Enumeration;

abstract public class AbstractDSMElement implements DSMElement {

    /**
     * Owning DSM, name and type may each be null; reset clears all three, and getName falls back
     * from name to type.
     */
    protected DSM dsm = null;
    protected String name = null;
    protected DSMElementType type = null;

    public AbstractDSMElement() {
    }

    public AbstractDSMElement(DSM dsm) {
        this.dsm = dsm;
    }

    public AbstractDSMElement(DSM dsm, String name) {
        this.dsm = dsm;
        this.name = name;        
    }
    
    /**
     * After this, getDsm and getType return null and getName returns StringUtil.EMPTY.
     */
    public void reset() {
    	this.dsm = null;
    	this.name = null;
    	this.type = null;
    }
    
    // Special method to return Java object to which this element corresponds
    // (may return this; may return NULL)
    public Object getSelf() { return null; }

    public DSM getDsm() { return dsm; }
    
    /**
     * An explicit name wins, then the type's name, and with neither the result is
     * StringUtil.EMPTY, never null: name null with a type named X gives X.
     */
    public String getName() { return name != null ? name : type != null ? type.getName() : StringUtil.EMPTY; }
    
    public void setType(DSMElementType type) {
        this.type = type;
    }
    
    public DSMElementType getType() { return type; }
    
    public String getIdentifier() { return null; }

    public Object getValue() throws DSMException { return null; }
    public Object[] getValues() throws DSMException { return null; }

    public Object getContent() throws DSMException { return null; }

    /**
     * The message is built from getType(), so a type must have been set before this is called.
     */
    public Object setValue(Object v) throws DSMException {
        throw new DSMException(
            StringUtil.format("The element of '%1%' type cannot have a value.", getType().getDisplayName()));
    }

    // Attribute handling

    public DSMAttr getAttribute(String name, DSMAttrDefinition attributeDefinition) throws DSMException { return null; }
    
    public boolean hasAttribute(String name, DSMAttrDefinition attributeDefinition) {
    	return false;
    }
    
    /**
     * Removal is refused even for names a subclass's getAttribute would find, unless this method
     * is overridden too.
     */
    public boolean removeAttribute(String name, DSMAttrDefinition attributeDefinition) throws DSMException {
        throw new DSMException(StringUtil.format(
                "Cannot remove attribute '%1%'." + "\n" + "Removing of attributes is not supported for '%2%' element type!",
                name, getType().getDisplayName())
            );
    }
    
    public Enumeration getAttributes() { return RecordUtil.EMPTY_ENUMERATION; }
    
    /**
     * This and the next three helpers fetch the attribute via getAttribute and forward to the
     * matching DSMAttr method, returning null when it is absent.
     */
    public Object getAttributeValue(String name, DSMAttrDefinition attributeDefinition) throws DSMException {
        DSMAttr attr = getAttribute(name, attributeDefinition);
        return attr != null ? attr.getValue() : null;
    }
    
    public Object[] getAttributeValues(String name, DSMAttrDefinition attributeDefinition) throws DSMException {
        DSMAttr attr = getAttribute(name, attributeDefinition);
        return attr != null ? attr.getValues() : null;
    }
    
    public Object getAttributeRawValue(String name, DSMAttrDefinition attributeDefinition) throws DSMException {
        DSMAttr attr = getAttribute(name, attributeDefinition);
        return attr != null ? attr.getRawValue() : null;
    }

    /**
     * This only updates an existing attribute; when getAttribute gives null, nothing is created
     * and null is returned.
     */
    public Object setAttributeValue(String name, DSMAttrDefinition attributeDefinition, Object value) throws DSMException {
        DSMAttr attr = getAttribute(name, attributeDefinition);
    	return attr != null ? attr.setValue(value) : null;
    }
    
    // Child elements

    public Enumeration findChildren(Object[] specificValues, GOMElementType type) throws DSMException { return RecordUtil.EMPTY_ENUMERATION; }
    
    /**
     * Child queries report an empty element: empty enumerations, zero counts and null single
     * children.
     */
    public Enumeration getChildren() throws DSMException { return RecordUtil.EMPTY_ENUMERATION; }
    
    public Enumeration getChildrenOfType(GOMElementType type) throws DSMException { return RecordUtil.EMPTY_ENUMERATION; }
    
    public Enumeration getChildrenOfTypes(GOMElementType[] types) throws DSMException { return RecordUtil.EMPTY_ENUMERATION; }
    
    public int getChildCount() throws DSMException { return 0; }
    
    public int countChildrenOfType(GOMElementType type) throws DSMException { return 0; }
    
    public int countChildrenOfTypes(GOMElementType[] types) throws DSMException { return 0; }
    
    public DSMElement getParent() { return null; }
    
    public DSMElement getChildOfType(GOMElementType type) { return null; }

    public DSMElement getChildOfTypes(GOMElementType[] types) { return null; }
}
