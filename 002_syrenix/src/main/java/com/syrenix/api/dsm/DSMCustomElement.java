package com.syrenix.api.dsm;

import com.syrenix.api.generator.GOMElementType;
import com.syrenix.b.EmptyCollections;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Free-standing #CUSTOM element holding one value and a name-to-value attribute map. It has no
 * children or parent and ignores its element type.
 */
public abstract class DSMCustomElement implements DSMElement {
    protected Object value = null;
    /**
     * Created lazily by setAttributeValue and null until then, so every reader checks for null
     * first.
     */
    protected HashMap attributes = null;

    /**
     * Empties the existing map rather than dropping it.
     */
    public void reset() {
        this.value = null;
        if (attributes != null) attributes.clear();
    }

    /**
     * The raw value is the element itself, not the stored value.
     */
    public Object getRawValue() { return this; }
    public Object getSelfRef() { return this; }

    /**
     * Ignored, so the type is never stored.
     */
    public void setElementType(DSMElementType type) {}

    public String getText () { return null; }

    public String getElementName() { return "#CUSTOM"; }

    public Object getValue () { return this.value; }

    public Object[] getValues () {
        // Returns null, not an empty array, when no value is set.
        return this.value != null ? new Object[] { this.value } : null;
    }

    public Object getSingleValue () { return this.value; }

    /**
     * Returns the previous value.
     */
    public Object setValue (Object value) {
        Object v1 = this.value;
        this.value = value;
        return v1;
    }

    public Object getAttributeRaw(String name, DSMElementInfo childKey) {
        return (attributes != null) ? attributes.get(name) : null;
    }

    /**
     * Returns a new wrapper on each call, and a name mapped to null still counts as present.
     */
    public DSMAttr getAttribute(String attrName, DSMElementInfo childKey)  {
        if (attributes != null) {
            if (attributes.containsKey(attrName)) {
                return new MapAttribute(attrName);
            }
        }

        return null;
    }

    public boolean hasAttribute(String attrName, DSMElementInfo childKey) {
        return attributes != null && attributes.containsKey(attrName);
    }

    /**
     * Returns false when the name is absent and never actually throws.
     */
    public boolean removeAttribute (String name, DSMElementInfo childKey)
        throws DSMException  {
        if (attributes != null) {
            if (attributes.containsKey(name)) {
                attributes.remove(name);
                return true;
            }
        }
        return false;
    }

    public Object getAttributeValue(String name, DSMElementInfo childKey) {
        return attributes != null ? attributes.get(name) : null;
    }

    /**
     * Separates a stored null from an absent name: {null} versus null. value is read only after it
     * has been assigned, because of short-circuiting.
     */
    public Object[] getAttributeValues
           (String name, DSMElementInfo childKey) {
        Object value;
        return (attributes != null &&
                ((value = attributes.get(name)) != null ||
                 attributes.containsKey(name)))
            ? new Object[] { value }
            : null;
    }

    /**
     * Creates the map on first write and returns the previous value, or null.
     */
    public Object setAttributeValue
           (String name, DSMElementInfo childKey, Object value) {
        if (attributes == null) {
            attributes = new HashMap();
        }
        return attributes.put(name, value);
    }

    /**
     * The enumeration yields MapAttribute objects, not String names, in HashMap order.
     */
    public Enumeration getAttributeNames() {
        if (attributes != null && !attributes.isEmpty()) {
            Vector aNames = new Vector();
            for (Iterator it = attributes.keySet().iterator(); it.hasNext();) {
                aNames.add(new MapAttribute((String) it.next()));
            }
            return aNames.elements();
        }
        else return EmptyCollections.EMPTY_ENUMERATION;
    }

    public Enumeration findChildren
           (Object[] rawValues, GOMElementType elemType) {
        return EmptyCollections.EMPTY_ENUMERATION; }
    public Enumeration getChildElements()  { return EmptyCollections.EMPTY_ENUMERATION; }
    public Enumeration getChildrenOfType (GOMElementType elemType) {
        return EmptyCollections.EMPTY_ENUMERATION; }
    public Enumeration getChildrenOfTypes(GOMElementType[] elemTypes) {
        return EmptyCollections.EMPTY_ENUMERATION; }
    public int getChildCount()  { return 0; }
    public int countOfType (GOMElementType elemType)  { return 0; }
    public int countOfTypes(GOMElementType[] elemTypes) { return 0; }

    public DSMElement getParent() { return null; }
    public DSMElement findChild(GOMElementType typeGom) { return null; }
    public DSMElement findChildOfTypes(GOMElementType[] typeGoms) {
        return null;
    }

    /**
     * Live view of one key, created only once the map exists. After the key is removed, getValue
     * returns null and getValues returns {null}, and setValue puts the key back.
     */
    private class MapAttribute implements DSMAttr {
        private String attrName;

        MapAttribute(String attrName) {
            this.attrName = attrName;
        }

        public void touch() {}
        public String getAttributeName() { return attrName; }

        public Object getValue() {
            return attributes.get(attrName);
        }

        public Object[] getValues() {
            return new Object[] { attributes.get(attrName) };
        }

        public Object getStoredValue() { return attributes.get(attrName); }

        public Object setValue(Object value) {
            return attributes.put(attrName, value);
        }
    }
}
