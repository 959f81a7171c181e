/*
 * Checks the TXT output format on the shop example through the library API and through the
 * launcher. `open()` loads the template engine and one DSM from shop.xml, which all tests share;
 * `generator()` makes a fresh generator with shop.tpl for each use. The tests compare output with
 * EXPECTED across output encodings, errors and cancellation, and a list-attribute case builds its
 * own XML and template.
 */
package com.syrenix.output.txt;

import static org.junit.jupiter.api.Assertions.*;

import com.syrenix.api.TemplateEngine;
import com.syrenix.api.dsm.DSM;
import com.syrenix.api.dsm.DSMElement;
import com.syrenix.api.generator.Generator;
import com.syrenix.api.generator.GeneratorException;
import com.syrenix.api.generator.OutputFormat;
import com.syrenix.api.generator.ProgressIndicator;
import com.syrenix.api.generator.TextOutputFormat;
import com.syrenix.engine.Launcher;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TxtGeneratorTest {

  /**
   * Joined with the system line separator, with a trailing empty string so the text ends with a
   * separator.
   */
  static final String EXPECTED = String.join(System.lineSeparator(),
    "Price list of Corner Books",
    "book b1: Learn Java",
    "book b2: All about ants",
    "book b3: Out of print",
    "book b4: Garden birds",
    "Book            Total EUR",
    "--------------  ---------",
    "Birds by Adams  9",
    "Ants by Cole    13",
    "Java by Lee     33", "");

  static String dir;
  static TemplateEngine engine;
  static DSM dsm;

  @TempDir
  File out;

  @BeforeAll
  static void open() throws Exception {
    dir = new File(TxtGeneratorTest.class.getResource("/txt/syrenix.config").toURI()).getParent() + File.separator;
    engine = TemplateEngine.open(dir + "syrenix.config");
    dsm = engine.getDataSourceManager().getType("shop").createDSM(new Object[] {dir + "shop.xml"}, null);
  }

  static Generator generator() throws Exception {
    Generator g = engine.getOutputFormat("TXT").createGenerator();
    g.loadTemplate(new File(dir + "shop.tpl").toURI().toURL());
    return g;
  }

  /** Text from expressions on each element, a skipped row, sorted rows, an inherited query, a calculated value. */
  @Test
  void generatesTxt() throws Exception {
    // A fresh generator, so no option set in another test carries over.
    File f = generator().generate(dsm, dsm.getRootElement(), out.getPath(), "list.txt");
    assertEquals(EXPECTED, Files.readString(f.toPath()));
  }

  @Test
  void generatorAsLibrary() throws Exception {
    OutputFormat format = engine.getOutputFormat("TXT");
    assertEquals("text/plain", format.getMimeType());
    Generator g = format.createGenerator();
    g.loadTemplate(new File(dir + "shop.tpl").toURI().toURL());
    List<String> messages = new ArrayList<>();
    boolean[] canceled = {false};
    g.setProgressIndicator(new ProgressIndicator() {
      public void message(String text) { messages.add(text); }
      public boolean isCanceled() { return canceled[0]; }
    });
    // The output is plain ASCII, so reading it back as UTF-8 gives the same text as the ISO-8859-1
    // file.
    File f = g.generate(dsm, dsm.getRootElement(), out, "shop.txt", "ISO-8859-1");
    assertEquals(new File(out, "shop.txt"), f);
    assertEquals(EXPECTED, Files.readString(f.toPath()));
    // A run reports one progress message, naming the file it writes.
    assertEquals(List.of("Generating " + f.getPath()), messages);
    // The option applies to later runs that pass a null encoding; the file is read back as UTF-16.
    g.setOption(TextOutputFormat.TXT_ENCODING_OPTION, "UTF-16");
    assertEquals(EXPECTED, Files.readString(g.generate(dsm, dsm.getRootElement(), out, "wide.txt", null).toPath(), StandardCharsets.UTF_16));

    // The first child of the root is a book, which does not match the template's root type "shop".
    DSMElement book = (DSMElement) dsm.getRootElement().getChildren().nextElement();
    GeneratorException e = assertThrows(GeneratorException.class, () -> g.generate(dsm, book, out, "book.txt", null));
    assertTrue(e.getMessage().contains("The passed root element 'book' does not match the root Element Type 'shop'"), e.getMessage());
    // A parameter the template does not declare is rejected by name.
    e = assertThrows(GeneratorException.class, () -> g.generate(dsm, dsm.getRootElement(), out.getPath(), "x.txt", null, "size=2"));
    assertEquals("Unknown template parameter 'size'", e.getMessage());

    // isCanceled now returns true, so the run stops with an exception and leaves no output file.
    canceled[0] = true;
    e = assertThrows(GeneratorException.class, () -> g.generate(dsm, dsm.getRootElement(), out, "stop.txt", null));
    assertEquals("Generation canceled by user !", e.getMessage());
    assertFalse(new File(out, "stop.txt").exists());
  }

  @Test
  void launcherWritesTxt() throws Exception {
    Launcher.main(new String[] {"-config", dir + "syrenix.config", "-template", dir + "shop.tpl", "-format", "TXT",
      "-d", out.getPath(), dir + "shop.xml"});
    assertEquals(EXPECTED, Files.readString(new File(out, "shop.txt").toPath()));
  }

  /** A list attribute (IDREFS, NMTOKENS) gives all its values; one value stays that value. */
  @Test
  void listAttributesGiveAllTheirValues() throws Exception {
    File xml = new File(out, "people.xml"), tpl = new File(out, "people.tpl");
    // The DTD declares friends as IDREFS and tags as NMTOKENS, so each holds a space-separated
    // list of values.
    Files.writeString(xml.toPath(), "<!DOCTYPE shop [<!ATTLIST person id ID #REQUIRED name CDATA #IMPLIED friends IDREFS #IMPLIED"
      + " tags NMTOKENS #IMPLIED>]><shop><person id=\"p1\" name=\"Ann\" friends=\"p2 p3\" tags=\"red blue green\"/>"
      + "<person id=\"p2\" name=\"Bob\" friends=\"p1\" tags=\"x\"/></shop>");
    Files.writeString(tpl.toPath(), "<template dataSource=\"shop\" rootType=\"shop\"><element type=\"1\">"
      + "<element targetTypes=\"person\" type=\"1\"><element type=\"2\"><expr name=\"source\">getAttrValue(\"name\")"
      + " + \" friends: \" + getAttrValue(\"friends\") + \" | tags: \" + getAttrValue(\"tags\") + \" | vec \""
      + " + toVector(getAttrValue(\"tags\"))</expr></element></element></element></template>");
    Launcher.main(new String[] {"-config", dir + "syrenix.config", "-template", tpl.getPath(), "-format", "TXT",
      "-d", out.getPath(), xml.getPath()});
    // getAttrValue prints every value separated by spaces, and toVector gives the list form; with
    // a single value, "x" stays "x" and becomes [x].
    assertEquals(String.join(System.lineSeparator(), "Ann friends: p2 p3 | tags: red blue green | vec [red, blue, green]",
      "Bob friends: p1 | tags: x | vec [x]", ""), Files.readString(new File(out, "people.txt").toPath()));
  }
}
