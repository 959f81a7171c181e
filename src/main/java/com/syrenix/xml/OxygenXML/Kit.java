/*
 * Runs OxygenXML as an external process to render schema component diagrams, then maps the
 * resulting image files and their clickable areas back to generator elements so that the
 * DiagramKit methods can answer for each element. initialize reads the command and config
 * locations and registers functions. generateDiagrams copies the XSL into the output directory,
 * writes a configuration file or falls back to command-line options, runs the command and calls
 * linkComponents. linkComponents parses DiagramsInfo.xml and fills the diagrams map. The
 * per-element getters and linkAreas read that map, and reset and clearCache empty it.
 */
package com.syrenix.xml.OxygenXML;

import com.syrenix.api.dsm.DSM;
import com.syrenix.api.dsm.DSMConstants;
import com.syrenix.api.dsm.DSMElement;
import com.syrenix.api.dsm.DSMException;
import com.syrenix.api.flexquery.FunctionRegistry;
import com.syrenix.api.generator.AreaLinker;
import com.syrenix.api.generator.GOMContext;
import com.syrenix.api.generator.GOMElement;
import com.syrenix.api.generator.ProgressIndicator;
import com.syrenix.api.util.ConfigProperties;
import com.syrenix.engine.FileUtil;
import com.syrenix.engine.RecordSource;
import com.syrenix.engine.RecordUtil;
import com.syrenix.engine.Engine;
import com.syrenix.engine.StringUtil;
import com.syrenix.xml.XmlClasses;
import com.syrenix.xml.DiagramKit;

import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import org.xml.sax.SAXException;

/**
 * This class bridges between XML Generator and OxygenXML - the function
 * <code>oxygenGenerateXSDDiagrams</code> is implemented in this class.
 */
public class Kit implements DiagramKit, RecordSource
{
    private static final String flexQueryPropertiesPath = "/com/syrenix/xml/OxygenXML/resources/flexquery.properties";
    private static final String diagramsInfoXslPath = "/com/syrenix/xml/OxygenXML/resources/DiagramsInfo.xsl";
    private static final String defaultConfigPath = "/com/syrenix/xml/OxygenXML/resources/OxygenXMLConfig.xml";
    private static final String commandProperty = "OxygenXML.command";
    private static final String configProperty = "OxygenXML.config";
    private static final String diagramsInfoFileName = "DiagramsInfo.xml";
    /**
     * This array and the names array are parallel: one index picks both the file extension written
     * to the config and the format name reported. Index 0 (PNG) is the default.
     */
    private static final String[] diagramFormatExtensions = new String[]{"png", "gif", "jpeg"};
    private static final String[] diagramFormatNames = new String[]{"PNG", "GIF", "JPG"};
    private static final String diagramFormatKey = "diagram.format";
    private static final String diagramAnnotationsKey = "diagram.annotations";

    private String command = null;
    private String configLocation = null;
    /**
     * Set by createConfigFile or by the command-line fallback, and returned by diagramFormat for
     * every element.
     */
    private String outputFormat; // from last diagram generation
    /**
     * Keys are the id attribute values of matched elements. Lookups use element.getSelf().
     */
    private HashMap diagrams = new HashMap(); // element -> DiagramInfo

    public void initialize(ConfigProperties config, Engine engine)
    {
        FunctionRegistry fq = engine.getFunctionRegistry();

	GenerateDiagramsFunction.register(fq);

        DiagramKit.loadFunctions(fq, getClass(), flexQueryPropertiesPath);

        command = config.getProperty(commandProperty);
	configLocation = config.getProperty(configProperty);
    }

    public void reset(XmlClasses xml)
    {
        diagrams.clear();
    }

    public void clearCache(XmlClasses xml)
    {
        diagrams.clear();
    }

