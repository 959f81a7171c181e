/*
 * Gathers the constants shared by the XML support: reserved namespace prefixes and URIs,
 * configuration property names, resource paths, parser class names, DTD and XSD type names with
 * their type codes, pseudo-element node names, attribute keys, naming modes and message templates.
 * Several arrays are parallel and must be kept in step index by index, and the message texts carry
 * %1% and %2% placeholders.
 */
package com.syrenix.xml;

import com.syrenix.api.generator.GOMContext;
import com.syrenix.api.template.TemplateParamContext;

public interface XmlConstants
{
    String xmlPrefix = "xml";
    /**
     * The fixed URI that the Namespaces in XML recommendation binds to the prefix xml; a document
     * never needs to declare it.
     */
    String xmlNamespaceUri = "http://www.w3.org/XML/1998/namespace";
    String xmlDefaultPrefix = xmlPrefix;
    /**
     * Reserved prefix of namespace declaration attributes rather than a prefix that can be bound.
     */
    String xmlnsPrefix = "xmlns";

    int xmlLimit = 5;
    
    String defaultCatalogUrn = "urn:syrenix-com:xml:defaultcatalog";  

    // property names
    String dtdFileProperty = "dtd.file";
    String dtdPublicIdProperty = "dtd.publicID";
    String dtdSystemIdProperty = "dtd.systemID";
    String xsdFilesProperty = "xsd.files";
    String xsdCatalogsProperty = "xsd.catalogs";
    String xsdAbstractTypesProperty = "xsd.includeAbstractTypes";
    String xsdGlobalTypesProperty = "xsd.includeGlobalTypes";
    String nsProperty = "ns";
    String prefixProperty = "prefix";
    String uriProperty = "uri";
    String defaultProperty = "default";

    /**
     * The all switch sits beside one property per pseudo-element kind, and each kind suffix
     * matches a node name below without its leading '#'.
     */
    String pseudoElementsAllProperty = "pseudo-elements.all";

    String pseudoElementsTextProperty = "pseudo-elements.TEXT";
    String pseudoElementsCdataProperty = "pseudo-elements.CDATA";
    String pseudoElementsCommentProperty = "pseudo-elements.COMMENT";
    String pseudoElementsPiProperty = "pseudo-elements.PI";

    String pseudoElementsDoctypeProperty = "pseudo-elements.DOCTYPE";
    String pseudoElementsNamespaceProperty = "pseudo-elements.NAMESPACE";
    String pseudoElementsDocumentProperty = "pseudo-elements.DOCUMENT";
    String pseudoElementsDocumentsProperty = "pseudo-elements.DOCUMENTS";

    // config keys
    String defaultRootElementKey = "defaultRootElement";
    String documentElementName = "Document";
    String documentsElementName = "Documents";
    String imageProviderKey = "imageProvider";

    // property file paths
    String flexQueryPropertiesPath = "/com/syrenix/xml/resources/flexquery.properties";
    String dsmPropertiesPath = "/com/syrenix/xml/resources/dsm.properties";

    Class[] gomClasses = {XmlClasses.CLASS, GOMContext.CLASS};
    Class[] templateParamClasses = {XmlClasses.CLASS, TemplateParamContext.CLASS};

    String saxParserClassName = "org.apache.xerces.parsers.SAXParser";

    /**
     * Standard SAX2 property under which a DeclHandler receives DTD element and attribute
     * declarations.
     */
    String declarationHandlerProperty =
        "http://xml.org/sax/properties/declaration-handler";

   String attrTypeCdata = "CDATA";
   String attrTypeId = "ID";
   String attrTypeIdRef = "IDREF";
   String attrTypeIdRefs = "IDREFS";
   String attrTypeNmtoken = "NMTOKEN";
   String attrTypeNmtokens = "NMTOKENS";
   String attrTypeEntity = "ENTITY";
   String attrTypeEntities = "ENTITIES";

   String fixedDefaultToken = "#FIXED";

   /**
    * Read in step with attrTypeCodes entry for entry: ID gives 10, IDREF and IDREFS give 11, and
    * the other DTD attribute types give 2, so adding or moving a name here needs the same change
    * in the code array.
    */
   String[] attrTypeNames = 
   {            
       attrTypeCdata, attrTypeId, attrTypeIdRef, attrTypeIdRefs,                              
       attrTypeNmtoken, attrTypeNmtokens, attrTypeEntity, attrTypeEntities
   };

   // type codes matching attrTypeNames
   int[] attrTypeCodes = {    
       2, 10, 11, 11,
       2, 2, 2, 2
   };

   /**
    * The DTD attribute types whose value is a whitespace-separated list of tokens, one for each of
    * the singular types IDREF, NMTOKEN and ENTITY.
    */
   String[] listAttrTypeNames = {attrTypeIdRefs, attrTypeNmtokens, attrTypeEntities};

   String contentEmpty = "EMPTY";
   String contentAny = "ANY";
   /**
    * #PCDATA alone and its parenthesised group form appear in DTD content models such as <!ELEMENT
    * p (#PCDATA)>.
    */
   String pcdataToken = "#PCDATA";
   String pcdataGroup = "(#PCDATA)";

   /**
    * Each pseudo-element name begins with '#', which no XML name may start with, so these can
    * never clash with real element names.
    */
   String textNodeName = "#TEXT";
   String cdataNodeName = "#CDATA";
   String commentNodeName = "#COMMENT";
   String piNodeName = "#PI";
   String doctypeNodeName = "#DOCTYPE";
   String namespaceNodeName = "#NAMESPACE";
   String documentNodeName = "#DOCUMENT";
   String documentsNodeName = "#DOCUMENTS";

