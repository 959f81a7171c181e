package com.syrenix.api.dsm;

/**
 * Value-type details shared by element types and attribute definitions.
 */
public interface DSMTypeInfo {

	int getMaxOccurs();
	String getBaseType();
	int getMinOccurs();
	Object[] getDefaultValues();
	Object getDefaultObject();
	String getFormat();
	String getPrefix();
}
