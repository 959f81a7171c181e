package com.syrenix.html;

import static org.junit.jupiter.api.Assertions.*;

import com.syrenix.api.TemplateEngine;
import com.syrenix.api.dsm.DSM;
import com.syrenix.api.generator.Generator;
import com.syrenix.api.generator.GeneratorException;
import com.syrenix.engine.Launcher;
import com.syrenix.template.TemplateImpl;
import java.io.File;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.xml.sax.InputSource;

class HtmlGeneratorTest {

  static final String NL = System.lineSeparator();
  static final String RULES = String.join(NL,
    "div.Heading_1 { font-size: 18pt; }",
    "span.Note { font-size: 9pt; }",
    "div.a1 { background-color: #ffffcc; }",
    "span.a2 { font-weight: bold; }",
    "hr.a3 { border-width: 0px; border-top: 2px solid #336699; height: 2px; width: 90%; margin-left: 0; margin-right: auto; }",
    "td.a4 { background-color: #eeeeee; }");
  static final String BODY = String.join(NL,
    "<div class=\"Heading_1 a1\">Books of Corner Books</div>",
    "<div><span class=\"a2\">Java &amp; more</span></div>",
    "<div><span class=\"Note\">Learn Java</span></div>",
    "<div><span class=\"a2\">Ants &amp; more</span></div>",
    "<div><span class=\"Note\">All about ants</span></div>",
    "<div><span class=\"a2\">Zoo &amp; more</span></div>",
    "<div><span class=\"Note\">Out of print</span></div>",
    "<div><span class=\"a2\">Birds &amp; more</span></div>",
    "<div><span class=\"Note\">Garden birds</span></div>",
    "<hr class=\"a3\"%1%",
    "<table width=\"80%\" cellspacing=\"0\" cellpadding=\"0\" border=\"1\">",
    "<tr>", "<td width=\"66.7%\">Book</td>", "<td width=\"33.3%\" align=\"right\">Price</td>", "</tr>",
    "<tr>", "<td>Ants</td>", "<td align=\"right\">12</td>", "</tr>",
    "<tr>", "<td>Birds</td>", "<td align=\"right\">8</td>", "</tr>",
    "<tr>", "<td>Java</td>", "<td align=\"right\">30</td>", "</tr>",
    "<tr>", "<td colspan=\"2\" class=\"a4\">Prices in EUR</td>", "</tr>",
    "</table>", "",
    "<div>Open \u00a0daily<br%1%from 9</div>", "");

  static String dir;
  static TemplateEngine engine;
  static DSM dsm;

  @TempDir
  File out;

  @BeforeAll
  static void open() throws Exception {
    dir = new File(HtmlGeneratorTest.class.getResource("/html/syrenix.config").toURI()).getParent() + File.separator;
    engine = TemplateEngine.open(dir + "syrenix.config");
    dsm = engine.getDataSourceManager().getType("shop").createDSM(new Object[] {dir + "../txt/shop.xml"}, null);
  }

  /** The shop template with the output settings given as name, value pairs. */
  static Generator generator(String template, String... settings) throws Exception {
    Generator g = engine.getOutputFormat("HTML").createGenerator();
    g.loadTemplate(new File(dir + template).toURI().toURL());
    for (int i = 0; i < settings.length; i += 2)
      ((TemplateImpl) g.getTemplate()).setOutputSetting("HTML", settings[i], settings[i + 1]);
    return g;
  }

  String generate(Generator g) throws Exception {
    return generate(g, StandardCharsets.UTF_8);
  }

  String generate(Generator g, Charset charset) throws Exception {
    return Files.readString(g.generate(dsm, dsm.getRootElement(), out.getPath(), "shop.html").toPath(), charset);
  }

  /**
   * Styles and direct formatting become classes, a rule, a table with percent widths and a
   * spanned cell, preformatted text; started as the program is.
   */
  @Test
  void launcherWritesHtml() throws Exception {
    Launcher.main(new String[] {"-config", dir + "syrenix.config", "-template", dir + "shop.tpl", "-format", "HTML",
      "-d", out.getPath(), dir + "../txt/shop.xml"});
    assertEquals(String.join(NL, "<html>", "<head>",
        "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">", "<title>shop</title>",
        "<style type=\"text/css\">", RULES, "</style>", "</head>", "<body>", BODY.replace("%1%", ">") + "</body>",
        "</html>", ""),
      Files.readString(new File(out, "shop.html").toPath()));
  }

