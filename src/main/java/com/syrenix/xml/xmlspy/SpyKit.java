package com.syrenix.xml.xmlspy;

import com.syrenix.api.SyreNixException;
import com.syrenix.api.dsm.DSMConstants;
import com.syrenix.api.dsm.DSMElement;
import com.syrenix.api.dsm.DSMException;
import com.syrenix.api.flexquery.FunctionRegistry;
import com.syrenix.api.generator.AreaLinker;
import com.syrenix.api.generator.DefaultGOMContext;
import com.syrenix.api.generator.GOMContext;
import com.syrenix.api.generator.GOMElement;
import com.syrenix.api.generator.GeneratorContext;
import com.syrenix.api.generator.ProgressIndicator;
import com.syrenix.api.util.ConfigProperties;
import com.syrenix.engine.Engine;
import com.syrenix.engine.FileUtil;
import com.syrenix.engine.StringUtil;
import com.syrenix.xml.DiagramKit;
import com.syrenix.xml.XmlDocument;
import com.syrenix.xml.XmlElement;

import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

import javax.imageio.ImageIO;

/**
 * This class bridges between XML Generator and XMLSpy: on the first diagram request for a schema,
 * XMLSpy documents the schema (through its Java API, loaded from XMLSpy.classPath), and the
 * diagrams and image maps of that documentation serve the schema's global components.
 */
public class SpyKit implements DiagramKit, SpyConstants {

    /**
     * PNG or EMF; the worker compares it by identity and sets PNG when EMF is refused.
     */
    String diagramFormat = DSMConstants.FORMAT_PNG;

    private Engine engine;
    private String version;
    private ClassLoader loader;
    private boolean show;
    private boolean fixCoords;
    private int quitMode;
    private SpyKitWorker worker;
    private final Reporter reporter = new Reporter();
    private final HashSet documented = new HashSet(); // schema DSMs already documented
    private final HashMap diagrams = new HashMap(); // element -> ImageMapInfo

    public void initialize(ConfigProperties config, Engine engine) {
        this.engine = engine;
        FunctionRegistry fq = engine.getFunctionRegistry();
        SpyFinishFunction.registerSpyFinish(fq);
        SpyVersionFunction.registerSpyVersion(fq);
        DiagramKit.loadFunctions(fq, getClass(), PROPERTIES_PATH);

        version = config.getProperty(VERSION_PROPERTY);
        Vector path = StringUtil.split(config.getProperty(CLASS_PATH_PROPERTY, StringUtil.EMPTY), ';', true);
        path.removeElement(StringUtil.EMPTY);
        URL[] urls = new URL[path.size()];
        for (int i = 0; i < urls.length; i++)
            urls[i] = FileUtil.toURL((String) path.get(i), false);
        loader = new URLClassLoader(urls, getClass().getClassLoader());
        show = Boolean.parseBoolean(config.getProperty(SHOW_OPTION));
        quitMode = Math.max(CLOSE_WAIT, StringUtil.indexOf(config.getProperty(QUIT_OPTION), CLOSE_MODES));
        fixCoords = Boolean.parseBoolean(config.getProperty(FIX_COORDS_OPTION));
        if (DSMConstants.FORMAT_EMF.equalsIgnoreCase(config.getProperty(DIAGRAM_FORMAT_OPTION)))
            diagramFormat = DSMConstants.FORMAT_EMF;
    }

    Reporter getReporter() {
        return reporter;
    }

    /**
     * The diagram of a global component of a schema read as XML; the schema is documented on the
     * first request. Null for other elements.
     */
    private ImageMapInfo getInfo(DSMElement element) {
        if (documented.add(element.getDsm())) {
            try {
                document((XmlDocument) element.getDsm());
            }
            catch (Exception e) {
                reporter.warning(e.toString());
            }
        }
        return (ImageMapInfo) diagrams.get(element.getSelf());
    }

