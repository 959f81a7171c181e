package com.syrenix.element.table;

import com.syrenix.api.SyreNixException;
import com.syrenix.api.dsm.DSM;
import com.syrenix.api.dsm.DSMElement;
import com.syrenix.api.dsm.DSMElementType;
import com.syrenix.api.dsm.DSMException;
import com.syrenix.api.flexquery.FlexQuery;
import com.syrenix.api.flexquery.FlexQueryTypes;
import com.syrenix.api.generator.Generator;
import com.syrenix.api.generator.GeneratorContext;
import com.syrenix.api.generator.GeneratorException;
import com.syrenix.api.generator.OutputFormat;
import com.syrenix.api.generator.ProgressIndicator;
import com.syrenix.api.template.Template;
import com.syrenix.api.template.TemplateContext;
import com.syrenix.api.template.TemplateParamContext;
import com.syrenix.engine.FileUtil;
import com.syrenix.engine.RecordUtil;
import com.syrenix.engine.StringUtil;
import com.syrenix.engine.layout.Group;
import com.syrenix.model.AttrElement;
import com.syrenix.model.ContentElement;
import com.syrenix.model.RowSet;
import com.syrenix.schema.AttributeType;
import com.syrenix.schema.ElementType;
import com.syrenix.template.TemplateImpl;
import com.syrenix.templates.ElementBlock;
import com.syrenix.templates.ElementDocument;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * The generator of an output format: it prepares the elements of the template (compiles their
 * expressions), walks them over the data and hands the content to the format's content writer.
 * <P>
 * Element types of a template: 1 a section, 2 a paragraph (its source expression gives a line of
 * text; an absolute file path is written relative to the output directory), 3 a query (property queryKey; its query expression, or none to take the definition of
 * the query under the same key in an enclosing scope), 4 a calculated value (formula expression
 * for the value of the elements of the type named by the property elementType, or of their
 * attribute named by the property attribute), 12 a table, 13 a row of a table, 14 a cell (in the
 * section "cells" of a row), 15 a horizontal rule, 11 an image (ImageElement). A table holds rows, a row cells, and queries
 * and calculated values may stand anywhere. A section, table or row runs once for each child of the context
 * element whose type its property targetTypes lists (comma separated), or else once for the
 * context element; records that fail its condition are skipped, the others run in the order of
 * its sort keys. Its children run in the order of the sections header, body (none) and footer.
 * <P>
 * Template parameters take the values passed in the option string of generate (name=value
 * pairs separated by ';') or else their default values.
 * <P>
 * A format with a renderer (OutputFormatBase.createContext) writes each paragraph as a block with
 * the formatting of the element's attributes and the template style its property style names
 * (with the property preformatted true, keeping its spaces through the preformatted writer), a
 * rule through the block renderer, and a table laid out by Table through its table processor
 * (cell widths: attributes Cell.WIDTH_TYPE and Cell.WIDTH). A format without one gets each
 * paragraph as a line of text and each table as rows of cell texts.
 * <P>
 * A paragraph or cell with key expressions links to the records of the sections, tables and
 * rows with key expressions whose keys it finds (HyperlinkElement; HyperlinkNode, HyperlinkGroup,
 * HyperlinkBlock); such a template is walked twice, the first time to collect the link targets.
 * A frameset (type 16) in the root element makes the document a frameset page of its frames
 * (type 17) and framesets, each frame with child elements getting a document of its own.
 */
public class DocumentGenerator implements Generator, GeneratorContext, TemplateContext, ElementDocument
{
  static final int SECTION = 1, PARAGRAPH = 2, QUERY = 3, FORMULA = 4, IMAGE = 11, TABLE = 12, ROW = 13, CELL = 14, RULE = 15, FRAMESET = 16, FRAME = 17;
  /** The width in points that a format with a renderer lays out blocks and tables in. */
  private static final float PAGE_WIDTH = 450;
  private static final String[] SECTIONS = {"header", null, "footer", "cells"};
  private static final String VERSION = "1.0";

  /**
   * A prepared section, table or row.
   */
  private static final class Block
  {
    final AttrElement element;
    final ElementContext context;
    String[] targetTypes;
    FlexQuery condition;
    ExpressionList sortKeys;
    /** The link-target part when the element has key expressions. */
    HyperlinkCapable link;
    /** Paragraphs, cells and blocks by section (header, body, footer, cells). */
    final Vector[] items = {new Vector(), new Vector(), new Vector(), new Vector()};

