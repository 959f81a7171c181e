package com.syrenix.xml;

import com.syrenix.api.dsm.AbstractDSMElementType;
import com.syrenix.api.dsm.DSMElement;

/**
 * An element type of an XML type: a pseudo-element, or the elements of one name (prefixed as
 * the XML type's configuration declares the namespace).
 */
final class XmlElementType extends AbstractDSMElementType implements XmlSchemaRef
{
    private final String name;

    XmlElementType(String name) { this.name = name; }

    public String getName() { return name; }

    public String getLocalName() { return name.substring(name.indexOf(':') + 1); }

    public boolean validate(DSMElement element) { return element.getType() == this; }
}
