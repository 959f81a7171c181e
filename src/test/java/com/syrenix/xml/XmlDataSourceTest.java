/*
 * Tests the "books" XML data source over resources under /xml: tree walking, FlexQuery properties,
 * XSD type functions and catalog resolution. @BeforeAll opens the engine once, builds a single DSM
 * over books.xml for every test, and registers two properties: "dsm" steps from a GOM element to
 * its DSM element and "attr" from a DSM element to its first attribute. eval compiles an
 * expression against the engine's shared registry. It then evaluates the expression in a proxy
 * GOMContext whose current element wraps the given DSM element. children and names turn child
 * enumerations into lists for order-sensitive assertions.
 */
package com.syrenix.xml;

import static org.junit.jupiter.api.Assertions.*;

import com.syrenix.api.TemplateEngine;
import com.syrenix.api.dsm.*;
import com.syrenix.api.flexquery.*;
import com.syrenix.api.generator.GOMContext;
import com.syrenix.api.generator.GOMElement;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.*;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class XmlDataSourceTest {

  static String dir;
  static TemplateEngine engine;
  static DSMType type;
  static DSM dsm;

  @BeforeAll
  static void open() throws Exception {
    // The folder must be a real directory with a trailing separator, because File(URI) fails for
    // resources inside a jar and the file names below are appended directly.
    dir = new File(XmlDataSourceTest.class.getResource("/xml/syrenix.config").toURI()).getParent() + File.separator;
    engine = TemplateEngine.open(dir + "syrenix.config");
    type = engine.getDataSourceManager().getType("books");
    dsm = type.createDSM(new Object[] {dir + "books.xml"}, null);
    FlexQueryOperator dsmElement = new FlexQueryOperator() {
      public Object apply(FlexQueryContext c, Object t) { return ((GOMElement) t).getDSMElement(); } };
    FlexQueryOperator firstAttr = new FlexQueryOperator() {
      // "attr" returns only the first attribute in the element's enumeration.
      public Object apply(FlexQueryContext c, Object t) { return ((DSMElement) t).getAttributes().nextElement(); } };
    // The generator's way from a GOM element to its DSM element and attributes, for these tests
    engine.getFunctionRegistry().addProperties(null, GOMElement.CLASS, new FlexQueryProperty[] {new FlexQueryProperty("dsm", DSMElement.class, dsmElement)});
    engine.getFunctionRegistry().addProperties(null, DSMElement.class, new FlexQueryProperty[] {new FlexQueryProperty("attr", DSMAttr.class, firstAttr)});
  }

  static List<DSMElement> children(DSMElement e) throws DSMException {
    return Collections.list(e.getChildren());
  }

  static List<String> names(List<DSMElement> elements) {
    List<String> names = new ArrayList<>();
    for (DSMElement e : elements) names.add(e.getName());
    return names;
  }

  static Object proxy(Class c, Object... results) {
    return Proxy.newProxyInstance(c.getClassLoader(), new Class[] {c}, (p, m, a) -> {
      for (Object r : results) if (m.getReturnType().isInstance(r)) return r;
      return null; });
  }

  /** Evaluates the expression where the generator stands on the element. */
  static Object eval(String text, DSMElement element) throws Exception {
    // The GOMElement proxy returns the DSM element wherever a return type accepts it, and the
    // context returns that proxy or the shared DSM.
    GOMContext context = (GOMContext) proxy(GOMContext.class, proxy(GOMElement.class, element), dsm);
    FlexQuery query = FlexQueryCompiler.compile(engine.getFunctionRegistry(), text, FlexQueryTypes.OBJECT_TYPE);
    return new DefaultFlexQueryRuntime(context).evaluate(query);
  }

  @Test
  void walksTheDocument() throws Exception {
    DSMElement root = dsm.getRootElement();
    assertEquals("library", root.getName());
    List<DSMElement> kids = children(root);
    // Children come in document order and include a comment pseudo element named "#COMMENT";
    // prefixed names keep their prefix.
    assertEquals(List.of("#COMMENT", "book", "bk:book", "ref", "xs:string"), names(kids));
    assertEquals(" two books ", kids.get(0).getValue());
    DSMElement book = kids.get(1);
    assertSame(root, book.getParent());
    assertEquals("1999", book.getAttributeValue("year", null));
    assertEquals("en", kids.get(2).getAttributeValue("bk:lang", null));
    assertEquals(List.of("#TEXT", "em"), names(children(book)));
    assertEquals("First ", children(book).get(0).getValue());
    // An element's value joins the text of its descendants: "First " and the em child's "bold".
    assertEquals("First bold", book.getValue());

    // The attribute value is an object whose toString is the id: lookupElement resolves it to the
    // book, and ref.equals(book) holds as well.
    Object ref = kids.get(3).getAttributeValue("to", null);
    assertEquals("b1", ref.toString());
    assertSame(book, dsm.lookupElement(ref, null));
    assertEquals(ref, book);
    assertEquals("b1", book.getIdentifier());

    // A malformed document fails when the DSM is created, and the message names the file and the
    // parser's "end-tag" complaint.
    DSMException e = assertThrows(DSMException.class, () -> type.createDSM(new Object[] {dir + "bad.xml"}, null));
    assertTrue(e.getMessage().contains("bad.xml") && e.getMessage().contains("end-tag"), e.getMessage());
  }

  @Test
  void flexQueryProperties() throws Exception {
    List<DSMElement> kids = children(dsm.getRootElement());
    // Index 2 is the prefixed bk:book, so the namespace properties have a non-default namespace to
    // report.
    DSMElement book = kids.get(2);
    assertEquals("book", eval("localName", book));
    assertEquals(new QName("urn:test:books", "book"), eval("qName", book));
    assertEquals(false, eval("pseudoElement", book));
    assertEquals(true, eval("pseudoElement", kids.get(0)));
    assertEquals("urn:test:books", eval("dsm.namespaceURI", book));
    assertEquals("bk:book/Second", eval("dsm.qName + '/' + dsm.rawValue", book));
    assertEquals("urn:test:lib", eval("dsm.defaultNS", book));
    assertEquals("lang urn:test:books en", eval("dsm.attr.localName + ' ' + dsm.attr.namespaceURI + ' ' + dsm.attr.rawValue", book));
    // The first attribute of the unprefixed book is its id, reached here through its qName.
    assertEquals("id", eval("dsm.attr.qName.localName", kids.get(1)));
  }

  @Test
  void xsdTypeFunctions() throws Exception {
    List<DSMElement> kids = children(dsm.getRootElement());
    // Index 4 is the xs:string element, the only child the XSD type functions accept.
    assertEquals(true, eval("isXsdType(qName)", kids.get(4)));
    assertEquals(false, eval("isXsdType(qName)", kids.get(1)));
    assertEquals(true, eval("isXsdTypeNamed(qName, 'string')", kids.get(4)));
    assertEquals(false, eval("isXsdTypeNamed(qName, 'int')", kids.get(4)));
  }

  @Test
  void catalogs() throws Exception {
    // the type's DTD, named by a public id that the type's catalog maps to books.dtd, declares "shelf"
    assertTrue(Arrays.stream(type.getElementTypes()).anyMatch(t -> t.getName().equals("shelf")));
    // The first registered provider is the XML type handler; its catalog settings belong to the
    // shared engine and remain as this test leaves them.
    XmlTypeHandler handler = (XmlTypeHandler) ((DSMRegistry.TypeDescriptor) engine.getDataSourceManager().getProviders().nextElement()).getProvider();
    String base = new File(dir + "books.xml").toURI().toString(), dtd = new File(dir + "books.dtd").toURI().toString();
    handler.setCatalogSources(new Vector(List.of(new File(dir + "catalog.xml").toURI().toString())));
    // With the catalog file as the only source, the DTD's absolute URI maps to the local
    // books.dtd.
    assertEquals(dtd, handler.resolveUri("http://example.com/books.dtd", base));
    // A relative URI that no catalog entry matches resolves against the base document.
    assertEquals(new File(dir + "other.xml").toURI().toString(), handler.resolveUri("other.xml", base));
    // The default catalog URN also maps the DTD's URI to the local file.
    handler.setCatalogSources(new Vector(List.of(XmlConstants.defaultCatalogUrn)));
    assertEquals(dtd, handler.resolveUri("http://example.com/books.dtd", base));
    String missing = new File(dir + "none.xml").toURI().toString();
    // A missing catalog is reported when the sources are set, not when a URI is first resolved.
    DSMException e = assertThrows(DSMException.class, () -> handler.setCatalogSources(new Vector(List.of(missing))));
    assertTrue(e.toString().contains("Cannot open XML catalog:") && e.toString().contains("File not found: " + missing), e.toString());
  }
}