    Block(AttrElement element, ElementContext context)
    {
      this.element = element;
      this.context = context;
    }
  }

  /**
   * A paragraph or cell.
   */
  private static final class TextElement extends ExpressionElement
  {
    final AttrElement element;
    /** The link of the text when the element has key expressions. */
    HyperlinkElement link;

    TextElement(ElementContext context, AttrElement element)
    {
      super(context);
      this.element = element;
      load(element);
    }
  }

  /**
   * A frame of a frameset: property name; its source expression gives the address of the page
   * it shows, or else the frame shows the document that its child elements generate.
   */
  private static final class FrameElement extends ExpressionElement
  {
    final String name;
    /** The child elements; null when there are none. */
    final Block content;
    OutputDocument document;

    FrameElement(ElementContext context, AttrElement element, Block content) throws GeneratorException
    {
      super(context);
      load(element);
      name = element.getProperty("name");
      if (name == null) throw new GeneratorException("A frame needs a name", element);
      weight = weightOf(element);
      this.content = content;
    }

    public void evaluate(EvalContext context) throws GeneratorException
    {
      super.evaluate(context);
      if (isEvaluated() && sourceValue.length() == 0 && document != null) sourceValue = document.file.getName();
    }

    public void write(OutputWriter out, int indent)
    {
      out.writeLine(StringUtil.repeat("\t", indent) + "<frame name=\"" + name + "\" src=\"" + sourceValue + "\">");
    }
  }

  /**
   * The element type, or attribute, that a formula calculates.
   */
  private static final class FormulaType implements ElementType, AttributeType
  {
    final String type, attribute;
    final boolean multiValued;

    FormulaType(String type, String attribute, boolean multiValued)
    {
      this.type = type;
      this.attribute = attribute;
      this.multiValued = multiValued;
    }

    public String getName() { return type; }
    public String getGlobalName() { return type; }
    public String getAttributeName() { return attribute; }
    public ElementType getElementType() { return this; }
    public boolean isMultiValued() { return multiValued; }
  }

  /**
   * The context of template-level expressions (parameter values) in a run.
   */
  private final class ParamContext implements TemplateParamContext
  {
    public GeneratorContext getEnvironment() { return DocumentGenerator.this; }
    public DSM getDsm() { return dsm; }
    /** There are no string operands. */
    public String getString(int idx) { return null; }
  }

  private final OutputFormatBase format;
  private final BaseContentWriter writer;
  private final String encodingOption;
  private final HashMap options = new HashMap();
  private TemplateImpl template;
  private String outputPath;
  private ProgressIndicator indicator;

  // the last run
  DSM dsm;
  private DSMElement rootElement;
  private File outputDir;
  private Object extension;
  private EvalContext evalContext;
  /** The renderers of the document; null for a format without them. */
  private TableContext renderer;
  private ElementRenderer block;
  private TableProcessor tables;
  /** The writer of paragraphs whose property preformatted is true; null: the writer. */
  private BaseContentWriter preformatted;
  private final HashMap params = new HashMap();
  /** The document of the run and its link targets. */
  OutputDocument document;
  HyperlinkSetFactory setFactory;
  /** The template links; the first walk only collects the link targets. */
  private boolean hasLinks, collecting;
  /** The frameset of the template, and its frames that have a document of their own. */
  private FramesetBase frameset;
  private final Vector frames = new Vector();
  private final Hashtable valueSources = new Hashtable();

  /**
   * @param encodingOption the key of the format's encoding option
   */
  public DocumentGenerator(OutputFormatBase format, BaseContentWriter writer, String encodingOption)
  {
    this.format = format;
    this.writer = writer;
    this.encodingOption = encodingOption;
  }

  public String getName()
  {
    return format.getName();
  }

  public String getVersion()
  {
    return VERSION;
  }

  public OutputFormat getOutputFormat()
  {
    return format;
  }

  /**
   * The directory of the documents whose generate call names none.
   */
  public void setOutputPath(String path)
  {
    outputPath = path;
  }

