/*
 * Describes one kind of DSM element: its names, container and complex flags, named values,
 * pattern, default, constraints and attribute definitions. It also has validate for checking an
 * element against it and a link to a GOMElementType.
 */
package com.syrenix.api.dsm;

import com.syrenix.api.generator.GOMElementType;

public interface DSMElementType extends Labeled, DSMTypeInfo {

	final static Class dsmElementTypeClass = DSMElementType.class;

	String getName();
	String getDisplayName();
	String getQualifiedName(boolean includeDsmName);
	String getLocalName();
	
    boolean isContainer();
    boolean isComplex();
    
	DSMNamedValue[] getNamedValues();
	
	String getPattern();
	
	String getDefaultValue();

	DSMConstraint[] getConstraints(); 

	DSMAttrDefinition[] getAttributeDefinitions();

	boolean validate(DSMElement dsmElement) throws DSMException;

	// may return NULL
	String getDescription();
	
	void setGomElementType(GOMElementType gomElementType);
	GOMElementType getGomElementType();
}
