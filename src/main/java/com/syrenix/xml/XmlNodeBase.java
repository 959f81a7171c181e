package com.syrenix.xml;

import com.syrenix.api.dsm.AbstractDSMElement;
import com.syrenix.api.dsm.DSMAttr;
import com.syrenix.api.dsm.DSMAttrDefinition;
import com.syrenix.api.dsm.DSMElement;
import com.syrenix.api.dsm.DSMElementType;
import com.syrenix.api.dsm.DSMException;
import com.syrenix.api.generator.GOMElementType;
import com.syrenix.engine.StringUtil;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;

import org.w3c.dom.Node;

/**
 * An element of an XML document: attributes by name, children, parent and the namespace lookups
 * of XmlElement. Used as it is for the pseudo-elements that no DOM node backs (#NAMESPACE,
 * #DOCUMENTS); XmlNodeWrapper extends it over a DOM node.
 */
public class XmlNodeBase extends AbstractDSMElement implements XmlElement
{
    final XmlDocument doc;
    XmlNodeBase parent;
    Vector children = new Vector();
    private LinkedHashMap attributes = new LinkedHashMap();

    XmlNodeBase(XmlDocument doc, DSMElementType type)
    {
        super(doc);
        this.doc = doc;
        setType(type);
    }

    /**
     * Drops the cached values of the attributes.
     */
    public void reset()
    {
        for (Iterator i = attributes().values().iterator(); i.hasNext();) ((DSMAttr) i.next()).reset();
    }

    public Object getSelf() { return this; }

    public Object getOwner() { return doc; }

    LinkedHashMap attributes() { return attributes; }

    /**
     * Sets the value of the named attribute, adding the attribute if it is missing.
     */
    void setAttribute(String name, Object value)
    {
        XmlAttribute attr = (XmlAttribute) attributes.get(name);
        if (attr != null) attr.setValue(value);
        else addAttribute(new XmlAttribute(name, value));
    }

    void addAttribute(XmlAttribute attr) { attributes.put(attr.getName(), attr); }

    public DSMAttr getAttribute(String name, DSMAttrDefinition attributeDefinition) { return (DSMAttr) attributes().get(name); }

    public boolean hasAttribute(String name, DSMAttrDefinition attributeDefinition) { return attributes().containsKey(name); }

    public Enumeration getAttributes() { return new Vector(attributes().values()).elements(); }

    /**
     * The text of the named attribute, or null if there is none.
     */
    public String getAttributeValue(String name)
    {
        DSMAttr attr = getAttribute(name, null);
        Object raw = attr instanceof QNameValue ? ((QNameValue) attr).getRawValue() : attr != null ? ((XmlAttribute) attr).getRawValue() : null;
        return raw != null ? raw.toString() : null;
    }

    // Children

    Vector listChildren() { return children; }

    /**
     * The children of the given GOM types (all children for null), limited to the given
     * elements (or their ID references) unless that is null.
     */
    private Vector select(GOMElementType[] types, Object[] elements)
    {
        Vector all = listChildren(), result = new Vector();
        for (int i = 0; i < all.size(); i++) {
            DSMElement child = (DSMElement) all.get(i);
            if ((types == null || Arrays.asList(types).contains(child.getType().getGomElementType()))
                && (elements == null || Arrays.asList(elements).contains(child))) result.add(child);
        }
        return result;
    }

    public Enumeration getChildren() { return listChildren().elements(); }

    public int getChildCount() { return listChildren().size(); }

    public Enumeration findChildren(Object[] specificValues, GOMElementType type) { return select(new GOMElementType[] {type}, specificValues).elements(); }

    public Enumeration getChildrenOfType(GOMElementType type) { return getChildrenOfTypes(new GOMElementType[] {type}); }

    public Enumeration getChildrenOfTypes(GOMElementType[] types) { return select(types, null).elements(); }

    public int countChildrenOfType(GOMElementType type) { return countChildrenOfTypes(new GOMElementType[] {type}); }

    public int countChildrenOfTypes(GOMElementType[] types) { return select(types, null).size(); }

    public DSMElement getChildOfType(GOMElementType type) { return getChildOfTypes(new GOMElementType[] {type}); }

    public DSMElement getChildOfTypes(GOMElementType[] types)
    {
        Vector v = select(types, null);
        return v.isEmpty() ? null : (DSMElement) v.firstElement();
    }

    public DSMElement getParent() { return parent; }

    // XmlElement

    public XmlSchemaInfo getSchema() { return doc.model; }

    public XmlDocument getDocument() { return doc; }

    /**
     * Null: no DOM node backs this element.
     */
    public Node getDomNode() { return null; }

    public QName getQName() { return new QName(getName()); }

    public String getLocalName() { return getQName().getLocalPart(); }

    public boolean equalsName(String namespaceUri, String localName) { return getQName().equals(new QName(namespaceUri, localName)); }

    public String getTypeName() { return getType().getName(); }

    public XmlSchemaRef getTypeRef() { return (XmlSchemaRef) getType(); }

    /**
     * True for pseudo-elements, false for the elements of the XML file.
     */
    public Boolean isPseudoElement() { return Boolean.valueOf(getDomNode() == null || getDomNode().getNodeType() != Node.ELEMENT_NODE); }

    public String getRawValue() throws DSMException
    {
        Object value = getValue();
        return value != null ? value.toString() : StringUtil.EMPTY;
    }

    /**
     * The DOM node that namespace lookups start from: this element's node, or its parent's.
     */
    private Node scopeNode() { return getDomNode() != null ? getDomNode() : parent != null ? parent.scopeNode() : null; }

    /**
     * The namespace URI of the prefix ("" for the default namespace) in scope on this element,
     * else in the XML type's configuration; null if neither declares it.
     */
    private String lookup(String prefix)
    {
        if (XmlConstants.xmlPrefix.equals(prefix)) return XmlConstants.xmlNamespaceUri;
        Node node = scopeNode();
        String uri = node != null ? node.lookupNamespaceURI(StringUtil.emptyToNull(prefix)) : null;
        return uri != null || StringUtil.isEmpty(prefix) ? uri : doc.model.getNamespaceUri(prefix);
    }

    public boolean isPrefixDeclared(String prefix) { return lookup(prefix) != null; }

    /**
     * The namespace URI bound to the prefix; "" for the empty prefix without a default namespace.
     */
    public String getNamespaceOf(String prefix) throws DSMException
    {
        String uri = lookup(prefix);
        if (uri == null && StringUtil.isNotEmpty(prefix))
            throw new DSMException(StringUtil.format(XmlConstants.missingPrefixMessage, prefix, doc.model.getTypeName()));
        return uri != null ? uri : StringUtil.EMPTY;
    }

    /**
     * A prefix bound to the namespace URI: the given one if it is, else one in scope on this
     * element, else the one the XML type's configuration declares.
     */
    public String resolvePrefix(String prefix, String namespaceUri) throws DSMException
    {
        if (namespaceUri.equals(lookup(prefix))) return prefix;
        Node node = scopeNode();
        String found = node != null ? node.lookupPrefix(namespaceUri) : null;
        if (found == null) found = doc.model.getPrefix(namespaceUri);
        if (found == null)
            throw new DSMException(StringUtil.format(XmlConstants.missingNamespaceUriMessage, namespaceUri, doc.model.getTypeName()));
        return found;
    }
}
