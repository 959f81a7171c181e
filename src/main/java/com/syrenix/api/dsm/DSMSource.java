/*
 * Describes where a DSM is loaded from: source name, id, location and URL, plus the root element
 * type, type registry and engine settings.
 */
package com.syrenix.api.dsm;

import com.syrenix.api.TemplateEngine;
import com.syrenix.api.util.Location;

import java.io.IOException;
import java.net.URL;

public interface DSMSource extends Labeled {
    String getSourceName();
    
    String getSourceId();
    
    Location getLocation();
    
    URL getUrl();

    void setUrl(URL url) throws IOException;

    DSMElementType getRootType();
    
    DSMRegistry getTypeRegistry();
    
    TemplateEngine getSettings();
}
