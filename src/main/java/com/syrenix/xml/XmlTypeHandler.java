package com.syrenix.xml;

import com.syrenix.api.SyreNixException;
import com.syrenix.api.dsm.DSM;
import com.syrenix.api.dsm.DSMAttr;
import com.syrenix.api.dsm.DSMElement;
import com.syrenix.api.dsm.DSMException;
import com.syrenix.api.dsm.DSMImageProvider;
import com.syrenix.api.dsm.DSMRegistry;
import com.syrenix.api.dsm.DSMType;
import com.syrenix.api.dsm.DSMTypeProvider;
import com.syrenix.api.flexquery.FlexQueryContext;
import com.syrenix.api.flexquery.FlexQueryOperator;
import com.syrenix.api.flexquery.FlexQueryProperty;
import com.syrenix.api.flexquery.FunctionRegistry;
import com.syrenix.api.flexquery.FlexQueryTypes;
import com.syrenix.api.generator.GOMAttribute;
import com.syrenix.api.generator.GOMElement;
import com.syrenix.api.util.CompoundHashKey;
import com.syrenix.engine.Engine;
import com.syrenix.engine.FileUtil;
import com.syrenix.engine.NameTable;
import com.syrenix.engine.StringUtil;
import com.syrenix.xml.functions.IsXsdTypeFunction;
import com.syrenix.xml.functions.IsXsdTypeNamedFunction;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import org.apache.xerces.util.XMLCatalogResolver;

/**
 * XML data source type handler:
 * registers the XML data source types
 * and their FlexQuery properties.
 */
public class XmlTypeHandler implements DSMTypeProvider
{
	/**
	 * Creates an XML type handler for the current engine
	 */
	XmlTypeHandler(Engine engine)
	{
		// Assigned first because the registration calls below read this field.
		host = engine;

        // Register the FlexQuery functions of XML data type
		registerQueries(host.getFunctionRegistry());
        // Fills the static schema type table. getSchemaTypeId, isSchemaType, isXsdType and
        // isXsdTypeNamed dereference it, so they need at least one handler to have been
        // constructed.
        initSchemaTypes();
        // Register the XML type configuration loader
        host.getDataSourceManager().registerProvider("xmltype", "XML Type Configuration Files (*.xmltype)", this);
	}

    /**
     * Registers FlexQuery functions for the XML data type
     * @param flexQuery FlexQuery engine to register the functions for
     */
    private void registerQueries(FunctionRegistry flexQuery)
    {
        registerNodeQueries(flexQuery);
        IsXsdTypeFunction.register(flexQuery);
        IsXsdTypeNamedFunction.register(flexQuery);

        // Load additional FlexQuery definitions from the bundled properties file
        URL fqFile = XmlClasses.resourceClass.getResource(XmlConstants.flexQueryPropertiesPath);
        // If the bundled properties resource is absent, only the function sets above are
        // registered. A read failure is swallowed and construction continues.
        if (fqFile != null) {
            try {
                flexQuery.loadFunctions(fqFile, XmlClasses.resourceClass);
            } catch (IOException e) {
                // ignored
            }
        }
    }


