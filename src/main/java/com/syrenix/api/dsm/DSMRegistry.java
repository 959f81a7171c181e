/*
 * Declares a registry that records DSM types under a type code and label, either directly or
 * through a DSMTypeProvider, and keeps providers under their own codes. It also lists and loads
 * types and looks up sources and types by name.
 */
package com.syrenix.api.dsm;

import com.syrenix.api.TemplateEngine;
import com.syrenix.api.util.Location;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public interface DSMRegistry {
    void registerTypeClass(DSMTypeProvider provider, Class typeClass);
    /**
     * Takes a provider rather than a type, unlike registerType below; both also record the
     * Location the entry came from.
     */
    void registerDefinition(String typeCode, String label, Location source, DSMTypeProvider provider);
    void registerType(String typeCode, String label, Location source, DSMType type);

    /**
     * Pairs a registered type code and label with the DSMTypeProvider whose getType supplies the
     * type.
     */
    interface TypeDescriptor {
        String getLabel();
        String getCode();
        DSMTypeProvider getProvider();
    }

    Enumeration getTypeNames();
    /**
     * Callers must handle IOException here and in loadTypesWith.
     */
    Vector loadTypes(String providerCode) throws IOException;
    Vector loadTypesWith(String fileName, DSMTypeProvider typeProvider) throws IOException;
    Vector listTypes();
    void registerProvider(String providerCode, String label, DSMTypeProvider typeProvider);
    Enumeration getProviders();

    DSMSource findSource(String sourceName);
    
    /**
     * Unlike findSource, this lookup reports failure through DSMException.
     */
    DSMType getType(String sourceName) throws DSMException;
    
    TemplateEngine getSettings();
}
