/*
 * Reads a template from XML into fields (header attributes, parameters, styles, per-format output
 * settings and one element tree) and writes those fields back as XML. loadPath, loadFile and
 * loadUrl each run load, then read, then readElement recursively; only after parsing do they set
 * the file name and directory through setFile and register the template with the engine. save
 * builds a DOM with the tags and attributes that read accepts, in the same grouping. The compile
 * methods turn expressions into queries against the engine's function registry. getQueryContext
 * returns the runtime from the latest setParamContext call, which starts with a null context.
 */
package com.syrenix.template;

import com.syrenix.api.SyreNixException;
import com.syrenix.api.flexquery.DefaultFlexQueryRuntime;
import com.syrenix.api.flexquery.FlexQuery;
import com.syrenix.api.flexquery.FlexQueryCompiler;
import com.syrenix.api.flexquery.FlexQueryException;
import com.syrenix.api.flexquery.FlexQueryRuntime;
import com.syrenix.api.flexquery.FlexQueryTypes;
import com.syrenix.api.generator.GeneratorException;
import com.syrenix.api.template.Template;
import com.syrenix.api.template.TemplateLocation;
import com.syrenix.api.template.TemplateParamContext;
import com.syrenix.element.table.FlexQueryRegistry;
import com.syrenix.engine.Engine;
import com.syrenix.engine.FileUtil;
import com.syrenix.engine.StringUtil;
import com.syrenix.model.AttrElement;
import com.syrenix.model.StyleEntry;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A template: the header (product name and version, data source type, root element type,
 * parameters), the styles, the output settings per format and the element tree. The .tpl file
 * is XML; loading a file and saving it gives the same file.
 */
public class TemplateImpl implements Template {

  /**
   * A declared parameter: a name, a type (a class name) and a default value expression.
   */
  public static final class Parameter {
    public final String name;
    public final String type;
    /**
     * type is null when the param tag has no type attribute; defaultValue is null when the tag has
     * no text.
     */
    public final String defaultValue;

    public Parameter(String name, String type, String defaultValue) {
      this.name= name;
      this.type= type;
      this.defaultValue= defaultValue;
    }
  }

  /**
   * Attributes of an element tag that readElement handles itself; every other attribute becomes a
   * property. A child's section attribute goes to addChild on its parent instead.
   */
  private static final String[] ELEMENT_KEYS= {"type", "disabled", "section"};

  private Engine engine;
  private String fileName;
  private String directory;
  private String productName;
  private String productVersion;
  private String dsmTypeName;
  private String rootTypeName;
  /**
   * Parameter entries in document order; read replaces this list and the others on each load
   * instead of appending to them.
   */
  private Vector parameters= new Vector();
  private Vector styles= new Vector();
  /**
   * Maps each format code to a LinkedHashMap from setting name to value; both keep insertion
   * order, which getOutputFormats and save follow.
   */
  private LinkedHashMap outputSettings= new LinkedHashMap();
  private AttrElement rootElement;
  /**
   * Built with a null parameter context until setParamContext replaces it.
   */
  private FlexQueryRuntime queryContext= new DefaultFlexQueryRuntime(null);

  public TemplateImpl(Engine engine) {
    this.engine= engine;
  }

  /**
   * Loads the file of the path; see loadFile.
   */
  public void loadPath(String path, TemplateImpl parent)
    throws SyreNixException, IOException {
    loadFile(new File(path), parent);
  }

  /**
   * A relative file is looked up in the directory of the parent template, or without one in the
   * engine's template directory, and else taken as it is.
   */
  public void loadFile(File file, TemplateImpl parent)
    throws SyreNixException, IOException {
    if (!file.isAbsolute()) {
      // The parent's directory wins over the engine's. If the parent has no directory, or the file
      // is not found there, the path is opened as given, relative to the working directory. For
      // example, "a.tpl" under a parent in "/t/" is opened as /t/a.tpl when that file exists.
      String dir= parent!=null ? parent.getDirectory() : engine.getTemplateDirectory();
      if (dir!=null && new File(dir, file.getPath()).exists())
        file= new File(dir, file.getPath());
    }
    InputStream in= new FileInputStream(file);
    try {
      // The file URI becomes the parser's system id, and the plain path names the template in
      // error messages.
      load(in, file.toURI().toString(), file.getPath());
    }
    finally {
      in.close();
    }
    // File name, directory and registration change only after a successful parse. A failure inside
    // read may already have replaced the header and cleared the lists.
    setFile(file);
    register(file.getName());
  }

