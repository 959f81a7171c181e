/*
 * Holds a schema element's name and namespace, shared by its parsed components.
 */
package com.syrenix.xml.OxygenXML;

import org.xml.sax.Attributes;

final class SchemaInfo
{
    String name;
    String namespace;

    SchemaInfo(Attributes attrs)
    {
        name = attrs.getValue("name");
        namespace = attrs.getValue("namespace");
    }
}
