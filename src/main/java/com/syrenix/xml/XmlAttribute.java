/*
 * Holds a fixed name and a replaceable value for the DSM attribute interface: getValues wraps a
 * non-null value in a one-element array and gives null otherwise, setValue returns the value it
 * replaced, and reset does nothing.
 */
package com.syrenix.xml;

import com.syrenix.api.dsm.DSMAttr;

class XmlAttribute implements DSMAttr
{       
    XmlAttribute(String name, Object value)
    {
        this.name = name;
        this.value = value;
    }
    
    private String name;
    
    protected Object value;
        
    public void reset() { }
    
    public String getName() { return name; }
       
    public Object getValue() { return value; }
       
    public Object[] getValues() { return value != null ? new Object[] { value } : null; }
       
    public Object getRawValue() { return value; }
        
    public Object setValue(Object val)
    {
        Object ret = value;
        this.value = val;
        return ret;
    }
}
