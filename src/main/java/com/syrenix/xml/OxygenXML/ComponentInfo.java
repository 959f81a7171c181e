package com.syrenix.xml.OxygenXML;

import org.xml.sax.Attributes;

/**
 * Holds information about component as returned by
 * <b>DiagramsInfo.xsl</b>. Objects of this class correspond to
 * <b>component</b> elements in the XML file returned by <b>DiagramsInfo.xsl</b>.
 *
 * @see DiagramsInfoParser
 */
final class ComponentInfo
{
    SchemaInfo schema;
    String id;
    String name;
    String type;
    String path;
    String pathRootType;
    String redefinition;
    DiagramInfo diagram = null;

    // an object used for mapping
    Object element = null;

    ComponentInfo(SchemaInfo schema, Attributes attrs)
    {
        this.schema = schema;
        this.id = attrs.getValue("id");
        this.type = attrs.getValue("type");
        this.path = attrs.getValue("path");
        // A path with '/' is nested, so its root type is read from the attribute. Otherwise the
        // component is its own root. The path attribute must be present.
        if(path.lastIndexOf('/') >= 0)
            pathRootType = attrs.getValue("pathRootType");
        else pathRootType = type;
        redefinition = attrs.getValue("redefinition");
    }
}
