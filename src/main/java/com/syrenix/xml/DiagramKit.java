package com.syrenix.xml;

import com.syrenix.api.dsm.DSMElement;
import com.syrenix.api.dsm.DSMException;
import com.syrenix.api.flexquery.FunctionRegistry;
import com.syrenix.api.generator.AreaLinker;
import com.syrenix.api.generator.RenderTarget;
import com.syrenix.api.util.ConfigProperties;
import com.syrenix.engine.Engine;

import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;

/**
 * A kit that makes schema diagrams (images with clickable areas) with an outside program. The XML
 * type creates the kit that its imageProvider key names and calls initialize; the kit is then the
 * type's image provider and the extension object of a generator run.
 */
public interface DiagramKit extends ImageProvider
{
    /**
     * Reads the kit's settings from the XML type's configuration and registers its functions.
     */
    void initialize(ConfigProperties config, Engine engine);

    boolean hasDiagram(DSMElement element);

    String diagramFormat(DSMElement element, String defaultFormat);

    String getDiagramName(DSMElement element);

    File getDiagramFile(DSMElement element);

    void writeDiagram(DSMElement element, OutputStream out, String imageFormat) throws IOException;

    void linkAreas(DSMElement element, AreaLinker areaLinker) throws DSMException;

    Image getThumbnail(DSMElement element);

    // The image provider over the kit

    default boolean supportsElement(DSMElement element) { return hasDiagram(element); }

    default String getImageRef(DSMElement element, String propName) { return getDiagramName(element); }

    default String getImageFormat(DSMElement element) { return diagramFormat(element, null); }

    default File exportImageToFile(DSMElement element) { return getDiagramFile(element); }

    default void writeImage(DSMElement element, OutputStream out, String format) throws IOException { writeDiagram(element, out, format); }

    /**
     * The target is the AreaLinker that receives the areas of the element's diagram.
     */
    default void renderImage(DSMElement element, RenderTarget target) throws DSMException { linkAreas(element, (AreaLinker) target); }

    default Image getImage(DSMElement element) { return getThumbnail(element); }

    /**
     * Loads the FlexQuery functions that the properties resource at path (found through the kit's
     * class) defines; if it is missing or unreadable, the function definitions stay unloaded.
     */
    static void loadFunctions(FunctionRegistry fq, Class kit, String path)
    {
        URL url = kit.getResource(path);
        if (url != null) {
            try { fq.loadFunctions(url, XmlClasses.functionScope); }
            catch (IOException e) {
                // the function definitions stay unloaded
            }
        }
    }
}
