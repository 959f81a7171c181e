package com.syrenix.api.dsm;

import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Provides access to image elements of a DSM.
 */
public interface DSMImageProvider {
	/**
	 * AbstractDSMType.isImageProvider matches a provider by the exact runtime class name of the
	 * instance. A subclass therefore does not match its parent's name.
	 */
	final static Class imageProviderClass = DSMImageProvider.class;
    boolean supportsElement(DSMElement dsmElement); // return TRUE if this DSMElement is an Image element

    String getImageRef(DSMElement imgElem, String propName);
    String getImageFormat(DSMElement imgElem);

    // get number of Images in DSM
    int getImageCount();

    // export image to a file
    File exportImageToFile(DSMElement dsmElementImg) throws IOException;

    // writes image-object to a given OutputStream with a given image format
    void writeImage(DSMElement dsmElementImg, OutputStream outputStream, String format) throws IOException;

    // renders image to the given target
    void renderImage(DSMElement dsmElementImg, com.syrenix.api.generator.RenderTarget tag) throws DSMException;

    Image getPreviewImage(DSMElement dsmElementImg);

    Image getImage(DSMElement dsmElementImg);
}
