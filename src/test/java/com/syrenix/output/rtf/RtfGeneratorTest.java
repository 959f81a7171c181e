/*
 * Checks the RTF output format by running example templates through the launcher or the generator
 * API and matching exact control-word sequences in the written file. `assertWellFormed` checks
 * brace balance and the font table, and `count` tallies regex matches for repeated structures such
 * as table rows. Each test writes into its own temporary directory; the example templates come
 * from the html, links and images resources over the txt example's shop.xml.
 */
package com.syrenix.output.rtf;

import static org.junit.jupiter.api.Assertions.*;

import com.syrenix.api.TemplateEngine;
import com.syrenix.api.dsm.DSM;
import com.syrenix.api.generator.Generator;
import com.syrenix.engine.Launcher;
import java.io.File;
import java.nio.file.Files;
import java.util.HexFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RtfGeneratorTest {

  @TempDir
  File out;

  static String dir(String name) throws Exception {
    // Directory of "<name>/syrenix.config" with a trailing separator, so that file names can be
    // appended directly.
    return new File(RtfGeneratorTest.class.getResource("/" + name + "/syrenix.config").toURI()).getParent() + File.separator;
  }

  /** Fails unless every group that opens closes, and nothing follows the document's group. */
  static void assertWellFormed(String rtf) {
    assertTrue(rtf.startsWith("{\\rtf1"), rtf);
    int depth = 0;
    for (int i = 0; i < rtf.length(); i++) {
      char c = rtf.charAt(i);
      // A backslash skips the next character, so the escaped braces and the escaped backslash do
      // not change the depth.
      if (c == '\\') i++;
      else if (c == '{') depth++;
      else if (c == '}' && --depth == 0) {
        // Once the outer group closes, only whitespace may follow it.
        assertEquals("", rtf.substring(i + 1).trim());
        break;
      }
      assertTrue(depth > 0, "text outside the document at " + i);
    }
    // If the outer group never closes, the loop ends with depth above zero and this assertion
    // fails.
    assertEquals(0, depth);
    assertTrue(rtf.contains("{\\fonttbl{\\f0"), rtf);
  }

  static int count(String text, String regex) {
    // `find()` resumes after the previous match, so matches are counted without overlap.
    Matcher m = Pattern.compile(regex).matcher(text);
    int n = 0;
    while (m.find()) n++;
    return n;
  }

  /**
   * The start writes the HTML example as RTF: paragraphs with styles and formatting, a rule, the
   * laid-out table with its widths, alignment and background, and line breaks.
   */
  @Test
  void launcherWritesRtf() throws Exception {
    // Uses the html example's config and template with the data from the txt example.
    String dir = dir("html");
    Launcher.main(new String[] {"-config", dir + "syrenix.config", "-template", dir + "shop.tpl", "-format", "RTF",
      "-d", out.getPath(), dir("txt") + "shop.xml"});
    String rtf = Files.readString(new File(out, "shop.rtf").toPath());
    assertWellFormed(rtf);
    // The empty entry before the first ';' is colour 0, so the three colours are indexes 1 to 3,
    // as used by \cbpat1, \brdrcf2 and \clcbpat3.
    assertTrue(rtf.contains("{\\colortbl;\\red255\\green255\\blue204;\\red51\\green102\\blue153;\\red238\\green238\\blue238;}"), rtf);
    assertTrue(rtf.contains("{\\stylesheet{\\s0\\f0\\fs24 Normal;}{\\s1\\f0\\fs36 Heading 1;}{\\*\\cs2\\f0\\fs18 Note;}}"), rtf);
    assertTrue(rtf.contains("\\pard\\plain\\s1\\fs36\\cbpat1 Books of Corner Books\\par"), rtf);
    assertTrue(rtf.contains("\\pard\\plain {\\b Java & more}\\par\n\\pard\\plain {\\cs2\\fs18 Learn Java}\\par"), rtf);
    assertEquals(11, count(rtf, "\\\\pard\\\\plain[^\\n]*\\\\par\\n"));
    assertTrue(rtf.contains("\\pard\\plain\\li0\\ri900\\brdrb\\brdrs\\brdrw10\\brdrcf2\\brsp20 \\par"), rtf);
    // One cell definition: border words, then \cellx with the cell's right edge in twips.
    String cell = "(\\\\clbrdr\\S+\\\\cellx(\\d+)\\n)";
    // Four rows, each with two cell definitions followed by two in-table paragraphs and \row.
    assertEquals(4, count(rtf, "\\\\trowd\\\\trgaph108\\n" + cell + "{2}(\\\\pard\\\\plain\\\\intbl[^\\n]*\\\\cell\\n){2}\\\\row\\n"));
    assertEquals(4, count(rtf, "cellx4800\\n"));
    assertTrue(rtf.contains("\\pard\\plain\\intbl\\qr 30\\cell"), rtf);
    assertTrue(rtf.contains("\\clcbpat3\\cellx7200\n\\pard\\plain\\intbl Prices in EUR\\cell\n\\row"), rtf);
    // The two spaces stay as written, a line break becomes \line, and the last paragraph is
    // followed directly by the document's closing brace.
    assertTrue(rtf.contains("\\pard\\plain Open  daily\\line from 9\\par\n}"), rtf);
  }

  /**
   * The link example as RTF: each title is a HYPERLINK field to the bookmark of its book further on, blue and
   * underlined; a book that no link finds gets no bookmark.
   */
  @Test
  void linksToBookmarks() throws Exception {
    // The links template lives in a sibling directory, reached through "../" from the html
    // directory.
    Launcher.main(new String[] {"-config", dir("html") + "syrenix.config", "-template", dir("html") + "../links/links.tpl",
      "-format", "RTF", "-d", out.getPath(), dir("txt") + "shop.xml"});
    String rtf = Files.readString(new File(out, "links.rtf").toPath());
    assertWellFormed(rtf);
    // Only the link colour is defined, so \cf1 refers to blue.
    assertTrue(rtf.contains("{\\colortbl;\\red0\\green0\\blue255;}"), rtf);
    assertTrue(rtf.contains("\\pard\\plain {\\field{\\*\\fldinst{HYPERLINK \\\\l \"a2\"}}{\\fldrslt\\ul\\cf1 Ants}}\\par\n"
      + "\\pard\\plain Zoo\\par"), rtf);
    // Three links and three bookmarks; "Zoo" has neither because no link refers to it.
    assertEquals(3, count(rtf, "HYPERLINK"));
    assertTrue(rtf.contains("\\pard\\plain {\\*\\bkmkstart a2}{\\*\\bkmkend a2}Ants: All about ants\\par\n"
      + "\\pard\\plain Zoo: Out of print\\par"), rtf);
    assertEquals(3, count(rtf, "bkmkstart"));
  }

  /** The bookmarks of a table and of its row wait for the row's first cell. */
  @Test
  void bookmarksOfTableAndRowInFirstCell() throws Exception {
    File tpl = new File(out, "t.tpl");
    // Nested elements with "key" expressions at the outer, per-book and cell levels, where the
    // cell shows the title and is keyed by the book id.
    Files.writeString(tpl.toPath(), "<template dataSource=\"shop\" rootType=\"shop\"><element type=\"1\"><element type=\"2\">"
      + "<expr name=\"source\">\"Shop\"</expr><expr name=\"key\">\"Corner Books\"</expr></element><element type=\"12\">"
      + "<expr name=\"key\">getAttrValue(\"name\")</expr><element targetTypes=\"book\" type=\"13\"><expr name=\"key\">"
      + "getAttrValue(\"id\")</expr><element section=\"cells\" type=\"14\"><expr name=\"source\">getAttrValue(\"title\")"
      + "</expr><expr name=\"key\">getAttrValue(\"id\")</expr></element></element></element></element></template>");
    Launcher.main(new String[] {"-config", dir("html") + "syrenix.config", "-template", tpl.getPath(), "-format", "RTF",
      "-d", out.getPath(), dir("txt") + "shop.xml"});
    String rtf = Files.readString(new File(out, "t.rtf").toPath());
    assertWellFormed(rtf);
    // Bookmarks a1 and a2 open the first cell's paragraph, ahead of the cell's own link to a2.
    assertTrue(rtf.contains("\\cellx9000\n\\pard\\plain\\intbl {\\*\\bkmkstart a1}{\\*\\bkmkend a1}{\\*\\bkmkstart a2}"
      + "{\\*\\bkmkend a2}{\\field{\\*\\fldinst{HYPERLINK \\\\l \"a2\"}}{\\fldrslt\\ul\\cf1 Java}}\\cell"), rtf);
  }

  /** The image example as RTF: the PNG embedded as it is, 24 x 12 pixels shown at 18 x 9 points; a GIF as PNG. */
  @Test
  void embedsImages() throws Exception {
    // A relative path, resolved against the working directory.
    String dir = "src/test/resources/images/";
    File gif = new File(out, "logo.gif");
    // Re-encodes the PNG as a GIF with ImageIO, so both image formats come from the same pixels.
    ImageIO.write(ImageIO.read(new File(dir + "logo.png")), "gif", gif);
    File tpl = new File(out, "gif.tpl");
    // A copy of the template with the image path swapped for the GIF, using forward slashes.
    Files.writeString(tpl.toPath(), Files.readString(new File(dir + "shop.tpl").toPath()).replace(dir + "logo.png",
      gif.getAbsolutePath().replace('\\', '/')));
    // Each run names its output after its template, giving shop.rtf and gif.rtf in the same
    // directory.
    for (String template : new String[] {dir + "shop.tpl", tpl.getPath()})
      Launcher.main(new String[] {"-config", dir + "syrenix.config", "-template", template, "-format", "RTF",
        "-d", out.getPath(), "src/test/resources/txt/shop.xml"});
    String rtf = Files.readString(new File(out, "shop.rtf").toPath());
    assertWellFormed(rtf);
    String hex = HexFormat.of().formatHex(Files.readAllBytes(new File(dir + "logo.png").toPath()));
    // The PNG bytes appear unchanged as hex; newlines are removed because the hex may be wrapped.
    // The goal sizes are in twips: 360 / 20 = 18 points and 180 / 20 = 9 points.
    assertTrue(rtf.replace("\n", "").contains("\\pard\\plain {\\pict\\pngblip\\picw24\\pich12\\picwgoal360\\pichgoal180"
      + hex + "}\\par"), rtf);
    rtf = Files.readString(new File(out, "gif.rtf").toPath());
    // The GIF is written as PNG data, so its hex starts with the PNG signature.
    assertTrue(rtf.contains("{\\pict\\pngblip\\picw24\\pich12\\picwgoal360\\pichgoal180\n89504e47"), rtf);
  }

  /** RTF's own characters are escaped, characters beyond 7 bits written as signed UTF-16 units. */
  @Test
  void escapesText() throws Exception {
    String dir = dir("txt");
    TemplateEngine engine = TemplateEngine.open(dir + "syrenix.config");
    DSM dsm = engine.getDataSourceManager().getType("shop").createDSM(new Object[] {dir + "shop.xml"}, null);
    Generator g = engine.getOutputFormat("RTF").createGenerator();
    g.loadTemplate(new File(dir + "shop.tpl").toURI().toURL());
    // The last argument sets the template parameter "title" to text with a backslash, braces, a
    // euro sign, a tab, ü, a surrogate pair and CRLF.
    File f = g.generate(dsm, dsm.getRootElement(), out.getPath(), "x.rtf", null, "title=C:\\{\u20ac}\tü\ud834\udd1e\r\nA");
    String rtf = Files.readString(f.toPath());
    assertWellFormed(rtf);
    assertTrue(rtf.contains("\\trowd\\trgaph108\n\\cellx4500\n\\cellx9000\n"), rtf);
    assertTrue(rtf.contains("\\pard\\plain C:\\\\\\{\\u8364?\\}\\tab \\u252?\\u-10188?\\u-8930?\\line A of Corner Books\\par"), rtf);
  }
}
