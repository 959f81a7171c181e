/*
 * Runs the XML data source's diagram image providers end to end, using one engine opened over a
 * temporary folder whose config lists four .xmltype files. Each type file names an image provider
 * class and its options. Two use OxygenXML.Kit with a DiagramCommand class run in a child JVM, one
 * of them behind a shell script that floods both output streams first. The other two use SpyKit.
 * Dynamic-proxy helpers build GOM elements and generator contexts, so FlexQuery functions such as
 * oxygenGenerateXSDDiagrams and spyVersion can be evaluated without a generator run, and links
 * collects the areas reported through an AreaLinker. The kit keeps what the last oxygen() run
 * produced, so that run must come before the kit is queried.
 */
package com.syrenix.xml;

import static org.junit.jupiter.api.Assertions.*;

import com.syrenix.api.TemplateEngine;
import com.syrenix.api.dsm.*;
import com.syrenix.api.flexquery.*;
import com.syrenix.api.generator.AreaLinker;
import com.syrenix.api.generator.GOMContext;
import com.syrenix.api.generator.Generator;
import com.syrenix.api.generator.GOMElement;
import com.syrenix.api.generator.GeneratorContext;
import com.syrenix.api.template.TemplateParamContext;
import com.syrenix.engine.Launcher;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The diagram kits of the XML data source, with the stand-ins of the outside programs. */
class DiagramKitTest {

  @TempDir
  static Path dir;
  static String xsd;
  static TemplateEngine engine;

  @BeforeAll
  static void open() throws Exception {
    // The property takes effect only if AWT has not already read it in this JVM.
    System.setProperty("java.awt.headless", "true");
    xsd = dir.resolve("shop.xsd").toString();
    Files.copy(DiagramKitTest.class.getResourceAsStream("/kits/shop.xsd"), dir.resolve("shop.xsd"));
    // The child process runs the current JVM's java binary with this test's class path, so it can
    // load test classes; both paths are quoted in case they contain spaces.
    String java = "\"" + System.getProperty("java.home") + "/bin/java\" -cp \"" + System.getProperty("java.class.path") + "\" ";
    write("oxygen.xmltype", "imageProvider", "com.syrenix.xml.OxygenXML.Kit",
          "OxygenXML.command", java + "com.syrenix.stubs.oxygenxml.DiagramCommand");
    // writes much to its output and error streams before it runs the command given to it
    Files.writeString(dir.resolve("noisy.sh"), "head -c 300000 /dev/zero\nhead -c 300000 /dev/zero >&2\nexec \"$@\"\n");
    // This type wraps the same command in sh, which needs a POSIX sh and head on the machine.
    write("noisy.xmltype", "imageProvider", "com.syrenix.xml.OxygenXML.Kit",
          "OxygenXML.command", "sh \"" + dir.resolve("noisy.sh") + "\" " + java + "com.syrenix.stubs.oxygenxml.DiagramCommand");
    write("spy.xmltype", "imageProvider", "com.syrenix.xml.xmlspy.SpyKit", "XMLSpy.version", "stand-in 1.0");
    write("spyopts.xmltype", "imageProvider", "com.syrenix.xml.xmlspy.SpyKit", "diagramFormat", "emf", "fixCoords", "true");
    // The type files are separated by ";", and the tests later look the types up as "oxygen",
    // "noisy", "spy" and "spyopts".
    write("syrenix.config", "dsmtype.config.files", "oxygen.xmltype;noisy.xmltype;spy.xmltype;spyopts.xmltype");
    engine = TemplateEngine.open(dir.resolve("syrenix.config").toString());
  }

  /**
   * Arguments are read as key and value pairs; an odd count throws ArrayIndexOutOfBoundsException
   * on the last key.
   */
  static void write(String file, String... keysAndValues) throws Exception {
    Properties p = new Properties();
    for (int i = 0; i < keysAndValues.length; i += 2) p.setProperty(keysAndValues[i], keysAndValues[i + 1]);
    try (FileOutputStream out = new FileOutputStream(dir.resolve(file).toFile())) { p.store(out, null); }
  }

