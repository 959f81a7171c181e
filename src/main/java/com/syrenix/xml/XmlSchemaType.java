/*
 * Describes one simple type: a type code, builtin and base names, flag bits, a duplicate-free list
 * of allowed values, a default value and an owning schema reference. DSMTypeInfo callers read
 * these through getters that map onto the fields, and createHandler turns the type code into a
 * value handler, falling back on the enumerated flag. reset and copyFrom let one instance be
 * reused or cloned.
 */
package com.syrenix.xml;

import com.syrenix.api.dsm.DSMConstants;
import com.syrenix.api.dsm.DSMTypeInfo;

import java.util.Collections;
import java.util.Vector;

public class XmlSchemaType extends XmlTypeBase implements DSMTypeInfo
{
    protected int typeCode;
    
    private String builtinName;
    
    private String baseName;

    private int flags;
    
    private Vector values;
    
    String defaultValue;
    
    private XmlSchemaRef owner;
    
    {                  
        // Starting state, which reset also restores: void type code, no names, no flags, no
        // values, no default and no owner.
        typeCode = DSMConstants.TYPE_VOID;
        builtinName = null;
        baseName = null;
        flags = 0;        
        values = null;
        defaultValue = null;
        owner = null;
    }
    
    void reset()
    {
        typeCode = DSMConstants.TYPE_VOID;
        builtinName = null;
        baseName = null;
        flags = 0;                
        defaultValue = null;
        owner = null;
        // The Vector is cleared in place. copyFrom gives a copy a Vector of its own, so the copy
        // keeps its values.
        if(values != null) values.clear();        
    }
    
    /**
     * Copies every field; owner stays a shared reference while values gets its own Vector, so
     * later adds or clears on either object do not show in the other.
     */
    void copyFrom(XmlSchemaType x)
    {
        typeCode = x.typeCode;
        builtinName = x.builtinName;
        baseName = x.baseName;
        flags = x.flags;        
        values = x.values != null ? new Vector(x.values) : null;
        defaultValue = x.defaultValue;
        owner = x.owner;
    }    
    
    void setTypeCode(int typeCode) { this.typeCode = typeCode; }    
    
    public int getTypeCode() { return typeCode; }
       
    void setBuiltinName(String builtinName) { this.builtinName = builtinName; }
    
    public String getBuiltinName() { return builtinName; }
    
    /**
     * Also derives the builtin name, so "date" gives "xs:date"; a later setBuiltinName overrides
     * it while baseName stays as set.
     */
    void setBaseName(String baseName) 
    { 
        this.baseName = baseName;
        builtinName = "xs:" + baseName;
    }
            
    void addFlags(int flags) { this.flags |= flags; }
    
    void removeFlags(int flags) { this.flags &= ~flags; }
    
    public int getFlags() { return this.flags; }
    
    /**
     * Bit value 1 marks an enumerated type, and createHandler falls back to EnumValue when it is
     * set.
     */
    boolean isEnumerated() { return (this.flags & 1) != 0; }
    
    void clearValues()
    {
        if(values != null) values.clear();
    }            
    
    /**
     * The list stays null until the first non-null value arrives, and duplicates by equals are
     * skipped, so adding "a", "b", "a" keeps two entries.
     */
    void addValue(Object value)
    {
        if(value == null) return;        
        if(values == null) values = new Vector();
        else if(values.contains(value)) return;
        values.add(value);
    }
    
    void addValues(Object[] values)
    {
        if(values == null) return;
        for(int i = 0; i < values.length; i++) addValue(values[i]);
    }
        
    /**
     * Sorts the stored Vector in place by natural order, so every value must be Comparable with
     * the others; gives null if no value was ever added and an empty array after clearValues.
     */
    public Object[] getSortedValues()
    {
        if(values == null) return null;
        Collections.sort(values);        
        return values.toArray();
    }
    
    void setDefaultValue(String value)
    {
        // A null argument leaves the current default in place; only reset clears it.
        if(value != null) defaultValue = value;
    }
    
    public Object getDefaultValue() { return defaultValue; }
    
    public void setOwner(XmlSchemaRef owner)
    {
        this.owner = owner;
    }
    
    public String getOwnerName()
    {
        return (owner != null ? owner.getName() : null);
    }
    
    public String getTargetNamespace() { return null; }

    /**
     * The DSMTypeInfo getters answer from this type's own fields: max occurs gives the type code,
     * min occurs the flags, default values the sorted values, and format the owner's name.
     */
    public int getMaxOccurs() { return getTypeCode(); }
    public String getBaseType() { return getBuiltinName(); }
    public int getMinOccurs() { return getFlags(); }
    public Object[] getDefaultValues() { return getSortedValues(); }
    public Object getDefaultObject() { return getDefaultValue(); }
    public String getFormat() { return getOwnerName(); }
    public String getPrefix() { return getTargetNamespace(); }
        
    XmlValueType createHandler()
    {
        XmlValueType ret = null;
        
        // type codes as in XmlConstants.builtinTypeCodes
        switch(typeCode)
        {
        case DSMConstants.TYPE_NUMBER:
            ret = new XmlValueType.NumberValue();
            break;
        case DSMConstants.TYPE_INTEGER:
            ret = new XmlValueType.IntegerValue();
            break;
        case DSMConstants.TYPE_BOOLEAN:
            ret = new XmlValueType.BooleanValue();
            break;
        case DSMConstants.TYPE_DATE:
            ret = new XmlValueType.DateValue();
            break;
        case DSMConstants.TYPE_TIME:
            ret = new XmlValueType.TimeValue();
            break;
        case DSMConstants.TYPE_DATE_TIME:
            ret = new XmlValueType.DateTimeValue();
            break;
        case DSMConstants.TYPE_BINARY:
            // Reference comparison: baseName must be the very String object held by the constant;
            // otherwise neither handler is chosen and the fallback below applies.
            if(baseName == XmlConstants.base64BinaryName)
                ret = new XmlValueType.Base64Value();
            else if(baseName == XmlConstants.hexBinaryName)
                ret = new XmlValueType.HexValue();
            break;
        case DSMConstants.TYPE_ID:                            
        case DSMConstants.TYPE_IDREF:
            ret = new XmlValueType.IdValue();
            
            break;                            
        case DSMConstants.TYPE_QNAME:
            ret = new XmlValueType.QNameValue();
            break;
        }
        
        // Any other code, or a binary type whose base name matched neither constant, gets
        // EnumValue when enumerated and the shared DEFAULT instance otherwise.
        if(ret != null) return ret;
        
        return isEnumerated() ? new XmlValueType.EnumValue() : XmlValueType.DEFAULT;
    }
}
