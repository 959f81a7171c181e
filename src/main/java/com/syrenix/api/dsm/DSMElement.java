package com.syrenix.api.dsm;

import com.syrenix.api.generator.GOMElementType;

import java.util.Enumeration;

public interface DSMElement {

	final static Class dsmElementClass = DSMElement.class;
	
	/**
	 * AbstractDSMElement.reset clears dsm, name and type. MapDSMElement.reset clears the value and
	 * empties its attribute map.
	 */
	void reset();

	Object getSelf(); // returns object instance that this element represents: may be NULL or 'this'
	Object getOwner(); // returns the element's owner object

	DSM getDsm();

	/**
	 * MapDSMElement ignores this call, so a set type is not kept there.
	 */
	void setType(DSMElementType type);
	
	DSMElementType getType();
	String getIdentifier();

	String getName(); // returns name of the element

	Object getValue() throws DSMException;

	/**
	 * MapDSMElement and XmlNodeWrapper wrap a single value into a one-element array and return null when
	 * there is no value.
	 */
	Object[] getValues() throws DSMException;

	Object getContent() throws DSMException;

	Object setValue(Object v) throws DSMException; // returns old value

	// Attribute handling
	DSMAttr getAttribute(String name, DSMAttrDefinition attributeDefinition) throws DSMException; // NULL if not exist
	
	boolean hasAttribute(String name, DSMAttrDefinition attributeDefinition);
	
	boolean removeAttribute(String name, DSMAttrDefinition attributeDefinition) throws DSMException; // return TRUE if there was such an attribute
	
	Object getAttributeValue(String name, DSMAttrDefinition attributeDefinition) throws DSMException; // get single-valued attribute
	
	Object[] getAttributeValues(String name, DSMAttrDefinition attributeDefinition) throws DSMException; // get multiple-valued attribute
	
	Object getAttributeRawValue(String name, DSMAttrDefinition attributeDefinition) throws DSMException;  // get 'raw' unwrapped value!
	
	/**
	 * In AbstractDSMElement this returns null without storing anything when getAttribute finds no
	 * attribute. MapDSMElement creates the entry instead.
	 */
	Object setAttributeValue(String name, DSMAttrDefinition attributeDefinition, Object value) throws DSMException; // returns old value

	/** @returns Enumeration of DSMAttr elements */
	Enumeration getAttributes();

	// Child element handling
	Enumeration findChildren(Object[] specificValues, GOMElementType type) throws DSMException;
	
	Enumeration getChildren() throws DSMException;
	
	Enumeration getChildrenOfType(GOMElementType type) throws DSMException;

	Enumeration getChildrenOfTypes(GOMElementType[] types) throws DSMException;
	
	/**
	 * AbstractDSMElement and MapDSMElement report no children: counts are 0, enumerations are
	 * empty and single-child lookups give null.
	 */
	int getChildCount() throws DSMException;

	int countChildrenOfType(GOMElementType type) throws DSMException;
	
	int countChildrenOfTypes(GOMElementType[] types) throws DSMException;
	
	DSMElement getParent() throws DSMException; // may return NULL
	
	DSMElement getChildOfType(GOMElementType type) throws DSMException; // may return NULL

	DSMElement getChildOfTypes(GOMElementType[] types) throws DSMException; // may return NULL

}