  /** A proxy that answers each method with the first result of its return type. */
  static Object proxy(Class c, Object... results) {
    // The first result whose class fits the method's return type wins. Methods with primitive
    // return types never match, because Class.isInstance is false for primitive classes, so they
    // return null like every unmatched method.
    return Proxy.newProxyInstance(c.getClassLoader(), new Class[] {c}, (p, m, a) -> {
      for (Object r : results) if (m.getReturnType().isInstance(r)) return r;
      return null; });
  }

  /** A GOM element over a component description, as a schema documentation template makes it. */
  static GOMElement component(Map attrs) {
    // Only getAttributeValue answers, with attrs looked up by its first argument; every other
    // DSMElement method returns null.
    DSMElement e = (DSMElement) Proxy.newProxyInstance(DSMElement.class.getClassLoader(), new Class[] {DSMElement.class},
        (p, m, a) -> m.getName().equals("getAttributeValue") ? attrs.get(a[0]) : null);
    // Every GOMElement method whose return type accepts a DSMElement hands back e, and every other
    // method returns null.
    return (GOMElement) proxy(GOMElement.class, e);
  }

  /** The XSD read by the type's XML data source: its global components by name. */
  static Map<String, DSMElement> globals(DSM dsm) throws DSMException {
    Map<String, DSMElement> map = new LinkedHashMap<>();
    // Each child of the schema root is keyed by its "name" attribute. The LinkedHashMap keeps
    // document order, so oxygen() passes the components in schema order; a repeated name would
    // replace the earlier entry.
    for (Object o : Collections.list(dsm.getRootElement().getChildren()))
      map.put(((XmlElement) o).getAttributeValue("name"), (DSMElement) o);
    return map;
  }

  /** Evaluates the expression where the generator of a run over the DSM stands; props are properties of its element. */
  static Object eval(String text, DSM dsm, Class contextClass, Map<String, Object> props) throws Exception {
    FunctionRegistry registry = engine.getFunctionRegistry();
    // Each entry becomes a GOMElement property returning a fixed value. It is added to the
    // engine's shared registry, so it remains registered for later evaluations.
    for (Map.Entry<String, Object> e : props.entrySet())
      registry.addProperties(null, GOMElement.class, new FlexQueryProperty[] {new FlexQueryProperty(e.getKey(), e.getValue().getClass(),
        new FlexQueryOperator() { public Object apply(FlexQueryContext c, Object t) { return e.getValue(); } })});
    // The generator context hands out the type's image provider wherever a method's return type
    // accepts it.
    Object environment = proxy(GeneratorContext.class, dsm.getType().getImageProvider());
    // Depending on each method's return type, the context returns the environment, the DSM or an
    // empty GOMElement proxy; contextClass chooses GOMContext or TemplateParamContext.
    FlexQueryContext context = (FlexQueryContext) proxy(contextClass, environment, dsm, proxy(GOMElement.class));
    return new DefaultFlexQueryRuntime(context).evaluate(FlexQueryCompiler.compile(registry, text, FlexQueryTypes.OBJECT_TYPE));
  }

  static List<Object[]> links(DSMImageProvider provider, DSMElement element) throws Exception {
    List<Object[]> links = new ArrayList<>();
    // The cast picks AreaLinker as the lambda's type; each call records the area rectangle and its
    // target element.
    provider.renderImage(element, (AreaLinker) (area, target) -> links.add(new Object[] {area, target}));
    return links;
  }

