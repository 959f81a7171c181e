/*
 * Shared int codes and string names for value types, kinds, image formats, modes and reserved
 * element names used by DSM types and elements.
 */
package com.syrenix.api.dsm;

/**
 * Type codes, image format names and modes used by DSM drivers.
 */
public interface DSMConstants {

    /**
     * Codes run from 0 to 13 and line up by position with TYPE_NAMES: TYPE_DATE_TIME = 8 sits at
     * index 8, "dateTime". Keep the two in step when adding a code.
     */
    public final static int TYPE_UNKNOWN = 0;
    public final static int TYPE_VOID = 1;
    public final static int TYPE_STRING = 2;
    public final static int TYPE_NUMBER = 3;
    public final static int TYPE_INTEGER = 4;
    public final static int TYPE_BOOLEAN = 5;
    public final static int TYPE_DATE = 6;
    public final static int TYPE_TIME = 7;
    public final static int TYPE_DATE_TIME = 8;
    public final static int TYPE_BINARY = 9;
    public final static int TYPE_ID = 10;
    public final static int TYPE_IDREF = 11;
    public final static int TYPE_QNAME = 12;
    public final static int TYPE_OBJECT = 13;
    
    public final static String[] TYPE_NAMES = {
    	"unknown",
    	"void",
    	"string",
    	"number",
    	"integer",
    	"boolean",
    	"date",
    	"time",
    	"dateTime",
    	"Binary",
    	"ID",
    	"IDREF",
    	"QName",
    	"Object"
    };

    /**
     * KIND_FIRST is defined as KIND_FIRST_ALT, so both equal 1 and cannot be told apart by value.
     */
    public final static int KIND_FIRST_ALT = 1;
    public final static int KIND_SECOND = 2;

    public final static int KIND_NONE = 0;
    public final static int KIND_FIRST = KIND_FIRST_ALT;
    
    public final static String FORMAT_GIF = "GIF";
    public final static String FORMAT_PNG = "PNG";
    public final static String FORMAT_WMF = "WMF";
    public final static String FORMAT_EMF = "EMF";
    public final static String FORMAT_JPG = "JPG";

    public final static int MODE_DEFAULT = 0;
    public final static int MODE_ALT = 1;
    
    /**
     * CUSTOM_ELEMENT_NAME is the name every MapDSMElement reports from getName.
     */
    public final static String ANY_NAME = "<ANY>";
    public final static String CUSTOM_ELEMENT_NAME = "#CUSTOM";
    public final static String ANY_TYPE_NAME = "#any";
    
}
