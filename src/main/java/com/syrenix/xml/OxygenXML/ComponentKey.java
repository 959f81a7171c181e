/*
 * Identifies a schema component by namespace, type, path, path root type and redefinition, so that
 * components from the generator model can be matched against components parsed from the diagrams
 * information XML through a HashMap. The DSMElement constructor builds the keys stored in the map,
 * while setFrom refills one key for each parsed component before a lookup. Both end by caching the
 * hash, which hashCode and equals depend on.
 */
package com.syrenix.xml.OxygenXML;

import com.syrenix.api.dsm.DSMElement;
import com.syrenix.api.dsm.DSMException;
import com.syrenix.api.generator.GOMElement;
import com.syrenix.engine.RecordUtil;

final class ComponentKey
{
    private String namespace;
    private String type;
    private String path;
    private String pathRootType;
    private String redefinition;

    /**
     * Cached by computeHash, so it must be recomputed after any field changes or HashMap lookups
     * will miss.
     */
    private int hash;

    /**
     * Fields stay null here; Kit uses such a key only after setFrom has filled it.
     */
    ComponentKey()
    {}

    ComponentKey(DSMElement comp) throws DSMException
    {
        // The namespace comes from the schema that the component's schemaInfo attribute wraps.
        // Each value passes through RecordUtil.toNonNullString because computeHash and equals call
        // methods on every field.
        GOMElement schemaComp =
            (GOMElement)comp.getAttributeValue("schemaInfo", null);
        DSMElement schema = schemaComp.getDSMElement();
        namespace = RecordUtil.toNonNullString(schema.getAttributeValue("namespace", null));

        type = RecordUtil.toNonNullString(comp.getAttributeValue("type", null));

        path = RecordUtil.toNonNullString(comp.getAttributeValue("path", null));

        pathRootType = RecordUtil.toNonNullString(comp.getAttributeValue("pathRootType", null));

        redefinition = RecordUtil.toNonNullString(comp.getAttributeValue("redefinition", null));

        computeHash();
    }

    void setFrom(ComponentInfo comp)
    {
        namespace = comp.schema.namespace;
        // A missing namespace and a missing redefinition become "" so they compare equal to keys
        // built by the other constructor.
        if(namespace == null) namespace = "";
        type = comp.type;
        path = comp.path;
        pathRootType = comp.pathRootType;
        redefinition = comp.redefinition;
        if(redefinition == null) redefinition = "";
        computeHash();
    }

    private void computeHash()
    {
        hash = 0;
        // Fields are folded in a fixed order with factor 31, so swapping two field values changes
        // the hash.
        hash = hash * 31 + namespace .hashCode();
        hash = hash * 31 + type     .hashCode();
        hash = hash * 31 + path     .hashCode();
        hash = hash * 31 + pathRootType.hashCode();
        hash = hash * 31 + redefinition.hashCode();
    }

    public int hashCode()
    {
        return hash;
    }

    public boolean equals(Object obj)
    {
        if(!(obj instanceof ComponentKey)) return false;
        ComponentKey key = (ComponentKey)obj;
        // Comparing the cached hashes first rejects most unequal keys before any string
        // comparison.
        return hash == key.hash && namespace .equals(key.namespace) &&
            type     .equals(key.type) &&
            path     .equals(key.path) &&
            pathRootType.equals(key.pathRootType) &&
            redefinition .equals(key.redefinition);
    }
}
