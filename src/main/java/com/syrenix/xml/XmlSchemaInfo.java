/*
 * Reads an XML type's configuration properties and builds from them a catalog resolver, the prefix
 * and namespace tables, the types of the shown pseudo-elements, the element types that a DTD or
 * XSD files declare, and an optional diagram kit. loadSource must run before createDSM, because
 * the shared resolver reads the catalog and dtdUri fields that loadSource sets. createDSM parses
 * each XML file with that resolver and gives the DOM to XmlDocument, which gets node types through
 * typeOf. typeOf and both schema loaders go through typeFor, so the types map keeps growing while
 * documents are read.
 */
package com.syrenix.xml;

import com.syrenix.api.dsm.AbstractDSMType;
import com.syrenix.api.dsm.DSM;
import com.syrenix.api.dsm.DSMElementType;
import com.syrenix.api.dsm.DSMException;
import com.syrenix.api.dsm.DSMImageProvider;
import com.syrenix.api.dsm.DSMSource;
import com.syrenix.api.generator.GeneratorContext;
import com.syrenix.api.util.ConfigProperties;
import com.syrenix.engine.FileUtil;
import com.syrenix.engine.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Vector;

import org.apache.xerces.parsers.DOMParser;
import org.apache.xerces.util.XMLCatalogResolver;
import org.apache.xerces.xs.XSConstants;
import org.apache.xerces.xs.XSElementDeclaration;
import org.apache.xerces.xs.XSImplementation;
import org.apache.xerces.xs.XSLoader;
import org.apache.xerces.xs.XSModel;
import org.apache.xerces.xs.XSNamedMap;
import org.w3c.dom.DOMConfiguration;
import org.w3c.dom.DOMError;
import org.w3c.dom.DOMErrorHandler;
import org.w3c.dom.DOMImplementationSource;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.DefaultHandler2;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * An XML data source type, read from an .xmltype configuration: its namespaces, pseudo-elements
 * and catalogs, and the element types that its DTD or XSD files declare. Elements of other names
 * get a type of their own when met.
 */
public class XmlSchemaInfo extends AbstractDSMType implements XmlConstants
{
    /**
     * Each row pairs a pseudo-element's node name with the configuration property that shows or
     * hides it; loadSource walks the rows in this order.
     */
    private static final String[][] pseudoElements =
    {
        {documentsNodeName, pseudoElementsDocumentsProperty}, {documentNodeName, pseudoElementsDocumentProperty},
        {doctypeNodeName, pseudoElementsDoctypeProperty}, {namespaceNodeName, pseudoElementsNamespaceProperty},
        {textNodeName, pseudoElementsTextProperty}, {cdataNodeName, pseudoElementsCdataProperty},
        {commentNodeName, pseudoElementsCommentProperty}, {piNodeName, pseudoElementsPiProperty}
    };

    private final XmlTypeHandler handler;
    private String typeName;
    private String configUri;
    /**
     * Built from the catalogs property; the resolver, the DTD lookup and the XSD loader all test
     * it for null before use.
     */
    private XMLCatalogResolver catalog;
    /**
     * Set during loadSource and kept afterwards: the resolver also offers it as the external
     * subset of every file parsed by createDSM that has no DOCTYPE.
     */
    private String dtdUri;
    /**
     * Type name to XmlElementType, in insertion order, which is the order that getElementTypes
     * reports.
     */
    private final LinkedHashMap types = new LinkedHashMap();
    /**
     * Holds only the pseudo-elements that the configuration shows, so a missing key means the
     * pseudo-element is hidden.
     */
    private final HashMap pseudoTypes = new HashMap();
    /**
     * Prefix to URI; prefixes below is the reverse map, and both are filled together, so a
     * namespace entry without a prefix fills neither.
     */
    private final HashMap namespaces = new HashMap();
    private final HashMap prefixes = new HashMap();
    /**
     * Elements in this namespace get bare local names from qualify.
     */
    private String defaultNamespace;
    private DiagramKit imageProvider;

    /**
     * The type of the #NAMESPACE pseudo-elements; null when they are not shown.
     */
    DSMElementType namespaceType;

    /**
     * Reads the DTD declared for the XML files; a file without a DOCTYPE gets it as its
     * external subset. Other entities go through the XML type's catalogs.
     */
    private final DefaultHandler2 resolver = new DefaultHandler2()
    {
        public InputSource getExternalSubset(String name, String baseURI) { return dtdUri != null ? new InputSource(dtdUri) : null; }

        public InputSource resolveEntity(String name, String publicId, String baseURI, String systemId) throws SAXException, IOException
        {
            // A null result lets the parser resolve the entity by its system id itself.
            return catalog != null ? catalog.resolveEntity(name, publicId, baseURI, systemId) : null;
        }
    };

