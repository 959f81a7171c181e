/*
 * Named value holding only its string; getOrdinal returns 0 for every instance.
 */
package com.syrenix.api.dsm;

public class SimpleNamedValue implements DSMNamedValue {
    private String value;

    public SimpleNamedValue(String value) {
        this.value = value;
    }

    public String getValue() { return value; }

    public int getOrdinal() { return 0; }

}
