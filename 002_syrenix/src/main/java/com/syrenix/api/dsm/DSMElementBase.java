package com.syrenix.api.dsm;

import com.syrenix.api.generator.GOMElementType;
import com.syrenix.b.TextUtils;
import com.syrenix.b.EmptyCollections;

import java.util.Enumeration;

/**
 * Default element: no value, no attributes, no children. Subclasses override only what they
 * support.
 */
public abstract class DSMElementBase implements DSMElement {
    protected DSM dsm = null;
    protected String name = null;
    protected DSMElementType elementType = null;

    public DSMElementBase() {}
    public DSMElementBase(DSM dsm) {
        this.dsm = dsm;
    }
    public DSMElementBase(DSM dsm, String name) {
        this.dsm = dsm;
        this.name = name;
    }

    public void setElementType(DSMElementType matchedType) {
        this.elementType = matchedType;
    }
    public DSMElementType getElementType() {
        return this.elementType;
    }
    /**
     * Clears all three fields.
     */
    public void reset() { dsm = null; name=null; elementType=null; }
    public Object getRawValue() { return null; }
    public DSM getDSM() { return this.dsm; }
    /**
     * Falls back from the explicit name, to the type name, to TextUtils.DEFAULT_NAME.
     */
    public String getElementName() {
        if (name != null)
            return name;
        else if (this.elementType != null)
            return this.elementType.getTypeName();
        else
            return TextUtils.DEFAULT_NAME;
    }
    public String getText () { return null; }

    public Object getValue() throws DSMException { return null; }
    public Object[] getValues() throws DSMException { return null; }
    public Object getSingleValue() throws DSMException { return null; }
    /**
     * Always throws. getElementType() must be non-null here, or a NullPointerException replaces
     * the DSMException.
     */
    public Object setValue(Object value) throws DSMException {
        throw new DSMException (TextUtils.formatParam
           ("The element of '%1%' type cannot have a value.",
            getElementType().getDisplayName()));
    }

    public DSMAttr getAttribute(String name, DSMElementInfo childKey)
        throws DSMException { return null; }
    public boolean hasAttribute(String name, DSMElementInfo childKey) {
        return false;
    }
    /**
     * Always throws, and it has the same non-null element type requirement as setValue.
     */
    public boolean removeAttribute (String name, DSMElementInfo childKey)
        throws DSMException {
        throw new DSMException
          (TextUtils.formatParams("Cannot remove attribute '%1%'.\n"+
             "Removing of attributes is not supported for '%2%' element type!",
              name, getElementType().getDisplayName()));
    }
    public Enumeration getAttributeNames() { return EmptyCollections.EMPTY_ENUMERATION; }
    /**
     * These accessors all go through getAttribute, which returns null here. They return null until
     * a subclass overrides it, and setAttributeValue stores nothing.
     */
    public Object getAttributeValue(String name, DSMElementInfo childKey)
        throws DSMException {
        DSMAttr attr = getAttribute(name, childKey);
        return attr != null ? attr.getValue() : null;
    }

    public Object[] getAttributeValues
       (String name, DSMElementInfo childKey) throws DSMException  {
        DSMAttr attr = getAttribute(name, childKey);
        return attr != null ? attr.getValues() : null;
    }

    public Object getAttributeRaw(String name, DSMElementInfo childKey)
        throws DSMException  {
        DSMAttr attr = getAttribute(name, childKey);
        return attr != null ? attr.getStoredValue() : null;
    }

    public Object setAttributeValue
       (String name, DSMElementInfo childKey, Object value)
         throws DSMException {
        DSMAttr attr = getAttribute(name, childKey);
        return attr != null ? attr.setValue(value) : null;
    }

    /**
     * Child queries yield empty enumerations, zero counts or null.
     */
    public Enumeration findChildren(Object[] values, GOMElementType elemType)
        throws DSMException { return EmptyCollections.EMPTY_ENUMERATION; }
    public Enumeration getChildElements()
        throws DSMException { return EmptyCollections.EMPTY_ENUMERATION; }
    public Enumeration getChildrenOfType(GOMElementType elemType)
        throws DSMException { return EmptyCollections.EMPTY_ENUMERATION; }
    public Enumeration getChildrenOfTypes(GOMElementType[] elemTypes)
        throws DSMException { return EmptyCollections.EMPTY_ENUMERATION; }
    public int getChildCount() throws DSMException { return 0; }
    public int countOfType(GOMElementType elemType)
        throws DSMException { return 0; }
    public int countOfTypes(GOMElementType[] elemTypes)
        throws DSMException { return 0; }

    public DSMElement getParent() { return null; }
    public DSMElement findChild(GOMElementType typeGom) { return null; }
    public DSMElement findChildOfTypes(GOMElementType[] typeGoms)  {
        return null;
    }
}