    XmlSchemaInfo(XmlTypeHandler handler)
    {
        this.handler = handler;
    }

    public void loadSource(DSMSource source) throws DSMException
    {
        typeName = source.getSourceName();
        configUri = source.getUrl().toString();
        ConfigProperties config = new ConfigProperties();
        try (InputStream in = source.getUrl().openStream()) {
            config.load(in);
        }
        catch (IOException e) {
            throw new DSMException(e);
        }

        Vector catalogs = list(config.getProperty(xsdCatalogsProperty));
        for (int i = 0; i < catalogs.size(); i++) {
            String location = (String) catalogs.get(i);
            // A catalog location that is not a URL is resolved against the configuration file's
            // location and turned into a URI; URLs are kept as they are.
            if (!FileUtil.isUrl(location)) catalogs.set(i, FileUtil.toUri(FileUtil.resolveFile(location, configUri).getPath()));
        }
        catalog = handler.buildResolver(catalogs);

        for (Enumeration keys = config.propertyNames(); keys.hasMoreElements();) {
            // id is the key up to and including its last '.', so for a key ending in '.' plus
            // uriProperty, id plus prefixProperty and id plus defaultProperty name the sibling
            // entries of the same namespace.
            String key = (String) keys.nextElement(), id = key.substring(0, key.lastIndexOf('.') + 1);
            if (key.startsWith(nsProperty + '.') && key.equals(id + uriProperty)) {
                String uri = config.getProperty(key).trim(), prefix = config.getProperty(id + prefixProperty);
                if (prefix != null) {
                    namespaces.put(prefix.trim(), uri);
                    prefixes.put(uri, prefix.trim());
                }
                // When several entries are marked default, the last one met wins.
                if (Boolean.parseBoolean(config.getProperty(id + defaultProperty))) defaultNamespace = uri;
            }
        }

        String root = config.getProperty(defaultRootElementKey);
        // Registering the root type first puts it at the head of getElementTypes.
        if (root != null) typeFor(root.trim());
        boolean all = Boolean.parseBoolean(config.getProperty(pseudoElementsAllProperty));
        for (int i = 0; i < pseudoElements.length; i++) {
            String shown = config.getProperty(pseudoElements[i][1]);
            // An explicit property wins over the all switch: with all true and the comment
            // property "false", comments stay hidden; with all false and no property, the
            // pseudo-element is hidden.
            if (shown != null ? Boolean.parseBoolean(shown.trim()) : all) pseudoTypes.put(pseudoElements[i][0], typeFor(pseudoElements[i][0]));
        }
        // Null when #NAMESPACE is hidden; XmlNodeWrapper.listChildren tests this field before
        // adding namespace pseudo-elements.
        namespaceType = getPseudoType(namespaceNodeName);

        String dtdFile = config.getProperty(dtdFileProperty);
        String publicId = config.getProperty(dtdPublicIdProperty);
        String systemId = config.getProperty(dtdSystemIdProperty);
        try {
            // The catalog is asked for the public id only when no DTD file is named; a null answer
            // leaves the fallback below to try.
            if (dtdFile == null && publicId != null && catalog != null) dtdUri = catalog.resolvePublic(publicId, systemId);
        }
        catch (IOException e) {
            throw new DSMException(StringUtil.format(catalogErrorMessage, e.toString()));
        }
        // Fallback: the DTD file, else the system id, resolved through the catalog against the
        // configuration's location.
        if (dtdUri == null && (dtdFile != null || systemId != null))
            dtdUri = XmlTypeHandler.resolveWithCatalog(catalog, dtdFile != null ? dtdFile : systemId, configUri);
        if (dtdUri != null) loadDtd();

        Vector xsdFiles = list(config.getProperty(xsdFilesProperty));
        for (int i = 0; i < xsdFiles.size(); i++) xsdFiles.set(i, XmlTypeHandler.resolveWithCatalog(catalog, (String) xsdFiles.get(i), configUri));
        // All XSD files are resolved the same way and loaded in one pass.
        if (!xsdFiles.isEmpty()) loadXsd(xsdFiles, Boolean.parseBoolean(config.getProperty(xsdAbstractTypesProperty)));

        String kit = config.getProperty(imageProviderKey);
        if (kit != null) {
            try {
                // The class needs a public no-argument constructor; any failure here, including a
                // class that is not a DiagramKit, becomes one DSMException naming the class.
                imageProvider = (DiagramKit) Class.forName(kit.trim()).getDeclaredConstructor().newInstance();
            }
            catch (Exception e) {
                throw new DSMException(StringUtil.format(imageProviderErrorMessage, kit), e);
            }
            // Called outside the try, so exceptions from initialize propagate unchanged.
            imageProvider.initialize(config, handler.host);
        }
    }

