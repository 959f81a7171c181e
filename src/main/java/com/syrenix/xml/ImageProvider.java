package com.syrenix.xml;

import com.syrenix.api.dsm.DSMImageProvider;

/**
 * An image provider of an XML type, named by the type's imageProvider key.
 */
public interface ImageProvider extends DSMImageProvider
{
    String getName();

    String getVersion();
}