  /**
   * URLs are absolute, so the parent template is not needed here.
   */
  public void loadUrl(URL url, TemplateImpl parent)
    throws SyreNixException, IOException {
    InputStream in= url.openStream();
    try {
      load(in, url.toString(), url.toString());
    }
    finally {
      in.close();
    }
    // A file: URL is treated like a loaded file. Any other URL keeps its string as the name and
    // has no directory, so a template loaded with it as parent takes relative paths as given.
    if (FileUtil.isFileUri(url.toString()))
      setFile(new File(FileUtil.toFilePath(url.toString())));
    else {
      fileName= url.toString();
      directory= null;
    }
    register(FileUtil.getFileName(url));
  }

  /**
   * The template's licence record is named after its file, without the extension.
   */
  private void register(String name) {
    // "report.tpl" gives "report" and "a.b.tpl" gives "a.b". ".tpl" has its dot at index 0, so the
    // whole name is kept.
    int i= name.lastIndexOf('.');
    engine.registerNamed(i>0 ? name.substring(0, i) : name, this);
  }

  /**
   * Parse errors and structural errors from read are both wrapped with the template's name.
   * IOExceptions from the stream pass through unchanged.
   */
  private void load(InputStream in, String systemId, String name)
    throws SyreNixException, IOException {
    try {
      InputSource src= new InputSource(in);
      src.setSystemId(systemId);
      read(newBuilder().parse(src).getDocumentElement());
    }
    catch (SAXException ex) {
      throw new SyreNixException(StringUtil.format("Cannot read template '%1%'", name), ex);
    }
    catch (SyreNixException ex) {
      throw new SyreNixException(StringUtil.format("Cannot read template '%1%'", name), ex);
    }
  }

  /**
   * Each call makes a fresh builder. A DOCTYPE declaration makes parsing fail. SAX's
   * DefaultHandler ignores warnings and recoverable errors, while fatal errors still throw.
   */
  private static DocumentBuilder newBuilder() throws IOException {
    try {
      DocumentBuilderFactory f= DocumentBuilderFactory.newInstance();
      f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      DocumentBuilder b= f.newDocumentBuilder();
      b.setErrorHandler(new DefaultHandler());
      return b;
    }
    catch (ParserConfigurationException ex) {
      throw new IOException(ex);
    }
  }

  /**
   * A missing header attribute becomes null. Params, styles and outputs may come in any order.
   * Only the first element tag is read; a second one falls through to the error branch.
   */
  private void read(Element root) throws SyreNixException {
    if (!root.getTagName().equals("template"))
      throw new SyreNixException("The root tag is <"+root.getTagName()+">, not <template>");
    productName= attr(root, "product");
    productVersion= attr(root, "version");
    dsmTypeName= attr(root, "dataSource");
    rootTypeName= attr(root, "rootType");
    parameters= new Vector();
    styles= new Vector();
    outputSettings= new LinkedHashMap();
    rootElement= null;
    Vector v= children(root);
    for (int i= 0; i<v.size(); i++) {
      Element e= (Element)v.get(i);
      String tag= e.getTagName();
      // The param's text content is its default value expression.
      if (tag.equals("param"))
        parameters.add(new Parameter(required(e, "name"), attr(e, "type"), text(e)));
      else if (tag.equals("style"))
        styles.add(new StyleEntry(required(e, "name"), toInt(e, "kind"), toFloat(e, "measure")));
      else if (tag.equals("output")) {
        String format= required(e, "format");
        Vector s= children(e);
        for (int j= 0; j<s.size(); j++) {
          // Every child of output must be a setting tag. Two output tags for one format merge into
          // one map, and a repeated setting name keeps its first position but takes the last
          // value.
          Element se= expect((Element)s.get(j), "setting");
          setOutputSetting(format, required(se, "name"), se.getTextContent());
        }
      }
      else if (tag.equals("element") && rootElement==null)
        rootElement= readElement(e);
      else
        throw new SyreNixException("Unexpected <"+tag+"> in <template>");
    }
  }