    /**
     * Each group binds property names to a node class. Every operator casts its argument to the
     * type shown without checking, so a mismatched node throws ClassCastException.
     */
    static void registerNodeQueries(FunctionRegistry flexQuery)
    {
        QName.registerFlexQueries(flexQuery);

		// Own XML elements
		flexQuery.addProperties(XmlConstants.gomClasses, DSMElement.dsmElementClass,
		new FlexQueryProperty[]
		{
			new FlexQueryProperty("qName", QName.QNAME_TYPE,
				new FlexQueryOperator() { public Object apply(FlexQueryContext context, Object nodValue) throws SyreNixException { return ((XmlElement) nodValue).getQName(); }}),
            new FlexQueryProperty("namespaceURI", FlexQueryTypes.STRING_TYPE,
				new FlexQueryOperator() { public Object apply(FlexQueryContext context, Object nodValue) throws SyreNixException { return ((XmlElement) nodValue).getQName().getNamespaceUri(); }}),
            new FlexQueryProperty("localName", FlexQueryTypes.STRING_TYPE,
				new FlexQueryOperator() { public Object apply(FlexQueryContext context, Object nodValue) throws SyreNixException { return ((XmlElement) nodValue).getQName().getLocalPart(); }}),
			new FlexQueryProperty("pseudoElement", FlexQueryTypes.BOOLEAN_TYPE,
				new FlexQueryOperator() { public Object apply(FlexQueryContext context, Object nodValue) throws SyreNixException { return ((XmlElement) nodValue).isPseudoElement(); }}),
            new FlexQueryProperty("rawValue", FlexQueryTypes.STRING_TYPE,
				new FlexQueryOperator() { public Object apply(FlexQueryContext context, Object nodValue) throws SyreNixException { return ((XmlElement) nodValue).getRawValue();}}),
            new FlexQueryProperty("defaultNS", FlexQueryTypes.STRING_TYPE,
				new FlexQueryOperator() { public Object apply(FlexQueryContext context, Object nodValue) throws SyreNixException { return ((XmlElement) nodValue).getNamespaceOf(""); }}),
		});

		// GOMElement
		flexQuery.addProperties(XmlConstants.gomClasses, GOMElement.CLASS,
		new FlexQueryProperty[]
		{
			new FlexQueryProperty("qName", QName.QNAME_TYPE,
				new FlexQueryOperator() { public Object apply(FlexQueryContext context, Object nodValue) throws SyreNixException { return ((XmlElement) ((GOMElement) nodValue).getDSMElement()).getQName(); }}),
			new FlexQueryProperty("localName", FlexQueryTypes.STRING_TYPE,
				new FlexQueryOperator() { public Object apply(FlexQueryContext context, Object nodValue) throws SyreNixException { return ((XmlElement) ((GOMElement) nodValue).getDSMElement()).getQName().getLocalPart(); }}),
			new FlexQueryProperty("pseudoElement", FlexQueryTypes.BOOLEAN_TYPE,
				new FlexQueryOperator() { public Object apply(FlexQueryContext context, Object nodValue) throws SyreNixException { return ((XmlElement) ((GOMElement) nodValue).getDSMElement()).isPseudoElement(); }}),
		});

		// DSMAttr for the XML data source
		flexQuery.addProperties(XmlConstants.gomClasses, DSMAttr.dsmAttrClass,
		new FlexQueryProperty[]
		{
			new FlexQueryProperty("qName", QName.QNAME_TYPE,
				new FlexQueryOperator() { public Object apply(FlexQueryContext context, Object nodValue) throws SyreNixException 
					{ return nodValue instanceof QNameValue ? nodValue : new QName(((DSMAttr) nodValue).getName()); }}),
			new FlexQueryProperty("namespaceURI", FlexQueryTypes.STRING_TYPE,
				new FlexQueryOperator() { public Object apply(FlexQueryContext context, Object nodValue) throws SyreNixException 
					{ return nodValue instanceof QNameValue ? ((QName) nodValue).getNamespaceUri() : StringUtil.EMPTY; }}),
			new FlexQueryProperty("localName", FlexQueryTypes.STRING_TYPE,
				new FlexQueryOperator() { public Object apply(FlexQueryContext context, Object nodValue) throws SyreNixException  
					{ return nodValue instanceof QNameValue ? ((QName) nodValue).getLocalPart() : ((DSMAttr) nodValue).getName(); }}),
			new FlexQueryProperty("rawValue", FlexQueryTypes.STRING_TYPE,
				new FlexQueryOperator() { public Object apply(FlexQueryContext context, Object nodValue) throws SyreNixException  
					{ 
                         // An attribute that is a QNameValue is also taken as a QName by the
                         // qName and namespaceURI operators, so such attributes must be QName
                         // instances too.
                         if (nodValue instanceof QNameValue) {
                            return ((QNameValue) nodValue).getRawValue();
                         }
                         else {
                             // A null attribute value yields the empty string rather than null.
                             Object value = ((DSMAttr) nodValue).getValue();
                             return value != null ? value.toString() : StringUtil.EMPTY;
                         }
                    }}),
		});

		// GOMAttribute
		flexQuery.addProperties(XmlConstants.gomClasses, GOMAttribute.CLASS,
		new FlexQueryProperty[]
		{
			new FlexQueryProperty("qName", QName.QNAME_TYPE,
				new FlexQueryOperator() { public Object apply(FlexQueryContext context, Object nodValue)  throws SyreNixException 
					{ DSMAttr dsmAttr = ((GOMAttribute) nodValue).getDSMAttr();          
					  // This follows the same QNameValue rule as the DSMAttr operators above,
					  // applied to the DSMAttr wrapped by the GOMAttribute.
					  return dsmAttr instanceof QNameValue ? dsmAttr : new QName(dsmAttr.getName()); }}),
			new FlexQueryProperty("rawValue", FlexQueryTypes.STRING_TYPE,
				new FlexQueryOperator() { public Object apply(FlexQueryContext context, Object nodValue)  throws SyreNixException 
					{ 
                         // The raw value comes from the wrapped DSMAttr. A null value yields the
                         // empty string.
                         DSMAttr dsmAttr = ((GOMAttribute) nodValue).getDSMAttr();          
                         if (dsmAttr instanceof QNameValue) {
                            return ((QNameValue) dsmAttr).getRawValue();                          
                         }
                         else {
                             Object value = dsmAttr.getValue();
                             return value != null ? value.toString() : StringUtil.EMPTY;
                         }
                    }}),
		});

        // XML data source type: access its image provider
        flexQuery.addProperties(XmlConstants.templateParamClasses, DSMType.dsmTypeClass,
        new FlexQueryProperty[]
        {
            new FlexQueryProperty("imageProvider", DSMImageProvider.imageProviderClass,
                new FlexQueryOperator() { public Object apply(FlexQueryContext context, Object nodValue) throws SyreNixException
                    { return nodValue != null ? ((XmlSchemaInfo) nodValue).getImageProvider() : null; }}),

        });

        // DSM: access the data type image provider
        flexQuery.addProperties(XmlConstants.gomClasses, DSM.dsmClass,
        new FlexQueryProperty[]
        {
            new FlexQueryProperty("imageProvider", DSMImageProvider.imageProviderClass, 3,
                new FlexQueryOperator() { public Object apply(FlexQueryContext context, Object nodValue) throws SyreNixException
                    { return nodValue != null ? ((DSM) nodValue).getType().getImageProvider() : null; }}),

        });

        // ImageProvider object
        flexQuery.addProperties(XmlConstants.templateParamClasses, DSMImageProvider.imageProviderClass,
        new FlexQueryProperty[]
        {
            new FlexQueryProperty("class", FlexQueryTypes.STRING_TYPE,
                new FlexQueryOperator() { public Object apply(FlexQueryContext context, Object nodValue) throws SyreNixException
                { return nodValue != null ? ((ImageProvider) nodValue).getClass().getName() : null; }}),
            new FlexQueryProperty("name", FlexQueryTypes.STRING_TYPE,
                new FlexQueryOperator() { public Object apply(FlexQueryContext context, Object nodValue) throws SyreNixException
                { return nodValue != null ? ((ImageProvider) nodValue).getName() : null; }}),
            new FlexQueryProperty("version", FlexQueryTypes.STRING_TYPE,
                new FlexQueryOperator() { public Object apply(FlexQueryContext context, Object nodValue) throws SyreNixException
                { return nodValue != null ? ((ImageProvider) nodValue).getVersion() : null; }}),
        });
    }