  public void loadTemplate(URL url) throws SyreNixException, IOException
  {
    TemplateImpl t = new TemplateImpl(format.engine);
    t.loadUrl(url, null);
    template = t;
    format.template = t;
  }

  /**
   * Sets the value of the option; it is taken before the template's settings for this format and
   * the generator properties.
   */
  public void setOption(String name, Object value)
  {
    options.put(name, value);
  }

  public Template getTemplate()
  {
    return template;
  }

  public void setProgressIndicator(ProgressIndicator indicator)
  {
    this.indicator = indicator;
  }

  public ProgressIndicator getProgressIndicator()
  {
    return indicator;
  }

  public void resetProgressIndicator()
  {
    indicator = null;
  }

  public int getPaginationMode()
  {
    return format.supportsPagination() ? 1 : 0;
  }

  public boolean isPaginated()
  {
    return format.supportsPagination();
  }

  /**
   * The extension object of the run: the image provider of the data source type.
   */
  public Object getExtensionObject()
  {
    return extension;
  }

  /**
   * Generates a document from each template in the directory whose name matches the pattern.
   * Failures are reported to the engine's error handler.
   */
  public File[] generateAll(String filesDirPath, String wildcardPattern, String genOutputPath, DSMElement dsmElement)
  {
    Vector files = new Vector();
    Iterator i = FileUtil.resolvePattern(new File(filesDirPath, wildcardPattern).getPath()).iterator();
    while (i.hasNext())
      generateFrom(new File((String)i.next()), genOutputPath, dsmElement, files);
    return (File[])files.toArray(new File[files.size()]);
  }

  /**
   * Generates a document from the template over the data of the last run.
   */
  public File[] generateFiles(File templateFile, String genOutputPath)
  {
    Vector files = new Vector();
    generateFrom(templateFile, genOutputPath, rootElement, files);
    return (File[])files.toArray(new File[files.size()]);
  }

  private void generateFrom(File templateFile, String dir, DSMElement root, Vector files)
  {
    try
    {
      loadTemplate(templateFile.toURI().toURL());
      files.add(generate(root != null ? root.getDsm() : null, root, dir, null, null, null));
    }
    catch (Exception e)
    {
      format.engine.getErrorHandler().showThrowable(e);
    }
  }

  public File generate(DSM dsmData, DSMElement elem, String docFolder)
          throws GeneratorException, DSMException
  {
    return generate(dsmData, elem, docFolder, null, null, null);
  }

  public File generate(DSM dsmData, DSMElement elem, String outputFolder, String outputFile)
          throws GeneratorException, DSMException
  {
    return generate(dsmData, elem, outputFolder, outputFile, null, null);
  }

  public File generate(DSM dsmData, DSMElement dsmElemData, File genOutputFile)
          throws GeneratorException, DSMException
  {
    return generate(dsmData, dsmElemData, genOutputFile.getParent(), genOutputFile.getName(), null, null);
  }

  public File generate(DSM dsmData, DSMElement dsmElemData, File genOutputDir, String genOutputFile, String encoding)
          throws GeneratorException, DSMException
  {
    return generate(dsmData, dsmElemData, genOutputDir.getPath(), genOutputFile, encoding, null);
  }

