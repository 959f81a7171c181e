package com.syrenix.html;

import static org.junit.jupiter.api.Assertions.*;

import static com.syrenix.html.HtmlGeneratorTest.*;

import com.syrenix.api.generator.Generator;
import com.syrenix.api.generator.GeneratorException;
import com.syrenix.engine.Launcher;
import java.io.File;
import java.nio.file.Files;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HtmlLinksTest {

  @TempDir
  File out;

  @BeforeAll
  static void open() throws Exception {
    HtmlGeneratorTest.open();
  }

  String launch(String template, String format) throws Exception {
    Launcher.main(new String[] {"-config", dir + "syrenix.config", "-template", dir + "../links/" + template, "-format", format,
      "-d", out.getPath(), dir + "../txt/shop.xml"});
    return read(template.replace(".tpl", "." + format.toLowerCase()));
  }

  String read(String name) throws Exception {
    return Files.readString(new File(out, name).toPath());
  }

  /** The body of the page that a template of the root section's elements gives. */
  String body(String elements) throws Exception {
    File tpl = new File(out, "t.tpl");
    Files.writeString(tpl.toPath(), "<template dataSource=\"shop\" rootType=\"shop\"><element type=\"1\">" + elements
      + "</element></template>");
    Generator g = engine.getOutputFormat("HTML").createGenerator();
    g.loadTemplate(tpl.toURI().toURL());
    String page = Files.readString(g.generate(dsm, dsm.getRootElement(), out.getPath(), "t.html").toPath());
    return page.substring(page.indexOf("<body>") + 7, page.indexOf("</body>"));
  }

  /**
   * Each title links to the anchor of its book further on, with the author as title; a key of no book, or of one
   * the target's filter refuses, gives plain text.
   */
  @Test
  void linksToAnchorsInTheDocument() throws Exception {
    assertTrue(launch("links.tpl", "HTML").contains(String.join(NL, "<body>",
      "<a href=\"#a1\" title=\"By Lee\">Java</a><div><a href=\"#a2\" title=\"By Cole\">Ants</a></div>",
      "<div>Zoo</div>",
      "<div><a href=\"#a3\" title=\"By Adams\">Birds</a></div>",
      "<div>Music</div>",
      "<div><a name=\"a1\"></a>Java: Learn Java</div>",
      "<div><a name=\"a2\"></a>Ants: All about ants</div>",
      "<div>Zoo: Out of print</div>",
      "<div><a name=\"a3\"></a>Birds: Garden birds</div>", "</body>")), read("links.html"));
  }

  /**
   * The frameset page over the frames with a page (weights 1, 3, 1; the empty frame left out) and a document per
   * frame with elements; a link opens in its frame and loads the other through loadFrame_.
   */
  @Test
  void framesetAndFrameDocuments() throws Exception {
    assertTrue(launch("frames.tpl", "HTML").contains(String.join(NL, "</head>",
      "<frameset cols=\"20%,60%,20%\" onload=\"window.status='Corner Books'\">",
      "\t<frame name=\"index\" src=\"frames_index.html\">", "\t<frame name=\"books\" src=\"frames_books.html\">",
      "\t<frame name=\"help\" src=\"help.html\">",
      "</frameset>", "</html>")), read("frames.html"));
    String index = read("frames_index.html");
    assertTrue(index.contains("<script type=\"text/javascript\">" + NL
      + "function loadFrame_books(url) { parent.frames['books'].location.href = url; }" + NL + "</script>"), index);
    assertTrue(index.contains("<div><a name=\"a4\"></a><a href=\"#a4\" target=\"index\" "
      + "onClick=\"loadFrame_books('frames_books.html#a8');\">Birds</a></div>"), index);
    assertTrue(read("frames_books.html").contains("<div><a name=\"a8\"></a>Birds: Garden birds</div>"));
  }

  /**
   * Key mode 2: the unique key alone finds the target when the other key matches none; in the other modes every
   * key must match. Only the records a link found get an anchor.
   */
  @Test
  void requiredKeysAndAnchorsOfLinkedTargetsOnly() throws Exception {
    String link = "<element type=\"2\"><expr name=\"source\">\"%1$s\"</expr><expr name=\"uniqueKey\">\"b4\"</expr>"
      + "<expr name=\"key\">\"Nobody\"</expr></element>";
    assertEquals("<a href=\"#a4\">Mode 2</a><div>Mode 0</div>" + NL
      + "<div>Java</div>" + NL + "<div>Ants</div>" + NL + "<div>Zoo</div>" + NL + "<div><a name=\"a4\"></a>Birds</div>" + NL,
      body(String.format(link, "Mode 2").replace("type=\"2\">", "keyMode=\"2\" type=\"2\">") + String.format(link, "Mode 0")
        + "<element targetTypes=\"book\" type=\"1\"><expr name=\"key\">getAttrValue(\"id\")</expr>"
        + "<expr name=\"key\">getAttrValue(\"author\")</expr>"
        + "<element type=\"2\"><expr name=\"source\">getAttrValue(\"title\")</expr></element></element>"));
  }

  /** A table and its rows as link targets: the table's anchor before it, a row's in its first cell; a cell links. */
  @Test
  void tableAndRowTargetsAndCellLinks() throws Exception {
    assertEquals(String.join(NL, "<a href=\"#a1\">Shop</a>", "<a name=\"a1\"></a>",
        "<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\">",
        "<tr>", "<td><a name=\"a2\"></a><a href=\"#a2\">Java</a></td>", "</tr>",
        "<tr>", "<td><a name=\"a3\"></a><a href=\"#a3\">Ants</a></td>", "</tr>", "</table>", ""),
      body("<element type=\"2\"><expr name=\"source\">\"Shop\"</expr><expr name=\"key\">\"Corner Books\"</expr></element>"
        + "<element type=\"12\"><expr name=\"key\">getAttrValue(\"name\")</expr><element targetTypes=\"book\" type=\"13\">"
        + "<expr name=\"condition\">getAttrValue(\"title\") == \"Java\" || getAttrValue(\"title\") == \"Ants\"</expr>"
        + "<expr name=\"key\">getAttrValue(\"id\")</expr><element section=\"cells\" type=\"14\">"
        + "<expr name=\"source\">getAttrValue(\"title\")</expr><expr name=\"key\">getAttrValue(\"id\")</expr></element>"
        + "</element></element>"));
  }

  /**
   * A frame the link names is its target only in frame mode 1 outside a frameset; a blank title gives none; a
   * context element of another type and a blank key give no link.
   */
  @Test
  void frameTitleAndContextElement() throws Exception {
    String link = "<element type=\"2\"%1$s><expr name=\"source\">\"%2$s\"</expr><expr name=\"key\">%3$s</expr>"
      + "<expr name=\"frame\">\"main\"</expr><expr name=\"title\">\" \"</expr></element>";
    String body = body(String.format(link, " frameMode=\"1\"", "Explicit", "\"b1\"") + String.format(link, "", "Plain", "\"b1\"")
      + String.format(link, " contextElementType=\"book\"", "Shop", "\"b1\"") + String.format(link, "", "Blank", "\" \"")
      + "<element targetTypes=\"book\" type=\"1\"><expr name=\"key\">getAttrValue(\"id\")</expr>"
      + "<element type=\"2\"><expr name=\"source\">getAttrValue(\"title\")</expr></element></element>");
    assertTrue(body.contains("<a href=\"#a1\" target=\"main\">Explicit</a>"), body);
    assertTrue(body.contains("<div><a href=\"#a1\">Plain</a></div>" + NL + "<div>Shop</div>" + NL + "<div>Blank</div>"), body);
  }

  /** A context element from an IDREF attribute is the element it refers to: the link's keys are read there. */
  @Test
  void contextElementFromIdref() throws Exception {
    File xml = new File(out, "refs.xml"), tpl = new File(out, "refs.tpl");
    Files.writeString(xml.toPath(), "<!DOCTYPE shop [<!ATTLIST book id ID #REQUIRED><!ATTLIST review of IDREF #REQUIRED>]>"
      + "<shop><review of=\"b2\">Fine</review><book id=\"b1\" title=\"Java\"/><book id=\"b2\" title=\"Ants\"/></shop>");
    Files.writeString(tpl.toPath(), "<template dataSource=\"shop\" rootType=\"shop\"><element type=\"1\">"
      + "<element targetTypes=\"review\" type=\"1\"><element type=\"2\"><expr name=\"source\">value</expr>"
      + "<expr name=\"contextElement\">getAttrValue(\"of\")</expr><expr name=\"key\">getAttrValue(\"id\")</expr></element></element>"
      + "<element targetTypes=\"book\" type=\"1\"><expr name=\"key\">getAttrValue(\"id\")</expr>"
      + "<element type=\"2\"><expr name=\"source\">getAttrValue(\"title\")</expr></element></element></element></template>");
    Launcher.main(new String[] {"-config", dir + "syrenix.config", "-template", tpl.getPath(), "-format", "HTML", "-d",
      out.getPath(), xml.getPath()});
    String page = read("refs.html");
    assertTrue(page.contains(String.join(NL, "<a href=\"#a2\">Fine</a><div>Java</div>", "<div><a name=\"a2\"></a>Ants</div>")), page);
  }

  /** TXT writes a link's text alone and has no frames. */
  @Test
  void txtHasLinkTextAndNoFrames() throws Exception {
    assertTrue(launch("links.tpl", "TXT").startsWith(String.join(NL, "Java", "Ants", "Zoo", "Birds", "Music", "Java: Learn Java")));
    Generator g = engine.getOutputFormat("TXT").createGenerator();
    g.loadTemplate(new File(dir + "../links/frames.tpl").toURI().toURL());
    GeneratorException e = assertThrows(GeneratorException.class, () -> g.generate(dsm, dsm.getRootElement(), out.getPath(), "f.txt"));
    assertTrue(e.getMessage().startsWith("The TXT format has no frames"), e.getMessage());
  }
}