    /**
     * Creates a new XML data source type.
     */
    public DSMType getType()
    {
        // A fresh type object is created on every call; nothing is cached here.
        return new XmlSchemaInfo(this);
    }

    // This HashMap caches the created XMLCatalogResolver objects,
    // keyed by the catalog location or a compound key of several locations.
    private HashMap resolverCache = new HashMap();

    /**
     * A Xerces resolver for the shared Catalog file set.
     */
    private XMLCatalogResolver catalogResolver = null;

	/**
     * Builds an XMLCatalogResolver taking into account the catalog files list.
     * @param sources catalog files or URLs; the default catalog URN stands for the configured default catalog
     * @return the resulting resolver object, or null if there are no catalogs
	 */
    XMLCatalogResolver buildResolver(Vector sources) throws DSMException
    {
        // Stays null for null or empty sources, and also when every entry is skipped.
        XMLCatalogResolver resolver = null;
        if (sources != null && !sources.isEmpty()) {
            Vector catalogs = new Vector();
            if (sources != null)
            {
                for (int i = 0; i < sources.size(); i++)
                {
                    String location = (String) sources.get(i);
                    Object catalog = null;
                    // The default catalog URN is matched case-insensitively. Unlike an ordinary
                    // entry, it is an error if it resolves to nothing.
                    if (location.equalsIgnoreCase(XmlConstants.defaultCatalogUrn))
                    {
                        try {
                            catalog = openCatalogSource(host.getXmlCatalogFile() != null ? FileUtil.toUri(host.getXmlCatalogFile()) : null);
                        }
                        catch (DSMException dsme) {
                            throw new DSMException("Cannot open default XML catalog:", dsme);
                        }
                        if (catalog == null) {
                            throw new DSMException("No default XML catalog file specified!");
                        }
                    }
                    else {
                        try {
                            catalog = openCatalogSource(location);
                        }
                        catch (DSMException dsme) {
                            throw new DSMException("Cannot open XML catalog:", dsme);
                        }
                        // A plain entry that is not a URL makes openCatalogSource return null, and
                        // the entry is silently dropped.
                        if (catalog == null) {
                            continue;
                        }
                    }
                    // Repeats are dropped and first-seen order is kept, so listing a catalog twice
                    // still maps to the same cache entry. Equality is that of File or URL.
                    if (!catalogs.contains(catalog)) {
                        catalogs.add(catalog);
                    }
                }
            }
            switch (catalogs.size()) {
                case 0: break;
                case 1: {
                    // For a File this gives its path, for a URL its external form.
                    String path = catalogs.firstElement().toString();
                    // Resolvers are shared across calls with the same catalog set. Nothing in this
                    // class removes cache entries.
                    resolver = (XMLCatalogResolver) resolverCache.get(path);
                    if (resolver == null)
                    {
                        resolver = new XMLCatalogResolver(new String[] { path });
                        resolverCache.put(path, resolver);
                    }
                    break;
                }
                default: {
                    int l = catalogs.size();
                    String[] paths = new String[l];
                    // This fills back to front, but paths[i] still matches catalogs[i], so
                    // the key follows the original order.
                    for (int i = l; --i >= 0;) {
                        paths[i] = catalogs.get(i).toString();
                    }
                    // Compound hash key of all catalog paths
                    CompoundHashKey key = CompoundHashKey.createInstance(paths);
                    // Several catalogs are cached under one compound key built from all their
                    // paths, separately from the single-path string keys.
                    resolver = (XMLCatalogResolver) resolverCache.get(key);
                    if (resolver == null) {
                        resolver = new XMLCatalogResolver(paths);
                        resolverCache.put(key, resolver);
                    }
                    break;
                }
            }
        }
        return resolver;
    }