    boolean generateDiagrams(GOMContext context, String xsdUri, String outDir,
    Vector components, Map options) throws Exception
    {
	// With no configured command nothing runs, and false tells the caller that no diagrams were
	// produced.
	if(!StringUtil.hasText(command)) return false;

        ProgressIndicator progress = context.getProgressIndicator();
        // Normalized to a directory path so that file names can be appended directly, as on the
        // next lines.
        outDir = FileUtil.toDirPath(outDir);
        new File(outDir).mkdirs();

        String outFile = outDir + diagramsInfoFileName;

        URL url = getClass().getResource(diagramsInfoXslPath);
        // The XSL is copied next to the output because OxygenXML is given its location. If the
        // copy fails, false is returned.
        File xslFile = FileUtil.copyToDir(url, new File(outDir), true);
        if(xslFile == null) return false;

        // use a configuration file if one can be created, otherwise plain command-line options
        String config = createConfigFile(outDir, outFile, xslFile, options);

        Vector arr = new Vector();
	// The configured command is split into separate arguments. The schema URI follows it, and then
	// either the config file option or the three direct options.
	StringUtil.splitCommand(command, arr);
        arr.add(xsdUri);
        if(config != null)
            arr.add("-cfg:" + config);
        else
        {
            arr.add("-out:" + outFile);
            arr.add("-format:custom");
            arr.add("-xsl:" + xslFile.toString());
            // Without a config file no format option is passed, and JPG is the format reported.
            outputFormat = DSMConstants.FORMAT_JPG;
        }

        String[] commandLine = (String[])arr.toArray(new String[arr.size()]);
        // Each array element is passed as one argument, so paths containing spaces need no
        // quoting. The standard output is not read, so it is discarded.
        Process process = new ProcessBuilder(commandLine).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();

	if(progress != null)
            progress.message(
                StringUtil.format("OxygenXML is processing %1% ...", xsdUri));

        // stderr is read to its end while the process runs, so a full pipe cannot block it; then
        // waitFor gives the exit code. The stderr text and the command array go into the exception.
        String errorMsg = FileUtil.readText(process.getErrorStream());
        // A non-zero exit aborts with a DSMException, so linkComponents runs only after a
        // successful run.
        if(process.waitFor() != 0)
        {
            StringBuffer msg = new StringBuffer();
            msg.append("Error calling OxygenXML");
            if(StringUtil.hasText(errorMsg))
                msg.append(":\n").append(StringUtil.trim(errorMsg));
            throw new DSMException(msg.toString(), commandLine);
        }

        linkComponents(outDir, components, progress);
        return true;
    }

    private String createConfigFile(String outDir, String outFile,
    File xslFile, Map options)
    {
	// configLocation takes precedence, then the bundled default. If neither resolves, null makes
	// the caller use command-line options.
	URL url = FileUtil.toURL(configLocation, true);
	if(url == null)
	{
            url = getClass().getResource(defaultConfigPath);
            if(url == null) return null;
        }

	String config = FileUtil.getFileName(url);
	if(StringUtil.isEmpty(config)) return null;

	// The config template is written under its own file name inside the output directory.
	config = outDir + config;

	// These properties are substituted into the template by copyWithProperties.
	Properties p = new Properties();
	p.setProperty("outputFile", outFile);
	try{ p.setProperty("xslURL", xslFile.toURL().toString()); }
	catch(MalformedURLException e)
	{
            return null;
	}

        // Also, add the image format
        String outFormat = String.valueOf(options.get(diagramFormatKey));
        // Lowercased so that "PNG" matches "png"; a format name ("JPG") is found among the names.
        // A missing option (the string "null") or an unknown format gives PNG.
        outFormat = outFormat.toLowerCase();
        // With option "jpg", the extension lookup misses because the extension is "jpeg", but
        // "JPG" matches the names at index 2. The config then gets "jpeg" and outputFormat becomes
        // "JPG". Option "gif" matches extension index 1.
        int formatIdx = Math.max(StringUtil.indexOf(outFormat, diagramFormatExtensions),
            StringUtil.indexOf(outFormat.toUpperCase(), diagramFormatNames));
        if(formatIdx < 0) formatIdx = 0;
	p.setProperty(diagramFormatKey, diagramFormatExtensions[formatIdx]);
        outputFormat = diagramFormatNames[formatIdx];

	// Also, add the image annotations flag
	p.setProperty(diagramAnnotationsKey,
            RecordUtil.toBoolean(options.get(diagramAnnotationsKey)).toString());

	// If the config cannot be written, null sends the caller to the command-line fallback. In that
	// case outputFormat has already been set here but is overwritten there.
	if(!FileUtil.copyWithProperties(url, new File(config), "utf-8", p)) return null;

	return config;
    }