  private AttrElement readElement(Element e) throws SyreNixException {
    // type is a required integer. Only the exact value "true" disables the element.
    AttrElement el= new AttrElement(toInt(e, "type"));
    el.setDisabled("true".equals(attr(e, "disabled")));
    NamedNodeMap m= e.getAttributes();
    for (int i= 0; i<m.getLength(); i++) {
      Attr a= (Attr)m.item(i);
      if (StringUtil.indexOf(a.getName(), ELEMENT_KEYS)<0)
        el.setProperty(a.getName(), a.getValue());
    }
    Vector v= children(e);
    for (int i= 0; i<v.size(); i++) {
      Element c= (Element)v.get(i);
      String tag= c.getTagName();
      // Children are kept in document order: attr needs an integer id and a value, while expr text
      // may be empty.
      if (tag.equals("attr"))
        el.setAttribute(toInt(c, "id"), required(c, "value"));
      else if (tag.equals("expr"))
        el.addExpression(required(c, "name"), c.getTextContent());
      else if (tag.equals("element"))
        el.addChild(readElement(c), attr(c, "section"));
      else
        throw new SyreNixException("Unexpected <"+tag+"> in <element>");
    }
    return el;
  }

  /**
   * The child elements; text other than white space is an error.
   */
  private static Vector children(Element e) throws SyreNixException {
    Vector v= new Vector();
    // Only element and text nodes are checked; other node kinds, such as comments, are skipped.
    for (Node n= e.getFirstChild(); n!=null; n= n.getNextSibling()) {
      if (n.getNodeType()==Node.ELEMENT_NODE)
        v.add(n);
      else if (n.getNodeType()==Node.TEXT_NODE && n.getNodeValue().trim().length()>0)
        throw new SyreNixException("Unexpected text in <"+e.getTagName()+">");
    }
    return v;
  }

  private static Element expect(Element e, String tag) throws SyreNixException {
    if (!e.getTagName().equals(tag))
      throw new SyreNixException("Unexpected <"+e.getTagName()+">, <"+tag+"> expected");
    return e;
  }

  private static String attr(Element e, String name) {
    // getAttribute returns "" for a missing attribute, so hasAttribute is checked first to keep
    // absent (null) apart from empty.
    return e.hasAttribute(name) ? e.getAttribute(name) : null;
  }

  private static String required(Element e, String name) throws SyreNixException {
    if (!e.hasAttribute(name))
      throw new SyreNixException("<"+e.getTagName()+"> has no "+name);
    return e.getAttribute(name);
  }

  private static String text(Element e) {
    String s= e.getTextContent();
    // Empty text becomes null, so save writes no text node and a reload gives null again.
    return s.length()>0 ? s : null;
  }

  private static int toInt(Element e, String name) throws SyreNixException {
    try {
      return Integer.parseInt(required(e, name));
    }
    catch (NumberFormatException ex) {
      // The message quotes the raw attribute value that failed to parse.
      throw new SyreNixException("<"+e.getTagName()+"> has a bad "+name+": "+e.getAttribute(name));
    }
  }

  private static float toFloat(Element e, String name) throws SyreNixException {
    try {
      return Float.parseFloat(required(e, name));
    }
    catch (NumberFormatException ex) {
      throw new SyreNixException("<"+e.getTagName()+"> has a bad "+name+": "+e.getAttribute(name));
    }
  }

