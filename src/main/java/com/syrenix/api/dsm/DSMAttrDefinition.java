/*
 * Describes one attribute an element type allows: name, cardinality flags, help text and allowed
 * values.
 */
package com.syrenix.api.dsm;

public interface DSMAttrDefinition extends Labeled, DSMTypeInfo {

	String getAttributeName(); 
	
	boolean isArray();
	
	boolean isRequired();
	
	boolean isMultiValued();
	
	String getHelpText();
	
	Object[] getAllowedValues();
 }
