package com.syrenix.xml;

/**
 * Marks the objects of the XML data source: the XML DSM is an XmlClasses instance, so FlexQuery
 * scopes that list CLASS are active wherever an XML document is.
 */
public interface XmlClasses
{
    Class CLASS = XmlClasses.class;

    /**
     * The class through which the XML driver's resources and function classes are loaded.
     */
    Class resourceClass = XmlClasses.class;
    Class functionScope = resourceClass;
}