  /**
   * Generates the document of the loaded template from the element into the file (by default,
   * named after the template, in the output path). The root element must be of the template's
   * root type. The encoding defaults to the format's encoding option, else UTF-8.
   */
  public File generate(DSM dsmData, DSMElement dsmElemData, String genOutputPath, String genOutputName,
                       String encoding, String option)
          throws GeneratorException, DSMException
  {
    if (template == null) throw new GeneratorException("No template loaded");
    String location = template.getFileName();
    if (dsmElemData == null)
      throw new GeneratorException(StringUtil.format(GeneratorConstants.ERROR_NULL_ROOT_ELEMENT, location));
    String rootType = template.getRootTypeName();
    if (rootType != null && !rootType.equals(new ElementRecord(dsmElemData).getTypeName()))
      throw new GeneratorException(StringUtil.format(GeneratorConstants.ERROR_ROOT_TYPE_MISMATCH,
                                                     location, dsmElemData.getName(), rootType));
    File dir = new File(genOutputPath != null ? genOutputPath : outputPath != null ? outputPath : format.engine.getOutputDirectory());
    String name = genOutputName;
    if (name == null) name = FileUtil.stripExtension(new File(location).getName()) + '.' + format.getExtension();
    File file = new File(dir, name);
    if (indicator != null) indicator.message(GeneratorConstants.MESSAGE_GENERATING + file.getPath());
    checkCanceled();

    dsm = dsmData;
    rootElement = dsmElemData;
    outputDir = dir;
    extension = dsmData != null ? dsmData.getType().getImageProvider() : null;
    evalContext = new EvalContext(this);
    template.setParamContext(new ParamContext());
    setParams(option);
    valueSources.clear();
    setFactory = new HyperlinkSetFactory();
    hasLinks = false;
    frameset = null;
    frames.clear();
    Object enc = encoding != null ? encoding : getOption(encodingOption);
    String charset = enc != null ? enc.toString() : "UTF-8";
    ElementRecord record = new ElementRecord(dsmElemData);
    try
    {
      Block root = template.getRootElement() != null ? prepare(template.getRootElement(), null, dsmElemData.getType()) : null;
      if (frameset != null)
        writeFrames(root, record, file, charset);
      else
        walk(new Block[] {root}, new OutputDocument[] {new OutputDocument(file, new OutputWriter(), new OutputOptions())}, record, charset);
    }
    catch (GeneratorException | DSMException e)
    {
      throw e;
    }
    catch (SyreNixException e)
    {
      throw new GeneratorException(e);
    }
    return file;
  }

  /**
   * Runs each root block into its document and writes the documents; when the template links,
   * a first walk over all of them collects the link targets.
   */
  private void walk(Block[] roots, OutputDocument[] documents, ElementRecord record, String charset) throws SyreNixException
  {
    evalContext.bindings.usesBindings = hasLinks;
    try
    {
      for (int pass = hasLinks ? 0 : 1; pass < 2; pass++)
        for (int i = 0; i < roots.length; i++)
        {
          collecting = pass == 0;
          document = documents[i];
          if (!collecting) open();
          if (roots[i] != null) run(roots[i], record, null);
          if (!collecting) close(charset);
        }
    }
    finally
    {
      collecting = false;
    }
  }

  /**
   * The frameset page and, beside it, the document of each frame with child elements (the name
   * of the page, "_" and the frame's name).
   */
  private void writeFrames(Block root, ElementRecord record, File file, String charset) throws SyreNixException
  {
    Block[] roots = new Block[frames.size()];
    OutputDocument[] documents = new OutputDocument[frames.size()];
    String base = FileUtil.stripExtension(file.getName());
    for (int i = 0; i < roots.length; i++)
    {
      FrameElement frame = (FrameElement)frames.get(i);
      OutputOptions options = new OutputOptions();
      options.frameTargetMode = 1;
      documents[i] = frame.document = new OutputDocument(
        new File(file.getParentFile(), base + '_' + frame.name + '.' + format.getExtension()), new OutputWriter(), options);
      documents[i].frameName = frame.name;
      roots[i] = frame.content;
    }
    walk(roots, documents, record, charset);
    document = new OutputDocument(file, new OutputWriter(), new OutputOptions());
    ElementContext saved = evalContext.elementContext;
    evalContext.elementContext = root.context;
    boolean entered = evalContext.enterScope(record);
    try
    {
      frameset.evaluate(evalContext);
    }
    finally
    {
      if (entered) evalContext.endScope();
      evalContext.elementContext = saved;
    }
    frameset.write(document.getWriter(), 0);
    save(format.endFrameset(document), charset, file);
  }

  /**
   * Starts the document: its renderers and writers.
   */
  private void open()
  {
    renderer = format.createContext(document);
    if (renderer != null)
    {
      block = format.createBlockRenderer();
      block.initialize(document.getWriter(), renderer);
      tables = format.createTableProcessor();
      preformatted = format.createPreformattedWriter();
    }
    start(writer, document);
    if (preformatted != null) start(preformatted, document);
  }

  /**
   * Ends the document and writes its file.
   */
  private void close(String charset) throws GeneratorException
  {
    OutputWriter out = document.getWriter();
    if (block != null) block.flush();
    writer.finish();
    if (renderer != null) out = format.endDocument(renderer);
    writer.reset();
    if (preformatted != null) preformatted.reset();
    save(out, charset, document.file);
  }

