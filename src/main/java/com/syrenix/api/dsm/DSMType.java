/*
 * Driver-level contract for one kind of DSM: it loads a source, lists element types, creates DSM
 * instances and offers images. It also maps type codes to Java classes, which AbstractDSMType
 * implements by default.
 */
package com.syrenix.api.dsm;

/**
 * Represents one type of the DSM.
 */
public interface DSMType {
	final static Class dsmTypeClass = DSMType.class;

	void loadSource(DSMSource source) throws DSMException;
	
	String getTypeName();
	
	DSMElementType[] getElementTypes();
	
	boolean isReadOnly();
	
	Class[] getCompatibleClasses(Class javaClass);
	
	DSM createDSM(Object[] args, com.syrenix.api.generator.GeneratorContext environment) throws DSMException;
	
	DSMImageProvider getImageProvider();
	
	boolean isImageProvider(String className);

	Class getClassForCode(int typeCode);
	int getCodeForClass(Class clazz);
	int getDefaultCode();
	int getMinCode();	
}