    /**
     * The diagram kit that the imageProvider key names, or null.
     */
    public DSMImageProvider getImageProvider() { return imageProvider; }

    /**
     * The entries of a ';'-separated list.
     */
    private static Vector list(String value)
    {
        // A null property gives an empty list.
        Vector v = value != null ? StringUtil.split(value, ';', true) : new Vector();
        v.removeElement(StringUtil.EMPTY);
        return v;
    }

    /**
     * Adds the element types that the DTD declares, read through a stub document that names it.
     */
    private void loadDtd() throws DSMException
    {
        try {
            // A SAX reader of the named class, used only to read the DTD.
            XMLReader reader = XMLReaderFactory.createXMLReader(saxParserClassName);
            reader.setEntityResolver(resolver);
            // The declaration handler receives one elementDecl call for each element that the DTD
            // declares.
            reader.setProperty(declarationHandlerProperty, new DefaultHandler2()
            {
                // The stub's own root is skipped so it never becomes a type; repeated names just
                // return the existing type.
                public void elementDecl(String name, String model) { if (!stubRootElementName.equals(name)) typeFor(name); }
            });
            // Parsing the stub document makes the reader fetch the DTD at dtdUri, with any
            // entities it references going through resolver.
            reader.parse(new InputSource(new StringReader(StringUtil.format(xmlDeclarationTemplate, stubRootElementName, dtdUri))));
        }
        catch (Exception e) {
            // Only the exception's text reaches the message; the exception itself is not attached.
            throw new DSMException(StringUtil.format(loadDtdErrorMessage, dtdUri, e.toString()));
        }
    }

    /**
     * Adds the element types of the global element declarations of the XSD files, abstract ones
     * only if asked.
     */
    private void loadXsd(Vector files, boolean includeAbstract) throws DSMException
    {
        // Collects every error message, each preceded by a newline.
        final StringBuffer errors = new StringBuffer();
        XSModel model;
        try {
            DOMImplementationSource source = (DOMImplementationSource) Class.forName(domImplementationClassName).getDeclaredConstructor().newInstance();
            XSImplementation xs = (XSImplementation) source.getDOMImplementation(xsLoaderFeature);
            XSLoader loader = xs.createXSLoader(null);
            DOMConfiguration config = loader.getConfig();
            config.setParameter("error-handler", new DOMErrorHandler()
            {
                // Returning true asks the loader to go on, so the errors of all files are gathered
                // before one report.
                public boolean handleError(DOMError error) { errors.append('\n').append(error.getMessage()); return true; }
            });
            // XMLCatalogResolver also serves as the DOM resource resolver, so imports and includes
            // go through the catalogs.
            if (catalog != null) config.setParameter("resource-resolver", catalog);
            model = loader.loadURIList(xs.createStringList((String[]) files.toArray(new String[files.size()])));
        }
        catch (Exception e) {
            errors.append('\n').append(e.toString());
            model = null;
        }
        // Any reported error fails the load even when a model came back; the substring drops the
        // leading newline, so "\nA\nB" becomes "A\nB" and an empty buffer stays empty.
        if (errors.length() > 0 || model == null)
            throw new DSMException(StringUtil.format(loadXsdErrorMessage, String.join(";", files), errors.substring(Math.min(1, errors.length()))));
        XSNamedMap declarations = model.getComponents(XSConstants.ELEMENT_DECLARATION);
        for (int i = 0; i < declarations.getLength(); i++) {
            XSElementDeclaration d = (XSElementDeclaration) declarations.item(i);
            // With the local name as the fallback, a declaration in a namespace with no configured
            // prefix yields its bare local name.
            if (includeAbstract || !d.getAbstract()) typeFor(qualify(d.getNamespace(), d.getName(), d.getName()));
        }
    }

    public String getTypeName() { return typeName; }

    public DSMElementType[] getElementTypes() { return (DSMElementType[]) types.values().toArray(new DSMElementType[types.size()]); }