  /**
   * Writes the template to the file, which becomes its file.
   */
  public void save(File file) throws IOException {
    // Null header values are skipped by setAttr, so attributes that were absent when loaded stay
    // absent.
    Document doc= newBuilder().newDocument();
    Element root= doc.createElement("template");
    doc.appendChild(root);
    setAttr(root, "product", productName);
    setAttr(root, "version", productVersion);
    setAttr(root, "dataSource", dsmTypeName);
    setAttr(root, "rootType", rootTypeName);
    for (int i= 0; i<parameters.size(); i++) {
      Parameter p= (Parameter)parameters.get(i);
      // A null default value leaves the param tag empty.
      Element e= add(root, "param", p.defaultValue);
      e.setAttribute("name", p.name);
      setAttr(e, "type", p.type);
    }
    for (int i= 0; i<styles.size(); i++) {
      StyleEntry s= (StyleEntry)styles.get(i);
      Element e= add(root, "style", null);
      e.setAttribute("name", s.getName());
      e.setAttribute("kind", String.valueOf(s.getKind()));
      e.setAttribute("measure", StringUtil.formatNumber(s.getMeasure()));
    }
    for (Iterator it= outputSettings.entrySet().iterator(); it.hasNext(); ) {
      Map.Entry format= (Map.Entry)it.next();
      Element e= add(root, "output", null);
      e.setAttribute("format", (String)format.getKey());
      for (Iterator j= ((Map)format.getValue()).entrySet().iterator(); j.hasNext(); ) {
        Map.Entry setting= (Map.Entry)j.next();
        add(e, "setting", (String)setting.getValue()).setAttribute("name", (String)setting.getKey());
      }
    }
    // Only the root element is written; no element tag is written when there is none.
    if (rootElement!=null)
      writeElement(root, rootElement);

    // The whole document is built in memory first, so a transform failure leaves the existing file
    // untouched. The declaration is written by hand and the transformer's own is omitted, so the
    // declared encoding matches the writer's UTF-8.
    ByteArrayOutputStream buf= new ByteArrayOutputStream();
    Writer w= new OutputStreamWriter(buf, "UTF-8");
    w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
    try {
      Transformer t= TransformerFactory.newInstance().newTransformer();
      t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
      t.setOutputProperty(OutputKeys.INDENT, "yes");
      t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
      t.transform(new DOMSource(doc), new StreamResult(w));
    }
    catch (TransformerException ex) {
      throw new IOException("Cannot write template "+file, ex);
    }
    // Closing flushes the encoder into buf; without it the end of the document could be missing
    // from the bytes written.
    w.close();
    OutputStream out= new FileOutputStream(file);
    try {
      buf.writeTo(out);
    }
    finally {
      out.close();
    }
    // The file becomes the template's file only after a successful write. Unlike loading, saving
    // does not register the template.
    setFile(file);
  }

  private void setFile(File file) {
    fileName= FileUtil.toPathName(file);
    directory= FileUtil.toDirPath(new File(fileName).getParent());
  }

  private void writeElement(Element parent, AttrElement el) {
    Element e= add(parent, "element", null);
    // Writes what readElement reads: type, disabled only when true, section, properties as
    // attributes, then attr, expr and child element tags.
    e.setAttribute("type", String.valueOf(el.getTypeId()));
    if (el.isDisabled())
      e.setAttribute("disabled", "true");
    setAttr(e, "section", el.getSection());
    String[] names= el.getPropertyNames();
    for (int i= 0; i<names.length; i++)
      e.setAttribute(names[i], el.getProperty(names[i]));
    int[] ids= el.getAttributeIds();
    for (int i= 0; i<ids.length; i++) {
      Element a= add(e, "attr", null);
      a.setAttribute("id", String.valueOf(ids[i]));
      a.setAttribute("value", el.getAttribute(ids[i]));
    }
    for (int i= 0; i<el.getExpressionCount(); i++)
      add(e, "expr", el.getExpressionText(i)).setAttribute("name", el.getExpressionName(i));
    for (Enumeration c= el.getChildElements(); c.hasMoreElements(); )
      writeElement(e, (AttrElement)c.nextElement());
  }

  private static Element add(Element parent, String tag, String text) {
    Element e= parent.getOwnerDocument().createElement(tag);
    // With null text the element stays empty.
    if (text!=null)
      e.appendChild(parent.getOwnerDocument().createTextNode(text));
    parent.appendChild(e);
    return e;
  }

  private static void setAttr(Element e, String name, String value) {
    if (value!=null)
      e.setAttribute(name, value);
  }

  public String getFileName() {
    return fileName;
  }

  /**
   * The directory of the template's file, ending with a separator; null when it has none.
   */
  public String getDirectory() {
    return directory;
  }

