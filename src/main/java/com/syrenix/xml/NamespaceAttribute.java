/*
 * Represents one namespace binding of a DOM element as a node whose prefix, URI, owning element
 * and original flag are also published as named attributes under the shared keys, so generic
 * attribute lookups see them. The constructor fills those attributes once, and updateNamespace
 * later rewrites only the ones whose value changed, notifying XmlNodeUtil when the URI moves. The
 * element attribute is an ElementIdAttribute, which asks the document for the element's wrapper on
 * first read and then reuses that answer.
 */
package com.syrenix.xml;

import org.w3c.dom.Element;

public final class NamespaceAttribute extends XmlNodeBase
{
    Element element;
    String prefix;
    String namespaceUri;
    boolean original;

    NamespaceAttribute(XmlDocument doc, Element element, String prefix, String namespaceUri, boolean original)
    {
        super(doc, doc.model.namespaceType);
        this.element = element;
        this.prefix = prefix;
        this.namespaceUri = namespaceUri;   
        this.original = original;
        
        setAttribute(XmlConstants.prefixKey, prefix);
        setAttribute(XmlConstants.namespaceUriKey, namespaceUri);
        addAttribute(new ElementIdAttribute(XmlConstants.elementIdKey, doc, element));
        setAttribute(XmlConstants.originalKey, (original ? Boolean.TRUE : Boolean.FALSE));
    }
    
    void updateNamespace(String namespaceUri, boolean original)
    {
        // The stored URI is dereferenced, so it must be non-null here; when the URI is unchanged,
        // neither the attribute nor the element notification is touched.
        if(!this.namespaceUri.equals(namespaceUri))
        {
            this.namespaceUri = namespaceUri; 
            setAttribute(XmlConstants.namespaceUriKey, namespaceUri);
        
            XmlNodeUtil.namespaceChanged(element);
        }
              
        if(this.original != original)
        {
            this.original = original;
            setAttribute(XmlConstants.originalKey, (original ? Boolean.TRUE : Boolean.FALSE));
        }
    }
    
    private static class ElementIdAttribute extends XmlAttribute
    {
        private XmlDocument owner;
        private Element element;
        private XmlNodeWrapper resolved;
        /**
         * Kept apart from resolved because a null wrapper is a valid cached result; without the
         * flag, a missing wrapper would be looked up again on every read.
         */
        private boolean isResolved;
        
        {
            isResolved = false;
        }
        
        ElementIdAttribute(String name, XmlDocument owner, Element element)
        {
            super(name, null);
            
            this.owner = owner;
            this.element = element;
        }
        
        private void resolve()
        {
            if(!isResolved)
            {
                resolved = owner.getNodeWrapper(element);
                isResolved = true;
            }
        }
        
        public Object getValue()
        {
            resolve();
            return resolved;
        }
        
        public Object[] getValues()
        {
            resolve();
            return resolved != null ? new Object[] { resolved } : null;
        }
        
        public Object getRawValue()
        {
            resolve();
            return resolved;
        }
    }
}