  /** XHTML markup, the rules in a CSS file of a pattern: the page parses as XML and links the file. */
  @Test
  void cssFileAndXhtml() throws Exception {
    String page = generate(generator("shop.tpl", "html.output.markup", "XHTML", "html.output.css.file", "css/shop.css",
      "html.output.css.file.pattern", "styles.css", "html.output.encoding", "ISO-8859-1"), StandardCharsets.ISO_8859_1);
    assertTrue(page.contains(NL + "<head>" + NL + "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=ISO-8859-1\"/>"
      + NL + "<title>shop</title>" + NL + "<link rel=\"stylesheet\" type=\"text/css\" href=\"css/shop.css\"/>" + NL + "</head>"
      + NL + "<body>" + NL + BODY.replace("%1%", "/>")), page);
    assertTrue(page.startsWith("<html xmlns=\"http://www.w3.org/1999/xhtml\">"), page);
    DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(page)));
    assertEquals("/* shop styles */\nbody { margin: 0; }\n" + RULES + "\n",
      Files.readString(new File(out, "css/shop.css").toPath()));
  }

  /** The page pattern: head and body at their markers (trimmed, any case), its own text and macros kept. */
  @Test
  void documentPattern() throws Exception {
    String page = generate(generator("shop.tpl", "html.output.documentPatternFile", "page.html",
      "html.output.addCharset", "false"));
    assertEquals(String.join(NL, "<!DOCTYPE html>", "<html>", "<head>", "<title>shop</title>", "<style type=\"text/css\">",
        RULES, "</style>", "", "<link rel=\"stylesheet\" href=\"./site.css\">", "</head>", "<body>", "<!-- menu -->",
        BODY.replace("%1%", ">") + "<p>UTF-8 ${other}</p>", "</body>", "</html>", "").replace(NL, "\n"),
      page.replace(NL, "\n"));

    GeneratorException e = assertThrows(GeneratorException.class,
      () -> generate(generator("shop.tpl", "html.output.documentPatternFile", "none.html")));
    assertTrue(e.getMessage().startsWith("Cannot read "), e.getMessage());
  }

  /**
   * Rules of two styles of one class name are told apart, descriptions become comments without
   * the style name's comment marks, pixel units, embedded markup, line ends kept. A centred table
   * with margins and borders from its style, a column as narrow as its content (1%), a percent
   * column taking the rest and a fixed one in an inner table.
   */
  @Test
  void namedRules() throws Exception {
    String page = generate(generator("styles.tpl"));
    String css = page.substring(page.indexOf("<style"), page.indexOf("</style>"));
    assertEquals(String.join(NL, "<style type=\"text/css\">",
      "/* NAMED RULES (generated from paragraph styles) */",
      "/*", " * Generated from style: \"Heading 1\"", " * References: 1", " */",
      "div.Heading_1 { font-size: 24px; }", "",
      "/*", " * Generated from style: \"Heading_1\"", " * References: 1", " */",
      "div.Heading_1-1 { font-size: 16px; }", "",
      "/* NAMED RULES (generated from character styles) */", "",
      "/*", " * Generated from style: \"Note  end\"", " * References: 1", " */",
      "span.Note____end { font-size: 12px; }",
      "table.a1 { border-left: solid 2px #000080; border-right: solid 2px #000080; border-top: double 3px; border-bottom: double 3px; margin: auto; }",
      "td.a2 { white-space: nowrap; }", "td.a3 { padding-left: 8px; }", ""), css);
    assertTrue(page.contains(String.join(NL, "<body>", "<div class=\"Heading_1\"><b>One</b>\nTwo</div>",
      "<div class=\"Heading_1-1\">Three</div>", "<div><span class=\"Note____end\">Four</span></div>",
      "<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" class=\"a1\">", "<tr>",
      "<td width=\"1%\" class=\"a2\">No.</td>", "<td width=\"65.7%\" class=\"a3\">Title</td>",
      "<td width=\"173\">", "<table width=\"173\" border=\"0\"><tr><td>Price", "</td></tr></table>", "</td>",
      "</tr>", "</table>", "</body>")), page);
  }

  /** Spacings that equals takes as the same (any non-positive edges alike) hash alike. */
  @Test
  void equalSpacingsHashAlike() {
    BoxSpacing zero = new BoxSpacing(), centred = new BoxSpacing();
    zero.setLeft(0);
    centred.setLeft(BoxSpacing.NEGATIVE_INF);
    assertEquals(zero, centred);
    assertEquals(zero.hashCode(), centred.hashCode());
  }

  /**
   * A rule of the custom rule file stands for the generated rule of its name, after its comment
   * when descriptions are on; the character style's rule stays. Named rules off: the generated one.
   */
  @Test
  void customRuleFile() throws Exception {
    String page = generate(generator("shop.tpl", "html.output.css.namedRules.customRuleFile", "rules.css"));
    assertTrue(page.contains(RULES.replace("font-size: 18pt;", "color: navy;")), page);
    page = generate(generator("shop.tpl", "html.output.css.namedRules.customRuleFile", "rules.css",
      "html.output.css.namedRules.descriptions", "true"));
    assertEquals(String.join(NL, "<style type=\"text/css\">", "/* NAMED RULES (generated from paragraph styles) */",
      "/*", " * Generated from style: \"Heading 1\"", " * References: 1", " */",
      "/* Headings in navy */\ndiv.Heading_1 { color: navy; }", "/* NAMED RULES (generated from character styles) */",
      "/*", " * Generated from style: \"Note\"", " * References: 4", " */", RULES.substring(RULES.indexOf("span.Note")), ""),
      page.substring(page.indexOf("<style"), page.indexOf("</style>")));
    page = generate(generator("shop.tpl", "html.output.css.namedRules.customRuleFile", "rules.css",
      "html.output.css.namedRules", "false"));
    assertTrue(page.contains(RULES), page);
  }
}
