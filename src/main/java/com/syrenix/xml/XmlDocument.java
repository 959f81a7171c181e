package com.syrenix.xml;

import com.syrenix.api.dsm.AbstractDSM;
import com.syrenix.api.dsm.DSMElement;
import com.syrenix.api.dsm.DSMElementType;
import com.syrenix.api.dsm.DSMType;
import com.syrenix.api.generator.GOMElementType;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The DSM of one XML file, read into a DOM document. Files read together share one list of
 * parts; the first part gives the root of them all.
 */
public class XmlDocument extends AbstractDSM implements XmlClasses
{
    /**
     * DOM user-data key under which a node keeps its wrapper.
     */
    static final String wrapperKey = XmlNodeWrapper.class.getName();

    final XmlSchemaInfo model;
    private final Document dom;
    private final String uri;
    private final Vector parts;
    private XmlNodeBase documents;

    XmlDocument(XmlSchemaInfo model, Document dom, String uri, Vector parts)
    {
        this.model = model;
        this.dom = dom;
        this.uri = uri;
        this.parts = parts;
        parts.add(this);
    }

    /**
     * The URI of the XML file.
     */
    public String getName() { return uri; }

    public DSMType getType() { return model; }

    public Document getDomDocument() { return dom; }

    /**
     * The #DOCUMENTS element if it is shown or several files were read, else the #DOCUMENT
     * element if it is shown, else the document element.
     */
    public DSMElement getRootElement()
    {
        XmlDocument first = (XmlDocument) parts.firstElement();
        if (first != this) return first.getRootElement();
        DSMElementType type = model.getPseudoType(XmlConstants.documentsNodeName);
        if (parts.size() == 1 && type == null) return top();
        if (documents == null) {
            documents = new XmlNodeBase(this, type != null ? type : model.typeFor(XmlConstants.documentsNodeName));
            for (int i = 0; i < parts.size(); i++) {
                XmlNodeBase top = ((XmlDocument) parts.get(i)).top();
                top.parent = documents;
                documents.children.add(top);
            }
        }
        return documents;
    }

    private XmlNodeBase top()
    {
        XmlNodeBase top = wrap(dom);
        return top != null ? top : wrap(dom.getDocumentElement());
    }

    /**
     * The element that the object stands for: an element of these files, an ElementIdRef,
     * a DOM node, or an ID value. The GOM types are not used.
     */
    public DSMElement lookupElement(Object context, GOMElementType[] pathedBy)
    {
        if (context instanceof XmlNodeBase) return (XmlNodeBase) context;
        if (context instanceof ElementIdRef) return ((ElementIdRef) context).getTarget();
        if (context instanceof Node) return wrap((Node) context);
        for (int i = 0; context instanceof String && i < parts.size(); i++) {
            XmlDocument part = (XmlDocument) parts.get(i);
            Element e = part.dom.getElementById((String) context);
            if (e != null) return part.wrapElement(e);
        }
        return null;
    }

    /**
     * The wrapper of the node, made on first use; null for a node that is not shown (whitespace
     * text, or a pseudo-element the XML type leaves out).
     */
    XmlNodeWrapper wrap(Node node)
    {
        XmlNodeWrapper w = (XmlNodeWrapper) node.getUserData(wrapperKey);
        if (w != null) return w;
        DSMElementType type = model.typeOf(node);
        return type != null ? new XmlNodeWrapper(this, node, type) : null;
    }

    XmlNodeWrapper wrapElement(Element element) { return wrap(element); }

    /**
     * The wrapper of the element if one was made, else null.
     */
    XmlNodeWrapper getNodeWrapper(Element element) { return (XmlNodeWrapper) element.getUserData(wrapperKey); }
}
