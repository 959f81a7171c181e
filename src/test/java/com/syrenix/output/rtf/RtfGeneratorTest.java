package com.syrenix.output.rtf;

import static org.junit.jupiter.api.Assertions.*;

import com.syrenix.api.TemplateEngine;
import com.syrenix.api.dsm.DSM;
import com.syrenix.api.generator.Generator;
import com.syrenix.engine.Launcher;
import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RtfGeneratorTest {

  @TempDir
  File out;

  static String dir() throws Exception {
    return new File(RtfGeneratorTest.class.getResource("/txt/syrenix.config").toURI()).getParent() + File.separator;
  }

  /** Fails unless every group that opens closes, and nothing follows the document's group. */
  static void assertWellFormed(String rtf) {
    assertTrue(rtf.startsWith("{\\rtf1"), rtf);
    int depth = 0;
    for (int i = 0; i < rtf.length(); i++) {
      char c = rtf.charAt(i);
      if (c == '\\') i++;
      else if (c == '{') depth++;
      else if (c == '}' && --depth == 0) {
        assertEquals("", rtf.substring(i + 1).trim());
        break;
      }
      assertTrue(depth > 0, "text outside the document at " + i);
    }
    assertEquals(0, depth);
    assertTrue(rtf.contains("{\\fonttbl{\\f0"), rtf);
    assertTrue(rtf.contains("{\\colortbl;"), rtf);
  }

  static int count(String text, String regex) {
    Matcher m = Pattern.compile(regex).matcher(text);
    int n = 0;
    while (m.find()) n++;
    return n;
  }

  /** The start writes paragraphs and a table with a bold header row as well-formed RTF. */
  @Test
  void launcherWritesRtf() throws Exception {
    String dir = dir();
    Launcher.main(new String[] {"-config", dir + "syrenix.config", "-template", dir + "shop.tpl", "-format", "RTF",
      "-d", out.getPath(), dir + "shop.xml"});
    String rtf = Files.readString(new File(out, "shop.rtf").toPath());
    assertWellFormed(rtf);
    assertTrue(rtf.contains("\\pard\\plain Price list of Corner Books\\par"), rtf);
    assertEquals(5, count(rtf, "\\\\par\\b"));
    assertEquals(4, count(rtf, "\\\\trowd(\\\\\\w+)*\\s+(\\\\clbrdr\\S+\\\\cellx\\d+\\s+){2}(\\\\pard\\\\plain\\\\intbl[^\\n]*\\\\cell\\s+){2}\\\\row"));
    assertTrue(rtf.contains("\\trowd\\trgaph108\\trhdr"), rtf);
    assertEquals(1, count(rtf, "\\\\trhdr"));
    assertTrue(rtf.contains("\\intbl\\b Total EUR\\cell"), rtf);
    assertTrue(rtf.contains("\\intbl Ants by Cole\\cell"), rtf);
  }

  /** RTF's own characters are escaped, characters beyond 7 bits written as signed UTF-16 units. */
  @Test
  void escapesText() throws Exception {
    String dir = dir();
    TemplateEngine engine = TemplateEngine.open(dir + "syrenix.config");
    DSM dsm = engine.getDataSourceManager().getType("shop").createDSM(new Object[] {dir + "shop.xml"}, null);
    Generator g = engine.getOutputFormat("RTF").createGenerator();
    g.loadTemplate(new File(dir + "shop.tpl").toURI().toURL());
    File f = g.generate(dsm, dsm.getRootElement(), out.getPath(), "x.rtf", null, "title=C:\\{\u20ac}\tü\ud834\udd1e");
    String rtf = Files.readString(f.toPath());
    assertWellFormed(rtf);
    assertTrue(rtf.contains("\\pard\\plain C:\\\\\\{\\u8364?\\}\\tab \\u252?\\u-10188?\\u-8930? of Corner Books\\par"), rtf);
  }
}
