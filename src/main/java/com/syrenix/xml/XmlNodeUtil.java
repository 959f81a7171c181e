package com.syrenix.xml;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Helpers over the DOM nodes of XML documents.
 */
final class XmlNodeUtil
{
    private XmlNodeUtil() { }

    /**
     * Drops the cached names of the wrappers of the element and of the nodes inside it, after a
     * namespace declaration of the element changed.
     */
    static void namespaceChanged(Element element)
    {
        for (Node n = element; n != null; n = next(n, element)) {
            Object wrapper = n.getUserData(XmlDocument.wrapperKey);
            if (wrapper != null) ((XmlNodeWrapper) wrapper).namespaceChanged();
        }
    }

    /**
     * The node after n in document order, staying inside root; null at the end.
     */
    private static Node next(Node n, Node root)
    {
        if (n.getFirstChild() != null) return n.getFirstChild();
        for (; n != root; n = n.getParentNode()) {
            if (n.getNextSibling() != null) return n.getNextSibling();
        }
        return null;
    }
}