  public String getProductName() {
    return productName;
  }

  public String getProductVersion() {
    return productVersion;
  }

  /**
   * The name of the data source type the template is made for.
   */
  public String getDsmTypeName() {
    return dsmTypeName;
  }

  /**
   * The name of the declared root element type.
   */
  public String getRootTypeName() {
    return rootTypeName;
  }

  public Vector getParameters() {
    return parameters;
  }

  /**
   * Linear search by name: the first match wins among duplicates, and null means none.
   */
  public Parameter getParameter(String name) {
    for (int i= 0; i<parameters.size(); i++)
      if (((Parameter)parameters.get(i)).name.equals(name))
        return (Parameter)parameters.get(i);
    return null;
  }

  public Vector getStyles() {
    return styles;
  }

  /**
   * Same search as getParameter: the first style with the name wins, or null.
   */
  public StyleEntry getStyle(String name) {
    for (int i= 0; i<styles.size(); i++)
      if (((StyleEntry)styles.get(i)).getName().equals(name))
        return (StyleEntry)styles.get(i);
    return null;
  }

  /**
   * The codes of the formats that have settings, in order.
   */
  public String[] getOutputFormats() {
    // Formats are in the order of their first setting.
    return (String[])outputSettings.keySet().toArray(new String[outputSettings.size()]);
  }

  public String getOutputSetting(String format, String name) {
    Map m= (Map)outputSettings.get(format);
    // Null both when the format has no settings and when the name is unset.
    return m!=null ? (String)m.get(name) : null;
  }

  /**
   * The settings of the format by name, in order; empty when it has none.
   */
  public Map getOutputSettings(String format) {
    Map m= (Map)outputSettings.get(format);
    // The fresh empty map is not stored, so changes to it do not reach the template. When the
    // format has settings, the stored map itself is returned.
    return m!=null ? m : new LinkedHashMap();
  }

  /**
   * The format's map is created on its first setting; setting an existing name replaces the value
   * and keeps its position.
   */
  public void setOutputSetting(String format, String name, String value) {
    Map m= (Map)outputSettings.get(format);
    if (m==null)
      outputSettings.put(format, m= new LinkedHashMap());
    m.put(name, value);
  }

  /**
   * The root of the element tree; null for a template without elements.
   */
  public AttrElement getRootElement() {
    return rootElement;
  }

  /**
   * Compiles the expression against the engine's functions; the result is converted to resultType.
   */
  public FlexQuery compileQuery(String expr, Class resultType, TemplateLocation host, String label)
    throws GeneratorException {
    try {
      // Compile errors become a GeneratorException tagged with the host and label.
      return FlexQueryCompiler.compile(engine.getFunctionRegistry(), expr, resultType);
    }
    catch (FlexQueryException ex) {
      throw FlexQueryRegistry.toGeneratorException(ex, host, label);
    }
  }

  /**
   * The host's condition as a boolean query; null when it has none.
   */
  public FlexQuery compileCondition(AttrElement host) throws GeneratorException {
    String q= host.getExpression(AttrElement.CONDITION);
    // Returns null without compiling when StringUtil.hasText rejects the expression.
    return StringUtil.hasText(q) ? compileQuery(q, FlexQueryTypes.BOOLEAN_TYPE, host, "at Condition Expression") : null;
  }

  /**
   * The host's element query (does an element match) as a boolean query; null when it has none.
   */
  public FlexQuery compileElementQuery(AttrElement host) throws GeneratorException {
    String q= host.getExpression(AttrElement.ELEMENT_QUERY);
    return StringUtil.hasText(q) ? compileQuery(q, FlexQueryTypes.BOOLEAN_TYPE, host, "at Element Query Expression") : null;
  }

  /**
   * The run of template-level expressions, over the parameter context of the current generation
   * (none before one sets it).
   */
  public FlexQueryRuntime getQueryContext() {
    return queryContext;
  }

  public void setParamContext(TemplateParamContext context) {
    // Each call replaces the runtime, so queries run afterwards see the new context.
    queryContext= new DefaultFlexQueryRuntime(context);
  }
}
