/*
 * Stand-alone attribute holding a name and either one value or an array; whenever an array is
 * held, value is its first element.
 */
package com.syrenix.api.dsm;

public class SimpleDSMAttr implements DSMAttr {

    protected String name = null;
    protected Object value = null;
    protected Object[] values = null;

    public SimpleDSMAttr(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    /**
     * A null or empty array leaves both fields null, so getValues then returns null.
     */
    public SimpleDSMAttr(String name, Object[] value) {
        this.name = name;
        if (value != null && value.length > 0) {
            this.value = value[0];
            this.values = value;
        }
    }
    
    public void reset() {
    	// do nothing
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    public Object[] getValues() {
        return values != null ? values : value != null ? new Object[] {value} : null;
    }

    /**
     * Only arrays of two or more items come back as arrays: {7} gives 7.
     */
    public Object getRawValue() {
        return values != null && values.length > 1 ? values : value;
    }

    /**
     * An empty array clears both fields, and a non-array value replaces the single value and drops
     * any array.
     */
    public Object setValue(Object v) {
        Object old = getRawValue();
        if (v instanceof Object[]) {
            this.values = (Object[]) v;
            if (values.length > 0) {
                this.value = values[0];
            } else {
                this.value = null;
                this.values = null;
            }
        } else {
            this.value = v;
            this.values = null;
        }
        return old;
    }
}