    /**
     * Opens a catalog file or URL as an object.
     * @param location the file path or URL
     * @return opened file (as an instance of {@link java.io.File}) or URL (as an instance
     * of {@link java.net.URL}), or null if the location is not given as a URL
     * @exception DSMException if the file does not exist or cannot be opened
     * as a URL.
     */
    private Object openCatalogSource(String location) throws DSMException
    {
        Object result = null;
        // A location that FileUtil.isUrl rejects returns null rather than failing. Callers treat
        // that as "no catalog".
        if (FileUtil.isUrl(location))
        {
            try
            {
                // A location accepted by isUrl but rejected by java.net.URL throws
                // MalformedURLException, and is then retried below as a file URI.
                URL cfgUrl = new URL(location);
                try
                {
                    // The stream is opened only to prove the URL is reachable and is closed at
                    // once; the URL itself is returned.
                    InputStream is = cfgUrl.openStream();
                    is.close();
                    result = cfgUrl;
                }
                catch (FileNotFoundException fnf) {
                    // This catch must precede the IOException one, because FileNotFoundException
                    // is a subclass of it.
                    throw new DSMException("File not found: " + location);
                }
                catch (IOException ioe) {
                    throw new DSMException(StringUtil.format("\"%1%\"\n%2%", location, ioe.toString()));
                }
            }
            catch (MalformedURLException mue2)
            {
                // Check to see if it is a file URI
                if (FileUtil.isFileUri(location))
                {
                    // Only existence is checked here, not readability.
                    String filePath = FileUtil.toFilePath(location);
                    File cfgFile = new File(filePath);
                    if (!cfgFile.exists())
                    {
                        throw new DSMException("File does not exist: " + filePath);
                    }
                    result = cfgFile;
                }
                else {
                    throw new DSMException("Malformed URL on catalog file: " + location);
                }
            }
        }
        return result;
    }

    /**
     * Returns the Catalog resolver object set for this object.
     */
    XMLCatalogResolver getCatalogResolver()
    {
        return catalogResolver;
    }

    /**
     * Sets the Catalog resolver for the shared data sources related to this type.
     */
    void setCatalogSources(Vector catalogSources) throws DSMException
    {
        // A null or empty list, or one whose entries are all skipped, clears the resolver.
        // resolveUri then falls back to base-URI resolution.
        catalogResolver = buildResolver(catalogSources);
    }