  /** Runs the OxygenXML function over the test XSD into the folder with the options. */
  static Object oxygen(DSM dsm, String out, Map options) throws Exception {
    // The schema element only answers "namespace", which every component reaches through
    // "schemaInfo".
    GOMElement schema = component(Map.of("namespace", "urn:test:shop"));
    Vector components = new Vector();
    // For each global component, "type" and "pathRootType" are the element's local name, "path"
    // and "name" its name attribute, and "id" the DSM element itself.
    for (DSMElement e : globals(dsm).values())
      components.add(component(Map.of("schemaInfo", schema, "type", ((XmlElement) e).getLocalName(),
        "path", ((XmlElement) e).getAttributeValue("name"), "pathRootType", ((XmlElement) e).getLocalName(), "name", ((XmlElement) e).getAttributeValue("name"), "id", e)));
    // The function gets the XSD as a file URI, the output folder, and the component vector and
    // options through the properties registered as "comps" and "opts".
    return eval("oxygenGenerateXSDDiagrams('" + new File(xsd).toURI() + "', '" + out + "', comps, opts)", dsm, GOMContext.class,
                Map.of("comps", components, "opts", options));
  }

  /** The image map of a component's diagram in HTML: each area links to the anchor of the diagram it shows. */
  static final String ORDER_MAP = "<a name=\"element_order\"></a><img src=\"element_order.%1$s\" width=\"240\" height=\"100\""
    + " alt=\"Diagram of order\" border=\"0\" usemap=\"#M1\"><map name=\"M1\">"
    + "<area shape=\"rect\" coords=\"30,50,230,80\" href=\"#complexType_OrderType\"></map>";

  @Test
  void oxygenDiagrams() throws Exception {
    DSMType type = engine.getDataSourceManager().getType("oxygen");
    assertTrue(type.isImageProvider("com.syrenix.xml.OxygenXML.Kit"));
    DSMImageProvider kit = type.getImageProvider();
    DSM dsm = type.createDSM(new Object[] {xsd}, null);
    Map<String, DSMElement> globals = globals(dsm);
    String out = dir.resolve("oxygen").toString();
    // A successful run returns true, and it must come before the kit queries below, which read
    // what it produced.
    assertEquals(true, oxygen(dsm, out, Map.of("diagram.format", "gif")));

    DSMElement order = globals.get("order");
    assertTrue(kit.supportsElement(order));
    assertEquals("element_order", kit.getImageRef(order, null));
    assertEquals("GIF", kit.getImageFormat(order));
    assertEquals(new File(out, "element_order.gif"), kit.exportImageToFile(order));
    assertTrue(new File(out, "complexType_OrderType.gif").isFile());
    // Four images, one for each of the four global components this test names.
    assertEquals(4, kit.getImageCount());
    List<Object[]> links = links(kit, order);
    assertEquals(1, links.size());
    // The area's coords 30,50,230,80 are two corners, giving a Rectangle at (30, 50) that is 230 -
    // 30 = 200 wide and 80 - 50 = 30 high.
    assertEquals(new Rectangle(30, 50, 200, 30), links.get(0)[0]);
    assertSame(globals.get("OrderType"), links.get(0)[1]);
    assertSame(globals.get("item"), links(kit, globals.get("OrderType")).get(0)[1]);
    // The ItemType diagram has no areas, so nothing is linked.
    assertTrue(links(kit, globals.get("ItemType")).isEmpty());

    // in HTML: the diagrams beside the document, each area linking to the anchor of the diagram it shows
    Generator g = engine.getOutputFormat("HTML").createGenerator();
    g.loadTemplate(DiagramKitTest.class.getResource("/kits/schema.tpl"));
    File html = g.generate(dsm, dsm.getRootElement(), dir.resolve("html").toString(), "schema.html");
    String text = Files.readString(html.toPath());
    assertTrue(text.contains(String.format(ORDER_MAP, "gif")), text);
    assertTrue(text.contains("<a name=\"complexType_ItemType\"></a><img src=\"complexType_ItemType.gif\""), text);
    // Generation copies the diagram images into the folder of the HTML file.
    assertTrue(new File(html.getParentFile(), "element_order.gif").isFile());

    // the format option: absent gives PNG, a format name is taken as well as an extension
    oxygen(dsm, out, Map.of());
    assertEquals("PNG", kit.getImageFormat(order));
    assertTrue(new File(out, "element_order.png").isFile());
    oxygen(dsm, out, Map.of("diagram.format", "JPG"));
    assertEquals("JPG", kit.getImageFormat(order));
    assertTrue(new File(out, "element_order.jpg").isFile());
  }