    /**
     * The element type of the name, made on first use.
     */
    XmlElementType typeFor(String name)
    {
        XmlElementType type = (XmlElementType) types.get(name);
        // Names are compared as exact strings, so "x" and "p:x" are two distinct types.
        if (type == null) types.put(name, type = new XmlElementType(name));
        return type;
    }

    /**
     * The type of the pseudo-element, or null when the configuration does not show it.
     */
    DSMElementType getPseudoType(String name) { return (DSMElementType) pseudoTypes.get(name); }

    /**
     * The type of the node's element, or null for a node that is not shown.
     */
    DSMElementType typeOf(Node node)
    {
        switch (node.getNodeType()) {
            case Node.ELEMENT_NODE:
                // getLocalName is null for nodes built without namespace support; the full node
                // name is used then.
                String local = node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
                return typeFor(qualify(node.getNamespaceURI(), local, node.getNodeName()));
            case Node.TEXT_NODE:
                // Whitespace-only text, such as indentation, is not shown.
                return node.getNodeValue().trim().length() > 0 ? getPseudoType(textNodeName) : null;
            case Node.CDATA_SECTION_NODE:
                // CDATA falls back to the text pseudo type when CDATA is not shown; with both
                // hidden the result is null.
                return getPseudoType(pseudoTypes.containsKey(cdataNodeName) ? cdataNodeName : textNodeName);
            case Node.COMMENT_NODE:
                return getPseudoType(commentNodeName);
            case Node.PROCESSING_INSTRUCTION_NODE:
                return getPseudoType(piNodeName);
            case Node.DOCUMENT_TYPE_NODE:
                return getPseudoType(doctypeNodeName);
            case Node.DOCUMENT_NODE:
                return getPseudoType(documentNodeName);
            default:
                // Attributes and any other node kinds are never shown as elements.
                return null;
        }
    }

    /**
     * The type name of an element: the local name in no namespace or in the default one,
     * prefixed as the configuration declares the namespace, else the name as written.
     */
    private String qualify(String namespaceUri, String localName, String name)
    {
        // Example: with default namespace A, element x in A gives "x"; in namespace B configured
        // with prefix "b" it gives "b:x"; in an unconfigured namespace written as "q:x" it stays
        // "q:x".
        if (StringUtil.isEmpty(namespaceUri) || namespaceUri.equals(defaultNamespace)) return localName;
        String prefix = (String) prefixes.get(namespaceUri);
        return prefix != null ? prefix + ':' + localName : name;
    }

    /**
     * The namespace URI that the configuration declares for the prefix, or null.
     */
    String getNamespaceUri(String prefix) { return (String) namespaces.get(prefix); }

    /**
     * The prefix that the configuration declares for the namespace URI, or null.
     */
    String getPrefix(String namespaceUri) { return (String) prefixes.get(namespaceUri); }

    /**
     * Reads the XML files (paths or URLs) into one DSM; the args are the files.
     */
    public DSM createDSM(Object[] args, GeneratorContext environment) throws DSMException
    {
        // Shared by every XmlDocument built below.
        Vector parts = new Vector();
        for (int i = 0; i < args.length; i++) {
            // Arguments are taken by their toString; anything that is not a URL is treated as a
            // file path.
            String uri = FileUtil.isUrl(args[i].toString()) ? args[i].toString() : FileUtil.toUri(args[i].toString());
            new XmlDocument(this, parse(uri), uri, parts);
        }
        // args must not be empty: with no documents built, firstElement throws
        // NoSuchElementException.
        return (DSM) parts.firstElement();
    }

    private Document parse(String uri) throws DSMException
    {
        DOMParser parser = new DOMParser();
        try {
            // Entity references are expanded in place instead of kept as EntityReference nodes, so
            // typeOf never meets them.
            parser.setFeature("http://apache.org/xml/features/dom/create-entity-ref-nodes", false);
            parser.setEntityResolver(resolver);
            // As a SAX error handler, DefaultHandler2 ignores warnings and recoverable errors and
            // throws on fatal ones.
            parser.setErrorHandler(resolver);
        }
        catch (SAXException e) {
            throw new DSMException(xmlParserInitErrorMessage, e);
        }
        try {
            parser.parse(uri);
        }
        catch (Exception e) {
            // Fatal parse errors end up here too, reported with the file's URI.
            throw new DSMException(StringUtil.format(readXmlErrorMessage, uri, e.toString()));
        }
        return parser.getDocument();
    }
}
