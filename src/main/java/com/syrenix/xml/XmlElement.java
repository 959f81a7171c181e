/*
 * Declares the XML view of a DSM element: its schema, owning document, DOM node and qualified
 * name, along with lookups for attribute values, declared prefixes, and the namespace bound to a
 * prefix.
 */
package com.syrenix.xml;

import com.syrenix.api.dsm.DSMElement;
import com.syrenix.api.dsm.DSMException;

import org.w3c.dom.Node;

public interface XmlElement extends DSMElement
{
    XmlSchemaInfo getSchema();    

    XmlDocument getDocument();

    Node getDomNode();

    QName getQName();

    String getLocalName();    

    boolean equalsName(String namespaceUri, String localName);

    String getTypeName();

    XmlSchemaRef getTypeRef();
        
    Boolean isPseudoElement();
    
    String getRawValue() throws DSMException;
    
    boolean isPrefixDeclared(String prefix);
    
    String getAttributeValue(String name);

    String resolvePrefix(String prefix, String namespaceUri)
            throws DSMException;                

    String getNamespaceOf(String prefix) throws DSMException;
}
