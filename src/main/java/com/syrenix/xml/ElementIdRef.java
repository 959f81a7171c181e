package com.syrenix.xml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Wraps an XML ID value and resolves the referenced element on demand.
 */
public final class ElementIdRef
{
    /**
     * Creates a wrapper instance for an XML element ID
     * @param owner the document used to resolve the ID;
     * its {@link XmlDocument#wrapElement} and {@link XmlDocument#getDomDocument} methods
     * are used for the resolution
     * @param elementId the XML element ID to be resolved
     */
    ElementIdRef(XmlDocument owner, String elementId)
    {
        // elementId must be non-null, because hashCode and equals dereference it when no target is
        // found.
        this.owner = owner;
        this.elementId = elementId;
    }

    /**
     * Resolves the element ID value.
     */
    private void resolve()
    {
        // Lookup happens at most once. A failed lookup is remembered too, so elements added to the
        // document later are not picked up.
        if (!resolved)
        {
            // Without an owner the reference never resolves and behaves as a bare ID.
            if (owner != null)
            {
                Document doc = owner.getDomDocument();
                // The DOM returns null unless an attribute is known to be of type ID.
                Element referenced = doc.getElementById(elementId);
                if (referenced != null)
                {
                    target = owner.wrapElement(referenced);
                }
            }
            resolved = true;
        }
    }

    /**
     * Returns the hash code of the referenced element node if it exists,
     * the hash code of the ID value if the element is not found.
     */
    public int hashCode()
    {
        resolve();
        // This matches equals. A resolved reference hashes like its target wrapper, which equals
        // compares against by identity.
        return target != null ? target.hashCode() : elementId.hashCode();
    }

    /**
     * Compares this element reference with the specified object for equality.
     * A node wrapper is equal if it is the resolved target.
     * Another ElementIdRef is equal if both reference the same XML node,
     * or if neither references any node but the ID values are the same.
     * The owners of the objects are not compared.
     *
     * @param o the object to compare this ElementIdRef with
     * @return true if the objects are equal as described above
     */
    public boolean equals(Object o)
    {
        // A node wrapper equals this reference only if it is the resolved target
        if (o instanceof XmlNodeWrapper)
        {
            resolve();
            // This is an identity check, so it is true only for the exact wrapper object produced
            // during resolution.
            return o == target;
        }
        else if (o instanceof ElementIdRef)
        {
            ElementIdRef ri = (ElementIdRef) o;
            resolve();
            ri.resolve();
            if (target != null)
            {
                // Resolved references are equal only if both hold the same wrapper object.
                return target == ri.target;
            }
            else {
                // Unresolved references from different documents are equal when their IDs match.
                return ri.target == null && elementId.equals(ri.elementId);
            }
        }
        else {
            return false;
        }
    }

    /**
     * Returns the wrapped <CODE>xml:ID</CODE> value.
     */
    public String toString()
    {
        return elementId;
    }

    /**
     * Returns the wrapped node. The ID is resolved if
     * it was not done previously.
     */
    XmlNodeWrapper getTarget()
    {
        // Returns null when the ID was not found or there is no owner.
        resolve();
        return target;
    }

    /**
     * The owner of this ElementIdRef: the holder of the referenced
     * element XML ID
     */
    private XmlDocument owner;

    /**
     * The Element ID, initialized at object construction.
     */
    private String elementId;

    /** True once the resolution of the Element ID has been attempted. */
    private boolean resolved = false;

    /**
     * The real XML node corresponding to this XML element ID,
     * once it is successfully resolved.
     */
    private XmlNodeWrapper target;
}