  private void save(OutputWriter out, String charset, File file) throws GeneratorException
  {
    format.keep(out, charset, file.getParentFile());
    try
    {
      format.writeTo(file.getParentFile(), file.getName());
    }
    catch (IOException e)
    {
      throw new GeneratorException(StringUtil.format("Cannot write %1%", file.getPath()), e);
    }
  }

  public String getDocumentTitle()
  {
    return document != null ? document.file.getName() : template.getFileName();
  }

  private void start(BaseContentWriter w, OutputDocument document)
  {
    w.renderer = renderer;
    w.initialize(document, document.getOptions());
  }

  private Object getOption(String name)
  {
    return options.containsKey(name) ? options.get(name) : format.getSetting(name);
  }

  /**
   * The text as a value of the type; null when it reads as none.
   */
  private static Object convert(String text, Class type)
  {
    Object value = type == Boolean.class ? RecordUtil.toBoolean(text) : type == Integer.class ? RecordUtil.toInt(text)
                   : Number.class.isAssignableFrom(type) ? (Object)RecordUtil.toNumber(text) : text;
    return type.isInstance(value) ? value : null;
  }

  private void setParams(String option) throws GeneratorException
  {
    params.clear();
    HashMap passed = new HashMap();
    Vector pairs = StringUtil.split(option, ';', true);
    for (int i = 0; i < pairs.size(); i++)
    {
      String pair = (String)pairs.get(i);
      int eq = pair.indexOf('=');
      if (pair.length() > 0) passed.put(eq < 0 ? pair : pair.substring(0, eq).trim(), eq < 0 ? "" : pair.substring(eq + 1).trim());
    }
    Vector declared = template.getParameters();
    for (int i = 0; i < declared.size(); i++)
    {
      TemplateImpl.Parameter p = (TemplateImpl.Parameter)declared.get(i);
      Object value = null;
      try
      {
        Class type = p.type != null ? Class.forName(p.type) : FlexQueryTypes.OBJECT_TYPE;
        if (passed.containsKey(p.name))
        {
          if ((value = convert((String)passed.remove(p.name), type)) == null)
            throw new GeneratorException(StringUtil.format("Not a %1%", type.getName()));
        }
        else if (p.defaultValue != null)
          value = template.getQueryContext().evaluate(
            template.compileQuery(p.defaultValue, type, null, "at Default Value of Parameter '" + p.name + "'"));
      }
      catch (ClassNotFoundException | SyreNixException e)
      {
        throw new GeneratorException(StringUtil.format(GeneratorConstants.ERROR_PARAMETER_VALUE, p.name, template.getFileName()), e);
      }
      params.put(p.name, value);
    }
    if (!passed.isEmpty())
      throw new GeneratorException(StringUtil.format(GeneratorConstants.ERROR_UNKNOWN_PARAMETER, passed.keySet().iterator().next()));
  }

  Object getParam(String name) throws GeneratorException
  {
    if (!params.containsKey(name))
      throw new GeneratorException(StringUtil.format(GeneratorConstants.ERROR_UNKNOWN_PARAMETER, name));
    return params.get(name);
  }

  /**
   * The formula of the record's type (attribute null) or of its attribute; null when none.
   */
  ValueSource getValueSource(ElementRecord record, String attribute)
  {
    return (ValueSource)valueSources.get(attribute != null ? record.getTypeName() + "/@" + attribute : record.getTypeName());
  }

  /**
   * The path of the file relative to the output directory.
   */
  String toRelativePath(File file)
  {
    try
    {
      return outputDir.getAbsoluteFile().toPath().relativize(file.toPath()).toString();
    }
    catch (IllegalArgumentException e)
    {
      return file.getPath();
    }
  }

  private void checkCanceled() throws GeneratorException
  {
    if (indicator != null && indicator.isCanceled()) throw new GeneratorException(GeneratorConstants.MESSAGE_CANCELED);
  }

  // -------------------------------------------------------------------------
  // Preparing the elements

