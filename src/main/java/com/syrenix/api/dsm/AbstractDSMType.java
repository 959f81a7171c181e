/*
 * Default DSMType that is writable, has no image provider, and maps between DSMConstants type
 * codes and FlexQueryTypes classes. The mapping is lossy, so a round trip does not always return
 * the starting code.
 */
package com.syrenix.api.dsm;

import com.syrenix.api.flexquery.FlexQueryTypes;

abstract public class AbstractDSMType implements DSMType {
    public boolean isReadOnly() { return false; }
    
    public Class[] getCompatibleClasses(Class javaClass) {
    	return new Class[] {javaClass};
    }
    
    public DSMImageProvider getImageProvider() { return null; }
   
    /**
     * This compares the provider's exact runtime class name, so a subclass of the named class does
     * not match; with no provider the result is false.
     */
    public boolean isImageProvider(String imageProviderClassName) {
    	DSMImageProvider p = this.getImageProvider();
    	return p != null && p.getClass().getName().equals(imageProviderClassName);
    }

    /**
     * Several codes share a class: TYPE_TIME and TYPE_DATE_TIME give DATE_TYPE, and TYPE_ID,
     * TYPE_IDREF, TYPE_QNAME and any unlisted code give OBJECT_TYPE. Unknown and void yield null.
     */
    public Class getClassForCode(int typeCode) {
        Class cls;
        switch (typeCode) {
            case DSMConstants.TYPE_UNKNOWN: case DSMConstants.TYPE_VOID:
                cls = null;
                break;
            case DSMConstants.TYPE_STRING:
                cls = FlexQueryTypes.STRING_TYPE;
                break;
            case DSMConstants.TYPE_NUMBER:
                cls = FlexQueryTypes.NUMBER_TYPE;
                break;
            case DSMConstants.TYPE_INTEGER:
                cls = FlexQueryTypes.INTEGER_TYPE;
                break;
            case DSMConstants.TYPE_BOOLEAN:
                cls = FlexQueryTypes.BOOLEAN_TYPE;
                break;
            case DSMConstants.TYPE_DATE: case DSMConstants.TYPE_TIME: case DSMConstants.TYPE_DATE_TIME:
                cls = FlexQueryTypes.DATE_TYPE;
                break;
            case DSMConstants.TYPE_BINARY:
                cls = FlexQueryTypes.BINARY_TYPE;
                break;
            default:
                cls = FlexQueryTypes.OBJECT_TYPE;
                break;
        }
        return cls;
    }

    /**
     * String, boolean and integer need an exact match, while number, date and binary also accept
     * subclasses. Integer is tested before number, so INTEGER_TYPE stays TYPE_INTEGER. Any date
     * class returns TYPE_DATE, so TYPE_TIME does not survive a round trip.
     */
    public int getCodeForClass(Class cls) {
        int typeCode;
        if (cls == FlexQueryTypes.STRING_TYPE) {
            typeCode = DSMConstants.TYPE_STRING;
        } else if (cls == FlexQueryTypes.BOOLEAN_TYPE) {
            typeCode = DSMConstants.TYPE_BOOLEAN;
        } else if (cls == FlexQueryTypes.INTEGER_TYPE) {
            typeCode = DSMConstants.TYPE_INTEGER;
        } else if (FlexQueryTypes.NUMBER_TYPE.isAssignableFrom(cls)) {
            typeCode = DSMConstants.TYPE_NUMBER;
        } else if (FlexQueryTypes.DATE_TYPE.isAssignableFrom(cls)) {
            typeCode = DSMConstants.TYPE_DATE;
        } else if (FlexQueryTypes.BINARY_TYPE.isAssignableFrom(cls)) {
            typeCode = DSMConstants.TYPE_BINARY;
        } else {
            typeCode = DSMConstants.TYPE_OBJECT;
        }
        return typeCode;
    }

    public int getDefaultCode() { return DSMConstants.TYPE_INTEGER; }
    public int getMinCode() { return DSMConstants.TYPE_UNKNOWN; }
    
}
