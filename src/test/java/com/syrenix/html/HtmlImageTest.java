package com.syrenix.html;

import static org.junit.jupiter.api.Assertions.*;

import com.syrenix.api.TemplateEngine;
import com.syrenix.api.dsm.DSM;
import com.syrenix.api.flexquery.FlexQueryContext;
import com.syrenix.api.flexquery.FlexQueryOperator;
import com.syrenix.api.flexquery.FlexQueryProperty;
import com.syrenix.api.generator.GOMElement;
import com.syrenix.api.generator.Generator;
import com.syrenix.api.generator.GeneratorException;
import com.syrenix.api.util.Binary;
import com.syrenix.engine.Launcher;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Images in HTML documents: from a file and from a Binary value, written beside the document. */
class HtmlImageTest {

  static final String DIR = "src/test/resources/images/";

  @TempDir
  File out;

  /** The template's image file, from the program's start: copied, with its pixel size, title and float. */
  @Test
  void imageFromFile() throws Exception {
    Launcher.main(new String[] {"-config", DIR + "syrenix.config", "-template", DIR + "shop.tpl", "-format", "HTML",
      "-d", out.getPath(), "src/test/resources/txt/shop.xml"});
    String html = Files.readString(new File(out, "shop.html").toPath());
    assertTrue(html.contains("img.a1 { float: right; }"), html);
    assertTrue(html.contains("<img src=\"logo.png\" width=\"24\" height=\"12\" title=\"Logo of Corner Books\" alt=\"\" class=\"a1\">"), html);
    assertArrayEquals(Files.readAllBytes(new File(DIR + "logo.png").toPath()), Files.readAllBytes(new File(out, "logo.png").toPath()));
  }

  /** A Binary value: a file named after its data, in the format of its signature, fitted into the maximum width. */
  @Test
  void imageFromBinary() throws Exception {
    TemplateEngine engine = TemplateEngine.open(DIR + "syrenix.config");
    byte[] png = Files.readAllBytes(new File(DIR + "logo.png").toPath());
    engine.getFunctionRegistry().addProperties(null, GOMElement.class, new FlexQueryProperty[] {new FlexQueryProperty("logoData", Binary.class,
      new FlexQueryOperator() { public Object apply(FlexQueryContext c, Object t) { return new Binary(png); } })});
    DSM dsm = engine.getDataSourceManager().getType("shop").createDSM(new Object[] {"src/test/resources/txt/shop.xml"}, null);
    Generator g = engine.getOutputFormat("HTML").createGenerator();
    g.loadTemplate(new File(DIR + "data.tpl").toURI().toURL());
    String name = "image" + Integer.toHexString(Arrays.hashCode(png)) + ".png";
    String html = Files.readString(g.generate(dsm, dsm.getRootElement(), out.getPath(), "data.html").toPath());
    assertTrue(html.contains("<img src=\"" + name + "\" width=\"12\" height=\"6\" alt=\"Logo\">"), html);
    assertArrayEquals(png, Files.readAllBytes(new File(out, name).toPath()));

    // an image file that cannot be read
    GeneratorException e = assertThrows(GeneratorException.class,
      () -> g.generate(dsm, dsm.getRootElement(), out.getPath(), "data.html", null, "missing=true"));
    assertTrue(e.getMessage().contains("Error when saving image file:"), e.getMessage());
  }
}