  /** A command that writes much to its output and error streams ends, and its diagrams are linked. */
  @Test
  void oxygenCommandWithMuchOutput() throws Exception {
    DSM dsm = engine.getDataSourceManager().getType("noisy").createDSM(new Object[] {xsd}, null);
    String out = dir.resolve("noisy").toString();
    // The preemptive timeout runs the call on another thread, so a child process blocked on full
    // output pipes fails after 60 seconds and does not hang the build.
    assertEquals(true, assertTimeoutPreemptively(java.time.Duration.ofSeconds(60), () -> oxygen(dsm, out, Map.of())));
    assertTrue(new File(out, "element_order.png").isFile());
  }

  /** From the program's start: XMLSpy documents the XSD, and its diagrams reach the HTML document. */
  @Test
  void xmlSpyDiagramsInHtml() throws Exception {
    Path out = dir.resolve("spy-html");
    // This goes through the program's entry point with the config, template, output format and
    // folder, and the XSD as the last argument.
    Launcher.main(new String[] {"-config", dir.resolve("syrenix.config").toString(), "-template",
      new File(DiagramKitTest.class.getResource("/kits/schema.tpl").toURI()).getPath(), "-format", "HTML", "-d", out.toString(), xsd});
    String text = Files.readString(out.resolve("schema.html"));
    assertTrue(text.contains(String.format(ORDER_MAP, "png")), text);
    // The areas of the OrderType diagram link to the item element's anchor.
    assertTrue(text.contains("<area shape=\"rect\" coords=\"30,50,230,80\" href=\"#element_item\">"), text);
    assertTrue(Files.isRegularFile(out.resolve("complexType_OrderType.png")));
  }

  /** From the start, over an XSD with a simple type: an area links only to a diagram that the page holds. */
  @Test
  void xmlSpyAreasLinkToDiagramsInThePage() throws Exception {
    String library = new File(DiagramKitTest.class.getResource("/kits/library.xsd").toURI()).getPath();
    // The first %s is the map number, reused through %1$s in the map name, and the second inserts
    // extra areas before the publication area.
    String book = "<img src=\"element_book.png\" width=\"240\" height=\"140\" alt=\"Diagram of book\" border=\"0\" usemap=\"#M%s\">"
      + "<map name=\"M%1$s\">%s<area shape=\"rect\" coords=\"30,90,230,120\" href=\"#element_publication\"></map>";
    // The two templates give the book diagram different map numbers, and only the schema run adds
    // an area linking to BookType.
    String[][] runs = {{"elements", String.format(book, "1", "")},
      {"schema", String.format(book, "3", "<area shape=\"rect\" coords=\"30,50,230,80\" href=\"#complexType_BookType\">")}};
    for (String[] run : runs) {
      Path out = dir.resolve("spy-" + run[0]);
      Launcher.main(new String[] {"-config", dir.resolve("syrenix.config").toString(), "-template",
        new File(DiagramKitTest.class.getResource("/kits/" + run[0] + ".tpl").toURI()).getPath(), "-format", "HTML", "-d", out.toString(), library});
      String text = Files.readString(out.resolve(run[0] + ".html"));
      assertTrue(text.contains(run[1]), text);
      // Every in-page href must have a matching anchor in the same page; this is the rule the test
      // name states.
      java.util.regex.Matcher href = java.util.regex.Pattern.compile("href=\"#([^\"]*)\"").matcher(text);
      while (href.find()) assertTrue(text.contains("<a name=\"" + href.group(1) + "\">"), href.group());
    }
    // The library diagram has no areas, so its img has no usemap and no map follows it.
    assertTrue(Files.readString(dir.resolve("spy-elements/elements.html")).contains("<img src=\"element_library.png\" width=\"240\" height=\"100\" alt=\"Diagram of library\"><"));
  }