  private Block prepare(AttrElement element, ElementContext parent, DSMElementType rootType)
          throws SyreNixException
  {
    Block b = new Block(element, new ElementContext(template, this, parent, evalContext));
    b.context.outputFormat = format;
    String types = element.getProperty("targetTypes");
    if (types != null) b.targetTypes = (String[])StringUtil.split(types, ',', true).toArray(new String[0]);
    b.condition = template.compileCondition(element);
    String[] keys = element.getExpressions(AttrElement.SORT_KEY);
    b.link = linkTarget(element);
    if (keys.length > 0)
    {
      Vector v = new Vector();
      for (int i = 0; i < keys.length; i++) v.add(new Expression(keys[i], element));
      b.sortKeys = new ExpressionList(v);
      b.sortKeys.generate(template, rootType, this, false);
    }
    int type = element.getTypeId();
    for (int s = 0; s < SECTIONS.length; s++)
    {
      Vector children = element.getChildren(SECTIONS[s]);
      for (int i = 0; i < children.size(); i++)
      {
        AttrElement c = (AttrElement)children.get(i);
        int t = c.getTypeId();
        boolean cells = s == 3;
        if (!(t == QUERY || t == FORMULA || (cells ? t == CELL && type == ROW : t != CELL && type != ROW && (t == ROW) == (type == TABLE))))
          throw new GeneratorException(StringUtil.format("Element type %1% is not allowed here", t), c);
        if (t == QUERY) addQuery(b, c);
        else if (t == FORMULA) addFormula(c);
        else if (t == PARAGRAPH || t == CELL || t == RULE)
        {
          TextElement text = new TextElement(b.context, c);
          text.prepare();
          if (KeyExpression.create(c) != null)
          {
            text.link = new HyperlinkElement();
            text.link.loadFrom(c);
            text.link.initialize(new ElementDefinition(template, c), this);
            hasLinks = true;
          }
          b.items[s].add(text);
        }
        else if (t == IMAGE)
        {
          b.items[s].add(new ImageElement(b.context, c));
          hasLinks |= extension != null;
        }
        else if (t == SECTION || t == TABLE || t == ROW)
          b.items[s].add(prepare(c, b.context, rootType));
        else if (t == FRAMESET && parent == null && frameset == null)
          frameset = prepareFrameset(c, b.context, rootType);
        else
          throw new GeneratorException(StringUtil.format("Unknown element type %1%", t), c);
      }
    }
    return b;
  }

  /**
   * The frameset of the format, with its frames and framesets.
   */
  private FramesetBase prepareFrameset(AttrElement element, ElementContext context, DSMElementType rootType)
          throws SyreNixException
  {
    FramesetBase set = format.createFrameset(this);
    if (set == null) throw new GeneratorException(StringUtil.format("The %1% format has no frames", format.getName()), element);
    set.load(element, template);
    Vector children = element.getChildren(null);
    for (int i = 0; i < children.size(); i++)
    {
      AttrElement c = (AttrElement)children.get(i);
      if (c.getTypeId() == FRAMESET)
        set.add(prepareFrameset(c, context, rootType));
      else if (c.getTypeId() == FRAME)
      {
        FrameElement frame = new FrameElement(context, c, c.getChildCount() > 0 ? prepare(c, context, rootType) : null);
        frame.prepare();
        if (frame.content != null) frames.add(frame);
        set.add(frame);
      }
      else
        throw new GeneratorException(StringUtil.format("Element type %1% is not allowed here", c.getTypeId()), c);
    }
    return set;
  }

  /**
   * The weight of a frame or frameset: its property weight, at least 1.
   */
  static int weightOf(AttrElement element)
  {
    Integer w = RecordUtil.toInt(element.getProperty("weight"));
    return w != null && w.intValue() > 0 ? w.intValue() : 1;
  }

  /**
   * The link-target part of a section, table or row with key expressions: a node, group or
   * block; null without keys.
   */
  private HyperlinkCapable linkTarget(AttrElement element) throws SyreNixException
  {
    if (KeyExpression.create(element) == null) return null;
    ElementDefinition d = new ElementDefinition(template, element);
    int type = element.getTypeId();
    ElementBlock target = type == SECTION ? new HyperlinkNode(d) : type == TABLE ? new HyperlinkGroup(d) : new HyperlinkBlock(d);
    target.setElementType(d);
    target.prepare();
    return (HyperlinkCapable)target;
  }

