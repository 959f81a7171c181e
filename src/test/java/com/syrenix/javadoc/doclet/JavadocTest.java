/*
 * Tests a doclet-based data source and the generators that run on it, from the javadoc tool
 * through to the TXT output. `run()` first runs the javadoc tool with this class as the doclet so
 * that `start()` captures the RootDoc. It then opens an Engine on the test config, wraps the
 * RootDoc in a DSMContext and indexes the shapes package's classes and members into `elements`. A
 * "member" query function on that engine looks elements up in this map by key. The static fields
 * are filled once and shared, so every test relies on `run()` having finished; `functions()` adds
 * two more keys to the map.
 */
package com.syrenix.javadoc.doclet;

import static org.junit.jupiter.api.Assertions.*;

import com.syrenix.api.SyreNixException;
import com.syrenix.api.dsm.DSM;
import com.syrenix.api.dsm.DSMAttrDefinition;
import com.syrenix.api.dsm.DSMElement;
import com.syrenix.api.dsm.DSMSource;
import com.syrenix.api.flexquery.AbstractFlexQuery;
import com.syrenix.api.flexquery.DefaultFlexQueryRuntime;
import com.syrenix.api.flexquery.FlexQueryCompiler;
import com.syrenix.api.flexquery.FlexQueryRuntime;
import com.syrenix.api.flexquery.FlexQueryTypes;
import com.syrenix.api.flexquery.FunctionArgument;
import com.syrenix.api.generator.DefaultGOMContext;
import com.syrenix.api.generator.GOMElement;
import com.syrenix.api.template.TemplateParamContext;
import com.syrenix.element.table.ElementRecord;
import com.syrenix.engine.DefaultUserInterface;
import com.syrenix.engine.Engine;
import com.sun.javadoc.PackageDoc;
import com.sun.javadoc.RootDoc;
import com.sun.tools.javadoc.Main;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class JavadocTest {

  /**
   * Resource directory holding syrenix.config, ending in a separator so that names such as "src"
   * can simply be appended.
   */
  static String dir;
  /**
   * Set by `start()` during the javadoc run in `run()`; it stays null until that run has finished.
   */
  static RootDoc root;
  static Engine engine;
  /**
   * Built from the captured RootDoc and the loaded RootDocElement; `dataModel()` and `eval()` read
   * elements through it.
   */
  static DSMContext dsm;
  /** Elements by "Class" and "Class.member". */
  static final Map<String, DSMElement> elements = new HashMap<>();

  /**
   * A fresh directory for each test, so `generate()` reads only what this run wrote and
   * `startErrors()` can check that no file appeared.
   */
  @TempDir
  File out;

  /** A doclet that keeps the RootDoc of the run. */
  public static int optionLength(String option) {
    // The javadoc tool asks how many words each option takes: 2 for "-d" counts the option and its
    // value, and 0 marks any other option as unknown to this doclet.
    return option.equals("-d") ? 2 : 0;
  }

  public static boolean start(RootDoc rootDoc) {
    // Keeps the run's RootDoc for the static setup; returning true lets `Main.execute` report 0,
    // which `run()` asserts.
    root = rootDoc;
    return true;
  }

  @BeforeAll
  static void run() throws Exception {
    // Turns the classpath resource into a file path and keeps its parent directory, so the
    // sources, templates and config are found beside it.
    dir = new File(JavadocTest.class.getResource("/javadoc/syrenix.config").toURI()).getParent() + File.separator;
    // The literal "-d out" is never used for output by this doclet, but `getOption("-d")` later
    // reads it back as "out".
    assertEquals(0, Main.execute(new String[] {"-doclet", JavadocTest.class.getName(), "-d", "out", dir + "src"}));
    DefaultUserInterface ui = new DefaultUserInterface();
    ui.setVisible(false);
    engine = new Engine(ui, dir + "syrenix.config");
    // The element type is loaded from a SyreNixDoclet.Source on this engine before DSMContext
    // takes it, because the context needs a loaded type.
    RootDocElement type = new RootDocElement(new GeneratorContext(true));
    type.loadSource(new SyreNixDoclet.Source(engine, type));
    dsm = new DSMContext(root, type);
    // Keys are the class name for each child of the package and "Class.member" for each child of a
    // class: for example "Shape.scale" and "Shape.Shape" for the constructor, with a
    // SourcePosition child keyed "Class.position".
    for (DSMElement c : children(dsm.findPackage("shapes"))) {
      elements.put(name(c), c);
      for (DSMElement m : children(c))
        elements.put(name(c) + "." + name(m), m);
    }
    // Registers "member(key)" with one string argument; it wraps the map entry in an
    // ElementRecord, so query text can pass the elements indexed above.
    engine.getFunctionRegistry().addFunction("member", new FunctionArgument[] {new FunctionArgument("key", String.class)}, null,
      new AbstractFlexQuery() {
        public Object evaluate(FlexQueryRuntime runtime) throws SyreNixException {
          return new ElementRecord(elements.get(evaluateString(runtime, 0)));
        }
      });
  }

  /**
   * `getChildren` gives a raw Enumeration; copying it into a list allows indexing and equality
   * against `List.of`.
   */
  static List<DSMElement> children(DSMElement e) throws Exception {
    List<DSMElement> list = new ArrayList<>();
    for (Enumeration en = e.getChildren(); en.hasMoreElements(); )
      list.add((DSMElement) en.nextElement());
    return list;
  }

  static String name(DSMElement e) throws Exception {
    // A SourcePosition element is named "position"; every other element is named by its "name"
    // attribute, cast to String.
    return e.getType().getName().equals("SourcePosition") ? "position" : (String) attr(e, "name");
  }

  static Object attr(DSMElement e, String name) throws Exception {
    return e.getAttributeValue(name, null);
  }

  /**
   * Type names in child order, so a test can compare the sequence of kinds, such as ConstructorDoc
   * before MethodDoc.
   */
  static List<String> types(List<DSMElement> list) {
    List<String> names = new ArrayList<>();
    for (DSMElement e : list)
      names.add(e.getType().getName());
    return names;
  }

  /** The TXT document that the doclet writes with the template from the sources. */
  String generate(String template, String sources) throws Exception {
    assertEquals(0, Main.execute(new String[] {"-doclet", SyreNixDoclet.class.getName(), "-config", dir + "syrenix.config",
      "-template", dir + template + ".tpl", "-format", "TXT", "-d", out.getPath(), dir + sources}));
    return Files.readString(new File(out, template + ".txt").toPath());
  }

  /** Classes, members with their signatures, comment text and @param tags, through the host, the doclet and the TXT generator. */
  @Test
  void generatesFromSources() throws Exception {
    // The trailing empty string makes the expected text end with a line separator, as the written
    // file does.
    assertEquals(String.join(System.lineSeparator(),
      "Output: " + out.getPath(),
      "package shapes",
      "public class shapes.Circle: A round shape.",
      "Circle(double)",
      "@param radius the radius",
      "area() The area of the disc.",
      "covers(Shape[]) Tells whether it covers all the shapes.",
      "@param shapes the shapes to cover",
      "scale(String[]) Names the corners.",
      "@param names the corner names",
      "public abstract class shapes.Shape: A plane figure. See {@link Circle} for a round one.",
      "Shape(String) Makes a shape with a label.",
      "@param label the name shown in lists",
      "area() Gives the area.",
      "scale(double, int) Scales the shape.",
      "@param factor how much larger it gets",
      "@param times how often the factor is applied", ""), generate("shapes", "src"));
  }

  /** Element-valued properties give the run's elements: printed as what they stand for and accepted by isIncluded; a list property gives all its values; an annotated method is at its declaration's line. */
  @Test
  void elementProperties() throws Exception {
    // Vehicle prints an empty superclass, while AbstractCar's is java.lang.Object and is not
    // included in the run.
    assertEquals(String.join(System.lineSeparator(),
      "AbstractCar superclass: java.lang.Object, included: false",
      "describe returnType: java.lang.String, thrownExceptions: [], paramTags:",
      "line 9",
      "plate type: java.lang.String",
      "Taxi superclass: fleet.core.AbstractCar, included: true",
      "describe returnType: java.lang.String, thrownExceptions: [], paramTags:",
      "line 7",
      "fare returnType: double, thrownExceptions: [], paramTags:",
      "line 12",
      "Vehicle superclass: , included: false",
      "describe returnType: java.lang.String, thrownExceptions: [], paramTags:",
      "line 7",
      "fare returnType: double, thrownExceptions: [java.lang.IllegalArgumentException], paramTags: @param:km the distance"
        + " @param:riders how many ride @param:night whether the ride is at night",
      "line 16", ""), generate("fleet", "fleet"));
  }

  /** isOverriddenBy takes the elements of properties: a class or a type is no method and its override. */
  @Test
  void isOverriddenByProperties() throws Exception {
    // Each method prints two isOverriddenBy results, and all of them are false here.
    assertEquals(String.join(System.lineSeparator(),
      "fleet.core.AbstractCar.describe: false false",
      "fleet.core.Taxi.describe: false false",
      "fleet.core.Taxi.fare: false false",
      "fleet.core.Vehicle.describe: false false",
      "fleet.core.Vehicle.fare: false false", ""), generate("overrides", "fleet"));
  }

  @Test
  void startErrors() {
    // Common arguments without "-format"; the steps below change the list in place, so the order
    // of edits matters.
    String[] start = {"-doclet", SyreNixDoclet.class.getName(), "-config", dir + "syrenix.config", "-template", dir + "shapes.tpl"};
    List<String> args = new ArrayList<>(List.of(start));
    args.addAll(List.of("-d", out.getPath(), dir + "src"));
    // Without "-format" the doclet fails with exit code 1.
    assertEquals(1, Main.execute(args.toArray(new String[0])), "no -format");
    // Inserting at index 2 puts "PDF" at index 3, which the next step replaces with "TXT".
    args.addAll(2, List.of("-format", "PDF"));
    assertEquals(1, Main.execute(args.toArray(new String[0])), "unknown format");
    args.set(3, "TXT");
    // With a valid format, "-private" is the only fault left in the arguments.
    args.add(2, "-private");
    assertEquals(1, Main.execute(args.toArray(new String[0])), "an option the doclet does not know");
    // None of the three failed runs wrote the output file.
    assertFalse(new File(out, "shapes.txt").exists());
  }

  /** Doc, PackageDoc, ExecutableMemberDoc and Type properties and the child lists, read through the DSM API. */
  @Test
  void dataModel() throws Exception {
    DSMElement rootElement = dsm.getRootElement();
    DSMElement pkg = dsm.findPackage("shapes");
    assertEquals("RootDoc", rootElement.getName());
    // The root's only child is the shapes package, and the package points back to the same root
    // element.
    assertEquals(List.of(pkg), children(rootElement));
    assertSame(rootElement, pkg.getParent());
    assertEquals("shapes", attr(pkg, "name"));
    // Class lists come back in the order Circle, Shape, and a list with no entries gives null
    // rather than an empty array.
    assertArrayEquals(new Object[] {elements.get("Circle"), elements.get("Shape")}, pkg.getAttributeValues("ordinaryClasses", null));
    assertNull(pkg.getAttributeValues("interfaces", null));

    DSMElement shape = elements.get("Shape");
    assertEquals("ClassDoc", shape.getType().getName());
    assertSame(pkg, shape.getParent());
    assertEquals("A plane figure. See {@link Circle} for a round one.", attr(shape, "commentText"));
    assertEquals(Boolean.TRUE, attr(shape, "isIncluded"));
    assertEquals("public abstract", attr(shape, "modifiers"));
    // The superclass attribute gives an element, even for a class outside the sources; that
    // element reports isIncluded as false.
    DSMElement object = (DSMElement) attr(shape, "superclass");
    assertEquals("java.lang.Object", attr(object, "qualifiedTypeName"));
    assertEquals(Boolean.FALSE, attr(object, "isIncluded"));
    assertEquals(List.of("ConstructorDoc", "MethodDoc", "MethodDoc", "FieldDoc", "SourcePosition"), types(children(shape)));
    // The comment splits into a text tag, the {@link} as a SeeTag, and the trailing text.
    Object[] inline = shape.getAttributeValues("inlineTags", null);
    assertEquals(List.of("Tag", "SeeTag", "Tag"), types(List.of((DSMElement) inline[0], (DSMElement) inline[1], (DSMElement) inline[2])));
    assertEquals("Circle", attr((DSMElement) inline[1], "referencedClassName"));
    DSMElement see = (DSMElement) elements.get("Circle").getAttributeValue("seeTags", null);
    assertEquals(List.of("Shape", "area()"), List.of(attr(see, "referencedClassName"), attr(see, "referencedMemberName")));

    DSMElement scale = elements.get("Shape.scale");
    assertEquals("MethodDoc", scale.getType().getName());
    assertSame(shape, scale.getParent());
    // `signature` lists only types, while `rawSignature` keeps the parameter names; a class type
    // in a signature is written fully qualified.
    assertEquals("(double, int)", attr(scale, "signature"));
    assertEquals("(double factor, int times)", attr(scale, "rawSignature"));
    assertEquals("(java.lang.String)", attr(elements.get("Shape.Shape"), "signature"));
    List<DSMElement> kids = children(scale);
    // Parameters come first, then the @param tags, the @throws tag and finally the position;
    // `paramTags` gives the same two elements as children 2 and 3.
    assertEquals(List.of("Parameter", "Parameter", "ParamTag", "ParamTag", "ThrowsTag", "SourcePosition"), types(kids));
    assertEquals(List.of(kids.get(2), kids.get(3)), List.of(scale.getAttributeValues("paramTags", null)));
    assertEquals("IllegalArgumentException", attr(kids.get(4), "exceptionName"));
    assertEquals("@throws", attr(kids.get(4), "kind"));
    assertEquals("times", attr(kids.get(1), "name"));
    assertEquals("how often the factor is applied", attr(kids.get(3), "parameterComment"));
    DSMElement position = kids.get(5);
    // The position names the file and the declaration's line, 31, and its parent is the method.
    assertEquals(List.of(true, 31), List.of(((String) attr(position, "file")).endsWith("Shape.java"), attr(position, "line")));
    assertSame(scale, position.getParent());

    DSMElement param = children(elements.get("Circle.covers")).get(0);
    assertEquals("Shape[] shapes", attr(param, "typeName") + " " + attr(param, "name"));
    DSMElement type = (DSMElement) attr(param, "type");
    assertEquals("Type", type.getType().getName());
    // For `Shape[]` the type splits into qualified name, simple name and dimension "[]", with
    // toString giving "shapes.Shape[]".
    assertEquals(List.of("shapes.Shape", "Shape", "[]", "shapes.Shape[]"),
      List.of(attr(type, "qualifiedTypeName"), attr(type, "simpleTypeName"), attr(type, "dimension"), attr(type, "toString")));
    // `asClassDoc` returns the very element indexed as "Shape", so each doc maps to one element.
    assertSame(shape, attr(type, "asClassDoc"));
    DSMElement area = (DSMElement) attr(elements.get("Shape.area"), "returnType");
    // A primitive return type reports isPrimitive as true; the array type above reports false.
    assertEquals(List.of("double", true, false), List.of(attr(area, "typeName"), attr(area, "isPrimitive"), attr(type, "isPrimitive")));
  }

  /**
   * Finds the attribute by name and fails with AssertionError if it is absent, so a misspelt name
   * cannot pass as "not required".
   */
  static boolean isRequired(DSMAttrDefinition[] definitions, String name) {
    for (DSMAttrDefinition d : definitions)
      if (d.getAttributeName().equals(name))
        return d.isRequired();
    throw new AssertionError(name);
  }

  /** Only a context made on demand is registered with the engine; the first mode name gives mode 0, the others mode 1. */
  @Test
  void typeLoading() throws Exception {
    // A separate Engine sharing only the error handler, so its user data starts empty and the
    // registration below can be observed.
    Engine e = new Engine(engine.getErrorHandler(), dir + "syrenix.config");
    // A one-element array, so the proxy's lambda sees the mode change at the second load.
    String[] mode = {ArgTypes.modeNames[1]};
    // The proxy answers `getSettings` with engine e and every other method with the current mode
    // name.
    DSMSource source = (DSMSource) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {DSMSource.class},
      (proxy, method, args) -> method.getName().equals("getSettings") ? e : mode[0]);
    // A context passed in explicitly is not registered on the engine.
    RootDocElement run = new RootDocElement(new GeneratorContext(true));
    run.loadSource(source);
    assertNull(e.getUserData(GeneratorContext.USER_DATA_ID));
    // Mode modeNames[1] loads 27 element types, with typeParameters optional and constraint 1 of
    // executableMemberDocElement disabled.
    assertEquals(27, run.getElementTypes().length);
    assertFalse(isRequired(run.executableMemberDocElement.getAttributeDefinitions(), "typeParameters"));
    assertTrue(((ChildSpec) run.executableMemberDocElement.getConstraints()[1]).isDisabled());

    mode[0] = ArgTypes.modeNames[0];
    // The no-argument constructor makes its context on demand and stores it as user data under
    // USER_DATA_ID for RootDocElement.
    RootDocElement onDemand = new RootDocElement();
    onDemand.loadSource(source);
    assertInstanceOf(GeneratorContext.class, e.getUserDataEntry(GeneratorContext.USER_DATA_ID, RootDocElement.class));
    assertTrue(isRequired(onDemand.executableMemberDocElement.getAttributeDefinitions(), "typeParameters"));
    assertFalse(((ChildSpec) onDemand.executableMemberDocElement.getConstraints()[1]).isDisabled());
  }

  /** A context of generator and template parameter scope whose context element is set by the test. */
  static final class Context extends DefaultGOMContext implements TemplateParamContext {
    /**
     * Returned as both the context and the current element; `eval()` sets it before each
     * evaluation.
     */
    GOMElement element;

    public GOMElement getContextElement() { return element; }
    public GOMElement getCurrentElement() { return element; }
    public GOMElement createElement(DSMElement e) { return new ElementRecord(e); }
    public DSM getDsm() { return dsm; }
    public com.syrenix.api.generator.GeneratorContext getEnvironment() { return null; }
  }

  /**
   * Compiles the text with the engine's function registry, which includes "member", and evaluates
   * it; a null key leaves the context element null.
   */
  static Object eval(String text, String contextKey) throws Exception {
    Context context = new Context();
    context.element = contextKey != null ? new ElementRecord(elements.get(contextKey)) : null;
    return new DefaultFlexQueryRuntime(context).evaluate(
      FlexQueryCompiler.compile(engine.getFunctionRegistry(), text, FlexQueryTypes.OBJECT_TYPE));
  }

  @Test
  void functions() throws Exception {
    // findPackage gives a GOMElement whose id is the javadoc PackageDoc itself.
    assertEquals("shapes", ((PackageDoc) ((GOMElement) eval("findPackage(\"shapes\")", null)).getId()).name());
    // getOption reads the options of the javadoc run in `run()`: "-d" gives "out", and an option
    // not given yields null.
    assertEquals("out", eval("getOption(\"-d\")", null));
    assertNull(eval("getOption(\"-private\")", null));

    // Without an argument isIncluded uses the context element, and with no context element it
    // gives false.
    assertEquals(true, eval("isIncluded()", "Shape"));
    assertEquals(true, eval("isIncluded(findPackage(\"shapes\"))", null));
    assertEquals(false, eval("isIncluded()", null));
    // a Type that is no Doc: an array of an included class, an array of a class of the JDK
    elements.put("shapes[]", (DSMElement) attr(children(elements.get("Circle.covers")).get(0), "type"));
    elements.put("names[]", (DSMElement) attr(children(elements.get("Circle.scale")).get(0), "type"));
    // An array type counts as included when its element class is: true for shapes.Shape[], false
    // for String[].
    assertEquals(List.of(true, false), List.of(eval("isIncluded(member(\"shapes[]\"))", null), eval("isIncluded(member(\"names[]\"))", null)));

    assertEquals(true, eval("isOverriddenBy(member(\"Shape.area\"), member(\"Circle.area\"))", null));
    // The one-argument form takes the context element as the overridden method, so Circle.area
    // overrides Shape.area but not the reverse.
    assertEquals(true, eval("isOverriddenBy(member(\"Circle.area\"))", "Shape.area"));
    assertEquals(false, eval("isOverriddenBy(member(\"Shape.area\"))", "Circle.area"));
    // scale(double, int) and scale(String[]) differ in parameters, so neither overrides the other.
    assertEquals(false, eval("isOverriddenBy(member(\"Shape.scale\"), member(\"Circle.scale\"))", null));
    assertEquals(false, eval("isOverriddenBy(member(\"Shape\"), member(\"Circle\"))", null));
  }
}