    private void linkComponents(String outDir, Vector components, ProgressIndicator progress)
    throws DSMException
    {
        String outFile = outDir + diagramsInfoFileName;

        if(progress != null)
            progress.message(
                StringUtil.format("Processing %1% ...", outFile));

        DiagramsInfoParser parser = new DiagramsInfoParser();
        try{ parser.parse(outFile, outDir); }
        catch(IOException e){ throw new DSMException(e.toString()); }
        catch(SAXException e)
        {
            throw new DSMException(e.toString(), e.getException());
        }

        // Maps each generator component's key to its element. One non-GOMElement entry aborts the
        // whole link.
        HashMap compMap = new HashMap();
        int n = components.size();
        for(int i = 0; i < n; i++)
        {
            Object comp = components.get(i);
            if(!(comp instanceof GOMElement))
                throw new DSMException("Non-GOMElement instance element in "+
                "'components' vector parameter");

            DSMElement e = ((GOMElement)comp).getDSMElement();
            compMap.put(new ComponentKey(e), e);
        }

        Vector diaComps = parser.components;
        int diaCompCount = diaComps.size();

        HashMap diaCompIDMap = new HashMap();
        // A single key is reused for every lookup. This works because it is only passed to get and
        // never stored, and setFrom recomputes its hash each time.
        ComponentKey compKey = new ComponentKey();
        for(int i = 0; i < diaCompCount; i++)
        {
            ComponentInfo diaComp = (ComponentInfo)diaComps.get(i);
            compKey.setFrom(diaComp);

            DSMElement comp = (DSMElement)compMap.get(compKey);
            if(comp != null)
            {
                // Matched components get a name and the element's id. Only matched ones enter
                // diaCompIDMap, which is keyed by the id from the XML.
                diaComp.name = (String)comp.getAttributeValue("name", null);
                diaComp.element = comp.getAttributeValue("id", null);
                diaCompIDMap.put(diaComp.id, diaComp);
            }
        }

        // A second pass is needed because an area may refer to a component that appears later in
        // the file. diaCompIDMap must be complete before areas are resolved.
        for(int i = 0; i < diaCompCount; i++)
        {
            ComponentInfo diaComp = (ComponentInfo)diaComps.get(i);
            if(diaComp.element == null) continue;
            DiagramInfo diagram = diaComp.diagram;
            if(diagram == null) continue;

            // The name joins the component type and name, e.g. type "element" and name "book" give
            // "element_book".
            if(diagram.name == null)
            {
                StringBuffer name = new StringBuffer();
                name.append(diaComp.type).append('_').append(diaComp.name);
                diagram.name = name.toString();
            }

            diagrams.put(diaComp.element, diagram);

            Vector areas = diagram.areas;
            if(areas == null) continue;

            int areaCnt = areas.size();
            for(int j = 0; j < areaCnt; j++)
            {
                DiagramInfo.Area area = (DiagramInfo.Area)areas.get(j);
                ComponentInfo areaComp =
                    (ComponentInfo)diaCompIDMap.get(area.componentId);

                // An area whose compID matched no generator component keeps a null element.
                if(areaComp != null)
                    area.element = areaComp.element;
            }
        }
    }

    public boolean hasDiagram(DSMElement element)
    {
        // True only for elements whose id was matched during the last linkComponents.
        return diagrams.containsKey(element.getSelf());
    }

    public String diagramFormat(DSMElement element, String defaultFormat)
    {
        // The arguments are not used; every element gets the format of the last generation.
        return outputFormat;
    }

    public String getDiagramName(DSMElement element)
    {
        DiagramInfo info = (DiagramInfo)diagrams.get(element.getSelf());
        return info != null ? info.name : null;
    }

    public int priority()
    {
        return 0;
    }

    public File getDiagramFile(DSMElement element)
    {
        DiagramInfo info = (DiagramInfo)diagrams.get(element.getSelf());
        return info != null ? info.file : null;
    }

    /**
     * Nothing is written, because the image already exists at the path from getDiagramFile.
     */
    public void writeDiagram(DSMElement element, OutputStream out, String imageFormat)
    {
        // diagram files are already written by OxygenXML
    }

    public void linkAreas(DSMElement element, AreaLinker areaLinker) throws DSMException
    {
        DiagramInfo info = (DiagramInfo)diagrams.get(element.getSelf());
        if(info == null) return;
        Vector areas = info.areas;
        if(areas == null) return;
        DSM dsm = element.getDsm();

        int n = areas.size();
        try
        {
            for(int i = 0; i < n; i++)
            {
                DiagramInfo.Area area = (DiagramInfo.Area)areas.get(i);
                // Each area's stored id is looked up in the element's DSM. Areas that resolve to
                // no element are skipped, and any failure is rethrown as a DSMException.
                DSMElement target =
                    dsm.lookupElement(area.element, null);
                if(target != null)
                    areaLinker.linkArea(area.bounds, target);
            }
        }
        catch(Exception e)
        {
            throw new DSMException(e);
        }
    }

    public Image getPreviewImage(DSMElement element)
    {
        // No preview image is provided
        return null;
    }

    public Image getThumbnail(DSMElement element)
    {
        // No thumbnail image is provided
        return null;
    }

    /**
     * Counts the elements that have a diagram, not the image files.
     */
    public int getImageCount()
    {
        return diagrams.size();
    }

    /**
     * The product kind and version of the licence record, from the licence records.
     */
    public String getKind()
    {
        return RecordUtil.getKind();
    }

    public String getTitle()
    {
        return RecordUtil.getTitle();
    }

    public String getId()
    {
	return "syrenix-xml-oxygenxml";
    }

    public String getName()
    {
	return "SyreNix/XML OxygenXML Integration";
    }

    public String getVersion()
    {
	return "1.0.0";
    }
}
