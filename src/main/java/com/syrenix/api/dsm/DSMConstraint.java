/*
 * Describes a value constraint: allowed values, error message, label, nullability, default value
 * and length.
 */
package com.syrenix.api.dsm;

public interface DSMConstraint extends Labeled {
	
    Object[] getAllowedValues();

    String getErrorMessage();

    String getLabel();
    
    boolean isNullable();
    Object getDefaultValue();
    
    int getLength();

}
