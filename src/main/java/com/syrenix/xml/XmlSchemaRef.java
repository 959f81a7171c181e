package com.syrenix.xml;

/**
 * A named component of the XML type's schema, such as an element type.
 */
public interface XmlSchemaRef
{
    String getName();
}
