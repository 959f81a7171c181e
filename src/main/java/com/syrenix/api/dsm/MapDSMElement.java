/*
 * In-memory #CUSTOM element holding one value and a lazily created HashMap of attributes keyed by
 * name; attribute definition arguments are ignored. Each MapAttr handed out by getAttribute or
 * getAttributes stores only a name and reads or writes the shared map on every call. Such a view
 * therefore sees later puts and removals.
 */
package com.syrenix.api.dsm;

import com.syrenix.api.generator.GOMElementType;
import com.syrenix.engine.RecordUtil;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public abstract class MapDSMElement implements DSMElement {
    /**
     * The attribute map stays null until the first setAttributeValue, and every reader treats null
     * as an empty map.
     */
    protected Object value = null;
    protected HashMap attributes = null;

    /**
     * This keeps the map instance but empties it, so a later setAttributeValue reuses it.
     */
    public void reset() {
    	value = null;
    	if (attributes != null)
    		attributes.clear();
    }
    
    public Object getSelf() { return this; } 
    public Object getOwner() { return this; }

    public void setType(DSMElementType type) { }

    public String getIdentifier() { return null; }

    public String getName() { return DSMConstants.CUSTOM_ELEMENT_NAME; }

    public Object getValue() { return this.value; }
    /**
     * This wraps the single value: 5 gives {5}, and null gives null rather than an empty array.
     */
    public Object[] getValues() { return (this.value != null) ? new Object[] { value } : null; } 
    public Object getContent() { return this.value; } 
    
    public Object setValue(Object v) {
        Object old = this.value;
        this.value = v;
        return old;
    }

    /**
     * containsKey is used, so a name stored with a null value still yields a MapAttr; a new view
     * object is built on each call.
     */
    public DSMAttr getAttribute(String name, DSMAttrDefinition attrDef) {
        return attributes != null && attributes.containsKey(name) ? new MapAttr(name) : null;
    }

    public boolean hasAttribute(String name, DSMAttrDefinition attributeDefinition) {
    	return attributes != null && attributes.containsKey(name);
    }

    public boolean removeAttribute(String name, DSMAttrDefinition attributeDefinition) throws DSMException {
    	if (attributes != null && attributes.containsKey(name)) {
    		attributes.remove(name);
    		return true;
    	}
    	return false;
    }

    /**
     * This returns null both for a missing name and for one stored with null; hasAttribute tells
     * the two apart.
     */
    public Object getAttributeValue(String name, DSMAttrDefinition attrDef) {
        return attributes != null ? attributes.get(name) : null;
    }
    
    /**
     * Here the cases differ: a name stored with null gives {null}, while a missing name gives
     * null.
     */
    public Object[] getAttributeValues(String name, DSMAttrDefinition attrDef) {
        if (attributes != null) {
        	Object value = attributes.get(name);
            if (value != null || attributes.containsKey(name))
            	return new Object[] { value };
        }
        return null;
    }

    public Object getAttributeRawValue(String name, DSMAttrDefinition attrDef) {
        return attributes != null ? attributes.get(name) : null;
    }

    /**
     * The map is created on first use, and the result is HashMap.put's previous value, which is
     * null if the name was new.
     */
    public Object setAttributeValue(String name, DSMAttrDefinition attrDef, Object value) {
        if (attributes == null)
            attributes = new HashMap();
        return attributes.put(name, value);
    }

    /**
     * Only setAttributeValue inserts keys, so each key is a String; the order follows HashMap
     * iteration and is unspecified.
     */
    public Enumeration getAttributes() {
        if (attributes != null && !attributes.isEmpty()) {
            Vector vec = new Vector();
            for (Iterator iter = attributes.keySet().iterator(); iter.hasNext(); ) {
                String key = (String) iter.next();
                vec.add(new MapAttr(key));
            }
            return vec.elements();
        }
        return RecordUtil.EMPTY_ENUMERATION;
    }

    public Enumeration findChildren(Object[] specificValues, GOMElementType type) {
        return RecordUtil.EMPTY_ENUMERATION;
    }

    public Enumeration getChildren() {
        return RecordUtil.EMPTY_ENUMERATION;
    }
    
    public Enumeration getChildrenOfType(GOMElementType type) {
        return RecordUtil.EMPTY_ENUMERATION;
    }
    
    public Enumeration getChildrenOfTypes(GOMElementType[] types) {
        return RecordUtil.EMPTY_ENUMERATION;
    }
    
    public int getChildCount() { return 0; }
    
    public int countChildrenOfType(GOMElementType type) { return 0; }

    public int countChildrenOfTypes(GOMElementType[] types) { return 0; }
    
    public DSMElement getParent() { return null; }

    public DSMElement getChildOfType(GOMElementType type) { return null; }

    public DSMElement getChildOfTypes(GOMElementType[] types) { return null; }

    /** Attribute */
    private class MapAttr implements DSMAttr {
        private String name;

        MapAttr(String name) { this.name = name; }
        
        public void reset() {
        	// do nothing
        }

        public String getName() { return this.name; }
        public Object getValue() { return attributes.get(name); }
        /**
         * This is always a one-element array, so a removed name gives {null}, unlike the outer
         * getAttributeValues.
         */
        public Object[] getValues() { return new Object[] { attributes.get(name) }; }
        public Object getRawValue() { return attributes.get(name); }

        /**
         * This writes through to the shared map and re-adds the name even after removeAttribute.
         */
        public Object setValue(Object v) {
            return attributes.put(this.name, v);
        }
    }
}
