package com.syrenix.xml;

import com.syrenix.api.dsm.DSMElement;
import com.syrenix.api.dsm.DSMElementType;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Vector;

import javax.xml.XMLConstants;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.ProcessingInstruction;

/**
 * An element of an XML document over its DOM node: an XML element, or the pseudo-element of a
 * text, CDATA, comment, processing instruction, DOCTYPE or document node.
 */
public class XmlNodeWrapper extends XmlNodeBase
{
    private final Node node;
    private QName qName;
    private boolean attributesRead;
    private Vector namespaces;

    XmlNodeWrapper(XmlDocument doc, Node node, DSMElementType type)
    {
        super(doc, type);
        this.node = node;
        node.setUserData(XmlDocument.wrapperKey, this, null);
        if (node instanceof ProcessingInstruction) {
            setAttribute(XmlConstants.targetKey, ((ProcessingInstruction) node).getTarget());
        }
        else if (node instanceof DocumentType) {
            DocumentType dt = (DocumentType) node;
            setAttribute(XmlConstants.nameKey, dt.getName());
            setAttribute(XmlConstants.publicIdKey, dt.getPublicId());
            setAttribute(XmlConstants.systemIdKey, dt.getSystemId());
            setAttribute(XmlConstants.internalSubsetKey, dt.getInternalSubset());
        }
        else if (node instanceof Document) {
            setAttribute(XmlConstants.xmlNameKey, doc.getName().substring(doc.getName().lastIndexOf('/') + 1));
            setAttribute(XmlConstants.xmlUriKey, doc.getName());
        }
    }

    public Node getDomNode() { return node; }

    public String getName() { return node instanceof Element ? node.getNodeName() : super.getName(); }

    /**
     * Cached; XmlNodeUtil.namespaceChanged drops it.
     */
    public QName getQName()
    {
        if (qName == null) qName = node instanceof Element ? new QName(node.getNamespaceURI(), node.getNodeName()) : super.getQName();
        return qName;
    }

    void namespaceChanged() { qName = null; }

    /**
     * The attributes of the XML element as QNameValues, namespace declarations aside (those are
     * #NAMESPACE pseudo-elements).
     */
    LinkedHashMap attributes()
    {
        LinkedHashMap map = super.attributes();
        if (!attributesRead) {
            attributesRead = true;
            NamedNodeMap attrs = node.getAttributes();
            for (int i = 0; attrs != null && i < attrs.getLength(); i++) {
                Attr attr = (Attr) attrs.item(i);
                if (!XMLConstants.XMLNS_ATTRIBUTE_NS_URI.equals(attr.getNamespaceURI())) map.put(attr.getName(), new QNameValue(this, attr));
            }
        }
        return map;
    }

    /**
     * The value of the first attribute of type ID.
     */
    public String getIdentifier()
    {
        NamedNodeMap attrs = node.getAttributes();
        for (int i = 0; attrs != null && i < attrs.getLength(); i++) {
            if (((Attr) attrs.item(i)).isId()) return attrs.item(i).getNodeValue();
        }
        return null;
    }

    /**
     * The text of the node: all text inside an element, the data of the other nodes; null for
     * the document and DOCTYPE.
     */
    public Object getValue() { return node.getTextContent(); }

    public Object[] getValues()
    {
        Object value = getValue();
        return value != null ? new Object[] { value } : null;
    }

    public Object getContent() { return getValue(); }

    public Object setValue(Object value)
    {
        Object old = getValue();
        node.setTextContent(value != null ? value.toString() : null);
        return old;
    }

    /**
     * The #NAMESPACE pseudo-elements (if shown) and the shown child nodes.
     */
    Vector listChildren()
    {
        Vector v = new Vector();
        if (node instanceof Element && doc.model.namespaceType != null) v.addAll(namespaces());
        for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
            XmlNodeWrapper child = doc.wrap(n);
            if (child != null) v.add(child);
        }
        return v;
    }

    /**
     * The namespaces in scope on the element, the nearest declaration of each prefix;
     * "original" tells those declared on the element itself.
     */
    private Vector namespaces()
    {
        if (namespaces == null) {
            namespaces = new Vector();
            HashSet prefixes = new HashSet();
            for (Node e = node; e instanceof Element; e = e.getParentNode()) {
                NamedNodeMap attrs = e.getAttributes();
                for (int i = 0; i < attrs.getLength(); i++) {
                    Attr attr = (Attr) attrs.item(i);
                    String prefix = XMLConstants.XMLNS_ATTRIBUTE.equals(attr.getName()) ? "" : attr.getLocalName();
                    if (XMLConstants.XMLNS_ATTRIBUTE_NS_URI.equals(attr.getNamespaceURI()) && prefixes.add(prefix)) {
                        NamespaceAttribute ns = new NamespaceAttribute(doc, (Element) node, prefix, attr.getValue(), e == node);
                        ns.parent = this;
                        namespaces.add(ns);
                    }
                }
            }
        }
        return namespaces;
    }

    /**
     * The wrapper of the parent node, or the #DOCUMENTS element over a document shown without
     * its #DOCUMENT.
     */
    public DSMElement getParent()
    {
        Node p = node.getParentNode();
        XmlNodeWrapper w = p != null ? doc.wrap(p) : null;
        return w != null ? w : parent;
    }

    /**
     * Also equal to an ElementIdRef resolved to this element (ElementIdRef hashes as its target).
     */
    public boolean equals(Object o) { return o == this || o instanceof ElementIdRef && ((ElementIdRef) o).getTarget() == this; }

    public int hashCode() { return super.hashCode(); }
}