  private void addQuery(Block b, AttrElement element) throws GeneratorException
  {
    String key = element.getProperty("queryKey");
    if (key == null) throw new GeneratorException("A query needs a queryKey", element);
    String text = element.getExpression(AttrElement.QUERY);
    ParentScopeQuery query = new ParentScopeQuery(b.context);
    query.load(key, StringUtil.hasText(text) ? template.compileQuery(text, FlexQueryTypes.OBJECT_TYPE, element, "at Query Expression") : null,
               !element.isDisabled());
    b.context.queries.put(key, query);
  }

  private void addFormula(AttrElement element) throws GeneratorException
  {
    String type = element.getProperty("elementType");
    String text = element.getExpression("formula");
    if (type == null || !StringUtil.hasText(text))
      throw new GeneratorException("A calculated value needs an elementType and a formula", element);
    if (element.isDisabled()) return;
    FormulaType t = new FormulaType(type, element.getProperty("attribute"), "true".equals(element.getProperty("multiValued")));
    FlexQuery q = template.compileQuery(text, FlexQueryTypes.OBJECT_TYPE, element, "at Formula Expression");
    valueSources.put(t.attribute != null ? type + "/@" + t.attribute : type,
                     t.attribute != null ? new FormulaValueEvaluator(q, (AttributeType)t) : new FormulaValueEvaluator(q, (ElementType)t));
  }

  // -------------------------------------------------------------------------
  // Walking the data

  /**
   * Runs the block once for each of its records; a row adds its cell texts to the rows.
   */
  private void run(Block b, ElementRecord context, TableSource rows) throws SyreNixException
  {
    Vector records = select(b, context);
    for (int r = 0; r < records.size(); r++)
    {
      checkCanceled();
      ElementRecord record = (ElementRecord)records.get(r);
      ElementContext saved = evalContext.elementContext;
      evalContext.elementContext = b.context;
      b.context.contextElement = record;
      boolean entered = evalContext.enterScope(record);
      try
      {
        AnchorTarget[] anchors = b.link != null ? b.link.getContent().anchors(evalContext, record, collecting) : null;
        int type = b.element.getTypeId();
        if (anchors != null && renderer != null && type != ROW) renderer.writeAnchors(block, anchors);
        if (type == ROW)
        {
          ContentElement row = new ContentElement(b.element, null);
          row.setAnchors(anchors);
          Vector cells = b.items[3];
          for (int i = 0; i < cells.size(); i++)
          {
            TextElement cell = (TextElement)cells.get(i);
            boolean shown = evaluate(cell);
            ContentElement content = new ContentElement(cell.element, shown ? cell.sourceValue : "");
            Hyperlink link = shown && cell.link != null ? cell.link.createHyperlink(evalContext, false) : null;
            if (link != null) content.setLinkTargets(link.getTargets());
            row.addCell(content);
          }
          rows.addRow(row);
          continue;
        }
        TableSource table = type == TABLE ? new TableSource() : null;
        int headerRows = 0;
        for (int s = 0; s < 3; s++)
        {
          for (int i = 0; i < b.items[s].size(); i++)
          {
            Object item = b.items[s].get(i);
            if (item instanceof Block)
              run((Block)item, record, table);
            else if (item instanceof ImageElement)
              write((ImageElement)item);
            else if (evaluate((TextElement)item))
              write((TextElement)item);
          }
          if (s == 0 && table != null) headerRows = table.getRowCount();
        }
        if (table != null && table.getRowCount() > 0 && !collecting) writeTable(b, table, headerRows);
      }
      finally
      {
        if (entered) evalContext.endScope();
        evalContext.elementContext = saved;
      }
    }
  }

  /**
   * Writes the text of a paragraph, or a rule: with a block renderer, in a block of the
   * element's formatting and style.
   */
  private void write(TextElement item) throws GeneratorException
  {
    Hyperlink link = item.link != null ? item.link.createHyperlink(evalContext, false) : null;
    if (collecting) return;
    if (block == null)
    {
      writer.writeText(item.sourceValue, 0);
      writer.writeLineBreak();
      return;
    }
    Group attributes = new Group(item.element::getAttribute);
    block.setElement(attributes, template.getStyle(item.element.getProperty("style")), PAGE_WIDTH);
    if (item.element.getTypeId() == RULE)
    {
      block.writeRule();
      return;
    }
    boolean pre = preformatted != null && "true".equals(item.element.getProperty("preformatted"));
    BaseContentWriter w = pre ? preformatted : writer;
    block.openBlock();
    w.begin(renderer, block, attributes, block.getStyle());
    w.writeLinkedText(item.sourceValue, pre ? 1 : 0, link != null ? link.getTargets() : null);
    w.finish();
    block.closeBlock();
  }