    // keys of shared attributes
    String xmlNameKey = "xmlName";
    String xmlUriKey = "xmlURI";
    String xmlDeclKey = "xmlDecl";
    String namespacesKey = "namespaces";
    String targetKey = "target";
    String nameKey = "name";
    String publicIdKey = "publicId";
    String systemIdKey = "systemId";
    String internalSubsetKey = "internalSubset";
    /**
     * NamespaceAttribute publishes its prefix, URI, owning element and original flag under these
     * four keys.
     */
    String prefixKey = "prefix";
    String namespaceUriKey = "namespaceURI";
    String elementIdKey = "elementId";
    String originalKey = "original";

    String stubRootElementName = "__stub_root_element__";
    /**
     * %1% stands three times for the root element name and %2% for the system identifier, giving a
     * minimal document whose DOCTYPE declares that root as EMPTY and whose body is that single
     * empty element.
     */
    String xmlDeclarationTemplate = "<?xml version=\"1.0\"?> <!DOCTYPE %1% SYSTEM \"%2%\" [<!ELEMENT %1% EMPTY>]> <%1%/>";

    /**
     * Held as strings, so these Xerces classes are not compile-time dependencies of this
     * interface.
     */
    String domImplementationClassName = "org.apache.xerces.dom.DOMXSImplementationSourceImpl";
    String xsLoaderFeature = "XS-Loader";

    String xmlSchemaNamespaceUri = "http://www.w3.org/2001/XMLSchema";

    String anySimpleTypeName = "anySimpleType";
    String base64BinaryName = "base64Binary";
    String hexBinaryName = "hexBinary";

    /**
     * Read in step with builtinTypeCodes by index; the trailing comments mark every fourth index,
     * and the names run in case-insensitive alphabetical order. For example, index 3 base64Binary
     * and index 19 hexBinary both map to 9, index 20 ID maps to 10, and indexes 21 and 22, IDREF
     * and IDREFS, map to 11, the same codes attrTypeCodes gives those DTD types. Inserting a name
     * shifts every later index, so the code array needs the same insertion.
     */
    String[] builtinTypeNames =
    {
        anySimpleTypeName, // 0
        "anyType",
        "anyURI",
        base64BinaryName,
        "boolean", // 4
        "byte",
        "date",
        "dateTime",
        "decimal", // 8
        "double",
        "duration",
        attrTypeEntities,
        attrTypeEntity, // 12
        "float",
        "gDay",
        "gMonth",
        "gMonthDay", // 16
        "gYear",
        "gYearMonth", 
        hexBinaryName,
        attrTypeId, // 20
        attrTypeIdRef,
        attrTypeIdRefs,
        "int",
        "integer", // 24
        "language",
        "long",
        "Name",
        "NCName", // 28
        "negativeInteger", 
        attrTypeNmtoken,
        attrTypeNmtokens,
        "nonNegativeInteger", // 32
        "nonPositiveInteger", 
        "normalizedString", 
        "NOTATION", 
        "positiveInteger",  //36
        "QName", 
        "short", 
        "string", 
        "time", // 40 
        "token",
        "unsignedByte", 
        "unsignedInt", 
        "unsignedLong", // 44 
        "unsignedShort" 
    };
    
    // type codes matching builtinTypeNames
    int[] builtinTypeCodes =
    {
        2, // 0
        2, // 1
        2, // 2 
        9, // 3
        5, // 4
        4, // 5
        6, // 6
        8, // 7    
        3, // 8
        3, // 9
        2, // 10
        2, // 11
        2, // 12
        3, // 13
        2, // 14
        2, // 15
        2, // 16   
        2, // 17
        2, // 18
        9, // 19
        10, // 20
        11, // 21
        11, // 22
        4, // 23  
        4, // 24
        2, // 25
        4, // 26
        2, // 27
        2, // 28  
        4, // 29
        2, // 30
        2, // 31
        4, // 32
        4, // 33
        2, // 34 
        2,  // 35
        4, // 36
        12, // 37
        4, // 38
        2, // 39 
        7, // 40
        2, // 41
        4, // 42
        4, // 43
        4, // 44 
        4 // 45
    };

    /**
     * Each mode value is the index of its label in namingModes, so modeUnqualified, 1, names
     * "unqualified".
     */
    int modeQualified = 0;    
    int modeUnqualified = 1;
    int modeFull = 2;

    String[] namingModes = {"qualified", "unqualified", "full"};

    String xmlModelElementName = "XMLModelElement";
    String nsBindingsName = "NS_BINDINGS";

    /**
     * Templates fill %1% and %2% with their arguments in order; in the load and read errors, %2%
     * follows a newline so the cause starts its own line.
     */
    String loadXsdErrorMessage = "Cannot load XSD file(s) '%1%'\n%2%";
    String loadDtdErrorMessage = "Cannot load DTD file '%1%'\n%2%";
    String missingNamespaceUriMessage = "No namespace URI '%1%' declared in the configuration of '%2%' XML Type !";
    String missingPrefixMessage = "No namespace prefix '%1%' declared in configuration of '%2%' XML Type !";
    String xmlParserInitErrorMessage = "Cannot initialize XML parser:";
    String invalidFileUriMessage = "Invalid file URI.";
    String readXmlErrorMessage = "Error when reading XML file:\n%1%\n%2%";
    String catalogErrorMessage = "Error when accessing XML Catalog:\n%1%";

    String loadingMessage = "Loading %1% ...";
    String imageProviderErrorMessage = "Cannot create the image provider %1%";
    String annotationMessage = "<u>Annotation for XSD-type<code> %1%</code></u>:";
}
