/*
 * One named value an element type offers, paired with an int ordinal.
 */
package com.syrenix.api.dsm;

public interface DSMNamedValue {
    String getValue();
    int getOrdinal();
}