    /**
     * Lets XMLSpy write the documentation of the schema into a new folder, then reads its image
     * maps: each diagram of a global component of the schema, with areas linked to the
     * components that the areas point to.
     */
    private void document(XmlDocument dsm) throws Exception {
        if (worker == null)
            worker = new ReflectiveSpyKit(loader);
        if (!worker.launch(this, new DefaultGOMContext() {
            public GOMElement getCurrentElement() { return null; }
            public GeneratorContext getEnvironment() { return null; }
        }, show))
            return;
        File dir = Files.createTempDirectory("xmlspy").toFile();
        File html = new File(dir, "schema.html");
        worker.open(dsm.getName(), html.getPath());
        ImageMapHandler handler = new ImageMapHandler(fixCoords);
        handler.parse(html.getPath());

        HashMap components = new HashMap(); // kind and name -> element
        DSMElement schema = dsm.lookupElement(dsm.getDomDocument().getDocumentElement(), null);
        for (Enumeration e = schema.getChildren(); e.hasMoreElements();) {
            Object c = e.nextElement();
            if (c instanceof XmlElement)
                components.put(((XmlElement) c).getLocalName() + ' ' + ((XmlElement) c).getAttributeValue("name"), c);
        }
        HashMap anchors = new HashMap(); // anchor name -> element
        for (int i = 0; i < handler.entries.size(); i++) {
            SchemaEntry entry = (SchemaEntry) handler.entries.get(i);
            Object c = entry.isComponent && !entry.redefinition ? components.get(entry.kind + ' ' + entry.componentName) : null;
            if (c != null)
                anchors.put(entry.name, c);
        }
        for (int i = 0; i < handler.entries.size(); i++) {
            SchemaEntry entry = (SchemaEntry) handler.entries.get(i);
            Object c = anchors.get(entry.name);
            if (c == null || entry.imageFile == null)
                continue;
            Vector areas = new Vector();
            ImageMapHandler.ParsedMap map = (ImageMapHandler.ParsedMap) handler.maps.get(entry.mapName);
            for (int j = 0; map != null && j < map.areas.length; j++) {
                Object target = anchors.get(map.areas[j].href);
                if (target != null)
                    areas.add(new ImageMapInfo.ImageMapArea(map.areas[j].shape, target));
            }
            diagrams.put(c, new ImageMapInfo(entry.kind + '_' + entry.componentName, new File(dir, entry.imageFile),
                (ImageMapInfo.ImageMapArea[]) areas.toArray(new ImageMapInfo.ImageMapArea[areas.size()])));
        }
    }

    /**
     * Quits (unless the quit option is "no") and releases the running XMLSpy instance; false if
     * none is running.
     */
    boolean finish(GOMContext context) throws SyreNixException {
        if (worker == null || !worker.isRunning())
            return false;
        ProgressIndicator progress = context.getProgressIndicator();
        if (progress != null)
            progress.message(QUITTING_MESSAGE);
        if (quitMode != CLOSE_NO)
            worker.quit();
        worker.release();
        return true;
    }

    public boolean hasDiagram(DSMElement element) {
        return getInfo(element) != null;
    }

    public String diagramFormat(DSMElement element, String defaultFormat) {
        return diagramFormat;
    }

    public String getDiagramName(DSMElement element) {
        ImageMapInfo info = getInfo(element);
        return info != null ? info.name : null;
    }

    public File getDiagramFile(DSMElement element) {
        ImageMapInfo info = getInfo(element);
        return info != null ? info.file : null;
    }

    public void writeDiagram(DSMElement element, OutputStream out, String imageFormat) throws IOException {
        File file = getDiagramFile(element);
        if (file != null)
            Files.copy(file.toPath(), out);
    }

    public void linkAreas(DSMElement element, AreaLinker areaLinker) throws DSMException {
        ImageMapInfo info = getInfo(element);
        try {
            for (int i = 0; info != null && i < info.areas.length; i++)
                areaLinker.linkArea(info.areas[i].shape, (DSMElement) info.areas[i].target);
        }
        catch (Exception e) {
            throw new DSMException(e);
        }
    }

    public Image getPreviewImage(DSMElement element) {
        File file = getDiagramFile(element);
        try {
            return file != null ? ImageIO.read(file) : null;
        }
        catch (IOException e) {
            return null;
        }
    }

    public Image getThumbnail(DSMElement element) {
        return getPreviewImage(element);
    }

    public int getImageCount() {
        return diagrams.size();
    }

    public String getName() {
        return "SyreNix/XML XMLSpy Integration";
    }

    /**
     * The XMLSpy version of the configuration (XMLSpy.version).
     */
    public String getVersion() {
        return version;
    }

    /**
     * Shows the warnings of the XMLSpy calls through the engine's dialog handler.
     */
    final class Reporter {
        void warning(String message) {
            engine.getErrorHandler().showWarning(INTEGRATION_WARNING_PREFIX + message);
        }
    }
}