	/**
	 * Resolves a URI using this object's catalog resolver
	 * or, failing that, relative to the base URI.
	 *
	 * @param uri the URI to resolve
	 * @param baseUri the base URI
	 * @return the resolved URI
	 */
  	public String resolveUri(String uri, String baseUri) throws DSMException
	{
        return resolveWithCatalog(catalogResolver, uri, baseUri);
	}

    /**
     * Resolves an URI using a XML catalog resolver
     * or, failing that, relative to a base URI
     */
    static String resolveWithCatalog(XMLCatalogResolver catalogResolver, String uri, String baseUri)
        throws DSMException
    {
		String resolved = null;
		if (catalogResolver != null)
		{
			try
			{
				// A system identifier match is tried first and a URI entry second; the first
				// non-null result wins.
				resolved = catalogResolver.resolveSystem(uri);
                // If not found as system, try resolving it as URI
                if (resolved == null) {
                    resolved = catalogResolver.resolveURI(uri);
                }

                if (resolved != null) {
                    return resolved;
                }
			}
			catch (IOException e) {
				throw new DSMException(StringUtil.format(XmlConstants.catalogErrorMessage,
					e.toString()));
			}
		}
		// This fallback also applies when a resolver exists but matches nothing. The result is
		// returned in URI form.
		resolved = FileUtil.resolveFile(uri, baseUri).toString();
		return FileUtil.toUri(resolved);
    }

    /**
     * Set once in the constructor; used for the default catalog location and the data source
     * manager.
     */
    Engine host;
	
	/**
	 * Installs the XML type handler into the given engine
	 * and loads the XML data source types for each of the engine's keys.
	 * @param engine the engine to install this object to
	 */
	public static void install(Engine engine)
	{
        DSMRegistry dataSources = engine.getDataSourceManager();

        // Register data source type loaders and format handlers
        XmlTypeHandler handler = new XmlTypeHandler(engine);

        // Types are loaded from every DSM type file with the same handler.
        for (Enumeration keys = engine.getDsmTypeFiles();
            keys.hasMoreElements();)
        {
            try {
                dataSources.loadTypesWith((String) keys.nextElement(), handler);
            }
            catch (IOException ioe) {
                // An I/O failure for one key is reported and the remaining keys are still loaded.
                engine.getErrorHandler().showError(ioe.getMessage());
            }
        }

        // Register the handler without a file extension
        dataSources.registerProvider(null, null, handler);
    }

    private static void initSchemaTypes()
    {
        // Built only once, on the first construction. Each name maps to its index in
        // builtinTypeNames.
        if (schemaTypeTable == null)
        {
            schemaTypeTable = new NameTable(XmlConstants.builtinTypeNames.length);
            int i = XmlConstants.builtinTypeNames.length;
            while (--i >= 0) {
                schemaTypeTable.put(XmlConstants.builtinTypeNames[i], i);
            }
        }
    }

    /**
     * Table of the built-in XML Schema type names, mapped to their indices
     */
    private static NameTable schemaTypeTable = null;

    static int getSchemaTypeId(String namespaceUri, String localName)
    {
        // Returns -1 for any other namespace. For example, if builtinTypeNames[3] is the local
        // name and the namespace is XML Schema, the result is 3.
        return XmlConstants.xmlSchemaNamespaceUri.equals(namespaceUri) ? schemaTypeTable.indexOf(localName) : -1;
    }

    static boolean isSchemaType(String namespaceUri, String localName)
    {
        // The namespace must match exactly, so a null namespace gives false.
        return XmlConstants.xmlSchemaNamespaceUri.equals(namespaceUri) && schemaTypeTable.contains(localName);
    }

    /**
     * Tests whether the QName denotes a built-in XML Schema type.
     */
    public static Boolean isXsdType(QName qName)
    {
        // The whole conjunction is the condition of the ?: operator. A null qName gives FALSE.
        return qName != null && XmlConstants.xmlSchemaNamespaceUri.equals(qName.namespaceUri) &&
            schemaTypeTable.contains(qName.localPart) ? Boolean.TRUE : Boolean.FALSE;
    }

    /**
     * Tests whether the QName denotes the given built-in XML Schema type.
     */
    public static Boolean isXsdTypeNamed(QName qName, String typeName)
    {
        // typeName must be non-null whenever qName is in the XML Schema namespace, or equals
        // throws.
        return qName != null && XmlConstants.xmlSchemaNamespaceUri.equals(qName.namespaceUri) &&
            typeName.equals(qName.localPart) &&
            schemaTypeTable.contains(typeName) ? Boolean.TRUE : Boolean.FALSE;
    }
}