  /**
   * Writes an image in a block of the element's formatting: with a block renderer, after the
   * anchor of the image, if it has one. A format without one writes no images. The first walk
   * only evaluates the image, which finds the anchor of an element's image.
   */
  private void write(ImageElement image) throws GeneratorException, DSMException
  {
    image.evaluate(evalContext);
    if (collecting) return;
    if (block == null || !image.isEvaluated()) return;
    Group attributes = new Group(image.element::getAttribute);
    block.setElement(attributes, template.getStyle(image.element.getProperty("style")), PAGE_WIDTH);
    block.openBlock();
    renderer.writeAnchors(block, image.getAnchors());
    writer.begin(renderer, block, attributes, block.getStyle());
    writer.imageElement = image;
    writer.writeImage();
    writer.finish();
    writer.imageElement = null;
    block.closeBlock();
  }

  /**
   * Writes a table: laid out over the page width through the table processor, or else as rows
   * of cell texts.
   */
  private void writeTable(Block b, TableSource rows, int headerRows)
  {
    if (tables != null)
    {
      Table table = new Table(new RowSet(b.element, rows), b.context);
      table.layout(new LayoutContext(b.context.layoutMetrics, PAGE_WIDTH, 1));
      block.setElement(null, null, PAGE_WIDTH);
      tables.write(block, table, writer);
      return;
    }
    String[][] texts = new String[rows.getRowCount()][];
    Object[] list = rows.getRowList().getArray();
    for (int i = 0; i < texts.length; i++)
    {
      ContentElement row = (ContentElement)list[i];
      texts[i] = new String[row.getCellCount()];
      for (int j = 0; j < texts[i].length; j++)
        texts[i][j] = ((ContentElement)row.getCellList().getArray()[j]).getText();
    }
    writer.writeTable(texts, headerRows);
  }

  private boolean evaluate(TextElement element) throws GeneratorException
  {
    element.evaluate(evalContext);
    return element.isEvaluated();
  }

  /**
   * The records of the block: the matching children of the context element, or the context
   * element itself; those that meet the condition, sorted by the sort keys.
   */
  private Vector select(Block b, ElementRecord context) throws SyreNixException
  {
    Vector records = new Vector();
    if (b.element.isDisabled()) return records;
    if (b.targetTypes == null) records.add(context);
    else for (Enumeration e = context.getDSMElement().getChildren(); e.hasMoreElements(); )
    {
      ElementRecord child = new ElementRecord((DSMElement)e.nextElement());
      if (StringUtil.indexOf(child.getTypeName(), b.targetTypes) >= 0) records.add(child);
    }
    if (b.condition == null && b.sortKeys == null) return records;
    Vector keyed = new Vector();
    ElementContext saved = evalContext.elementContext;
    evalContext.elementContext = b.context;
    try
    {
      for (int i = 0; i < records.size(); i++)
      {
        ElementRecord record = (ElementRecord)records.get(i);
        b.context.contextElement = record;
        boolean entered = evalContext.enterScope(record);
        try
        {
          if (b.condition == null || evalContext.matchesQuery(b.condition, b.element))
            keyed.add(new Object[] {record, b.sortKeys != null ? b.sortKeys.evaluateAll(evalContext, this) : null});
        }
        finally
        {
          if (entered) evalContext.endScope();
        }
      }
    }
    finally
    {
      evalContext.elementContext = saved;
    }
    if (b.sortKeys != null)
    {
      final ExpressionList keys = b.sortKeys;
      Collections.sort(keyed, new Comparator() {
        public int compare(Object x, Object y)
        {
          return keys.compareValues(((Object[])x)[1], ((Object[])y)[1]);
        }
      });
    }
    records.clear();
    for (int i = 0; i < keyed.size(); i++) records.add(((Object[])keyed.get(i))[0]);
    return records;
  }
}