  @Test
  void oxygenCommandFails() throws Exception {
    DSMType type = engine.getDataSourceManager().getType("oxygen");
    DSM dsm = type.createDSM(new Object[] {xsd}, null);
    // A nonexistent XSD makes the command fail, which must surface as a FlexQueryException from
    // the function.
    FlexQueryException e = assertThrows(FlexQueryException.class, () -> eval(
      "oxygenGenerateXSDDiagrams('missing.xsd', '" + dir.resolve("failed") + "', comps, opts)", dsm, GOMContext.class,
      Map.of("comps", new Vector(), "opts", Map.of())));
    StringBuffer text = new StringBuffer();
    // appendIndentedMessages collects the nested messages, here indented by 2, so the checks see
    // the command line as well as the cause.
    e.appendIndentedMessages(text, 2);
    assertTrue(text.indexOf("Error calling OxygenXML") >= 0 && text.indexOf("missing.xsd") > 0, text.toString());
    assertTrue(text.indexOf("OS command and arguments:") > 0 && text.indexOf("-cfg:") > 0, text.toString());
  }

  @Test
  void xmlSpyDiagrams() throws Exception {
    DSMType type = engine.getDataSourceManager().getType("spy");
    DSMImageProvider kit = type.getImageProvider();
    DSM dsm = type.createDSM(new Object[] {xsd}, null);
    Map<String, DSMElement> globals = globals(dsm);
    // spyVersion is evaluated in a template parameter context and returns the XMLSpy.version
    // written to spy.xmltype.
    assertEquals("stand-in 1.0", eval("spyVersion()", dsm, TemplateParamContext.class, Map.of()));
    // The test expects false here, before the kit has produced any diagram, and true from the same
    // call once a diagram has been exported.
    assertEquals(false, eval("spyFinish()", dsm, GOMContext.class, Map.of()));

    DSMElement order = globals.get("order");
    assertTrue(kit.supportsElement(order));
    assertEquals("element_order", kit.getImageRef(order, null));
    assertTrue(kit.exportImageToFile(order).isFile());
    assertEquals("PNG", kit.getImageFormat(order));
    List<Object[]> links = links(kit, globals.get("OrderType"));
    assertEquals(1, links.size());
    assertEquals(new Rectangle(30, 50, 200, 30), links.get(0)[0]);
    assertSame(globals.get("item"), links.get(0)[1]);
    // The schema root is not a component with a diagram, so the kit does not support it.
    assertFalse(kit.supportsElement(dsm.getRootElement()));

    assertEquals(true, eval("spyFinish()", dsm, GOMContext.class, Map.of()));
    assertEquals(false, eval("spyQuit()", dsm, GOMContext.class, Map.of()));
  }

  @Test
  void xmlSpyOptions() throws Exception {
    // EMF, which the stand-in refuses, falls back to PNG; fixCoords moves the areas by (10, 5)
    DSMType type = engine.getDataSourceManager().getType("spyopts");
    DSMImageProvider kit = type.getImageProvider();
    DSMElement order = globals(type.createDSM(new Object[] {xsd}, null)).get("order");
    // Before any rendering the kit reports the configured EMF; the PNG check comes only after
    // links() has rendered, so the order of these three lines matters.
    assertEquals("EMF", kit.getImageFormat(order));
    // The fixCoords offset of (10, 5) moves the area from (30, 50) to (40, 55), and the size stays
    // 200 by 30.
    assertEquals(new Rectangle(40, 55, 200, 30), links(kit, order).get(0)[0]);
    assertEquals("PNG", kit.getImageFormat(order));
  }

  @Test
  void imageProviderMustBeAKit() throws Exception {
    // The file is written into the folder but not listed in the config, so only the direct load
    // below reads it.
    write("bad.xmltype", "imageProvider", "java.lang.String");
    DSMRegistry registry = engine.getDataSourceManager();
    // The first registered provider is used as the handler that loads XML type files.
    DSMTypeProvider handler = ((DSMRegistry.TypeDescriptor) registry.getProviders().nextElement()).getProvider();
    IOException e = assertThrows(IOException.class, () -> registry.loadTypesWith(dir.resolve("bad.xmltype").toString(), handler));
    assertTrue(e.getMessage().contains("Cannot create the image provider java.lang.String"), e.getMessage());
  }
}
