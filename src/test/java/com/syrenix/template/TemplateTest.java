/*
 * Tests TemplateImpl against catalog.tpl, which is copied from the test resources into a fresh
 * directory: loading by path, file and URL, saving, rejecting broken files, and compiling
 * expressions. engine() writes a config that points the template directory at that folder, copies
 * the template there and opens an Engine on it, and each test then loads the template through that
 * engine. The two dump methods flatten a template's header, parameters, styles, output settings
 * and element tree into one string. Two loads, or an element tree and its duplicate, can then be
 * compared with a single equality check. Round trips also compare the saved bytes with the source
 * file.
 */
package com.syrenix.template;

import static org.junit.jupiter.api.Assertions.*;

import com.syrenix.api.SyreNixException;
import com.syrenix.api.flexquery.FlexQuery;
import com.syrenix.api.generator.GeneratorException;
import com.syrenix.engine.Engine;
import com.syrenix.model.AttrElement;
import com.syrenix.model.StyleEntry;
import java.io.File;
import java.nio.file.Files;
import java.util.Enumeration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TemplateTest {

  /**
   * JUnit gives each test its own instance and so its own folder here, so copies made by one test
   * never meet those of another.
   */
  @TempDir
  File dir;

  /** An engine whose template directory is dir, holding a copy of the example template. */
  Engine engine() throws Exception {
    File cfg = new File(dir, "syrenix.config");
    // The config names "." as the template directory, and the asserted canonical paths show that
    // loadPath("catalog.tpl") then finds the copy in dir.
    Files.writeString(cfg.toPath(), "template.directory=.\n");
    // Files.copy without REPLACE_EXISTING throws if catalog.tpl is already there, so engine() may
    // be called at most once per test.
    Files.copy(getClass().getResourceAsStream("/templates/catalog.tpl"), new File(dir, "catalog.tpl").toPath());
    return new Engine(null, cfg.getPath());
  }

  @Test
  void loadSaveLoad() throws Exception {
    Engine engine = engine();
    TemplateImpl t = new TemplateImpl(engine);
    t.loadPath("catalog.tpl", null);
    File src = new File(dir, "catalog.tpl");
    assertEquals(src.getCanonicalPath(), t.getFileName());
    // The directory is reported with a trailing separator, unlike the file name.
    assertEquals(dir.getCanonicalPath() + File.separator, t.getDirectory());
    // Only the first 28 characters are compared: product name, version, DSM type name and root
    // type name joined by "|", which is 12 + 1 + 3 + 1 + 3 + 1 + 7 = 28.
    assertEquals("Book Catalog|1.0|XML|catalog", dump(t).substring(0, 28));
    // The default value keeps its quotes because it is stored as expression text;
    // compiledExpressionEvaluates relies on this when it splices the value into a query.
    assertEquals("\"Books in stock\"", t.getParameter("heading").defaultValue);
    assertEquals(9.5f, t.getStyle("Price").getMeasure());
    assertEquals("UTF-8", t.getOutputSetting("TXT", "txt.encoding"));
    AttrElement table = (AttrElement) t.getRootElement().getChildren(null).get(1);
    assertEquals("100", table.getAttribute(100663298));
    AttrElement row = (AttrElement) table.getChildren(null).get(0);
    assertArrayEquals(new String[] {"author", "title"}, row.getExpressions(AttrElement.SORT_KEY));
    assertEquals("book", row.getProperty("targetTypes"));
    assertEquals(2, row.getChildren("cells").size());

    File copy = new File(dir, "copy.tpl");
    // Saving retargets the template, so getFileName afterwards names the copy and not the source.
    t.save(copy);
    assertEquals(copy.getCanonicalPath(), t.getFileName());
    TemplateImpl u = new TemplateImpl(engine);
    u.loadFile(copy, null);
    assertEquals(dump(t), dump(u));
    // Byte equality requires save to reproduce the source file exactly, down to its formatting,
    // and not merely an equivalent model.
    assertArrayEquals(Files.readAllBytes(src.toPath()), Files.readAllBytes(copy.toPath()));
    // u already holds the copy; loading it again by URL must replace that content and still give a
    // file name resolved from the URL.
    u.loadUrl(copy.toURI().toURL(), null);
    assertEquals(copy.getCanonicalPath(), u.getFileName());
    assertEquals(dump(t), dump(u));
    File again = new File(dir, "again.tpl");
    u.save(again);
    assertArrayEquals(Files.readAllBytes(copy.toPath()), Files.readAllBytes(again.toPath()));

    // Dumping a duplicate and the original into separate builders checks that duplicate copies the
    // whole tree with all attributes, properties and expressions.
    StringBuilder a = new StringBuilder(), b = new StringBuilder();
    dump((AttrElement) t.getRootElement().duplicate(), a);
    dump(t.getRootElement(), b);
    assertEquals(b.toString(), a.toString());
  }

  @Test
  void badFileNamesIt() throws Exception {
    Engine engine = engine();
    // Each string is a broken template; whatever the cause, the thrown message must include the
    // file's name.
    String[] bad = {"<template><element type=\"x\"/></template>", "<template>", "<other/>",
      "<template><style name=\"s\"/></template>", "<template><element type=\"1\"><p/></element></template>"};
    for (int i = 0; i < bad.length; i++) {
      File f = new File(dir, "broken" + i + ".tpl");
      Files.writeString(f.toPath(), bad[i]);
      SyreNixException e = assertThrows(SyreNixException.class, () -> new TemplateImpl(engine).loadFile(f, null));
      assertTrue(e.getMessage().contains(f.getName()), e.getMessage());
    }
    // A missing file surfaces as FileNotFoundException and is not wrapped in SyreNixException like
    // the parse errors above.
    assertThrows(java.io.FileNotFoundException.class, () -> new TemplateImpl(engine).loadPath("missing.tpl", null));
  }

  @Test
  void compiledExpressionEvaluates() throws Exception {
    TemplateImpl t = new TemplateImpl(engine());
    t.loadPath("catalog.tpl", null);
    // The default value is the quoted literal "Books in stock", so the expression concatenates it
    // with ": " and 3 to give "Books in stock: 3".
    FlexQuery q = t.compileQuery(t.getParameter("heading").defaultValue + " + \": \" + (1 + 2)",
      String.class, t.getRootElement(), "at Parameter");
    assertEquals("Books in stock: 3", t.getQueryContext().evaluate(q));

    AttrElement e = new AttrElement(2);
    // An element with no condition expression yields null from compileCondition instead of a
    // query.
    assertNull(t.compileCondition(e));
    e.addExpression(AttrElement.CONDITION, "1 < 2 && !false");
    assertEquals(Boolean.TRUE, t.getQueryContext().evaluate(t.compileCondition(e)));

    // e is attached to the root before its bad query is compiled, so the error can list e (type 2)
    // and then its parent, as the asserted "at element 2\nat element 1" shows.
    t.getRootElement().addChild(e, null);
    e.addExpression(AttrElement.ELEMENT_QUERY, "1 +");
    GeneratorException g = assertThrows(GeneratorException.class, () -> t.compileElementQuery(e));
    assertTrue(g.toString().contains("at element 2\nat element 1"), g.toString());
  }

  /**
   * The header fields come first, then one "|"-prefixed entry per parameter, style and output
   * format, then the element tree.
   */
  static String dump(TemplateImpl t) {
    StringBuilder b = new StringBuilder(t.getProductName() + "|" + t.getProductVersion() + "|"
      + t.getDsmTypeName() + "|" + t.getRootTypeName());
    for (Object o : t.getParameters()) {
      TemplateImpl.Parameter p = (TemplateImpl.Parameter) o;
      b.append("|param ").append(p.name).append(' ').append(p.type).append(' ').append(p.defaultValue);
    }
    for (Object o : t.getStyles()) {
      StyleEntry s = (StyleEntry) o;
      b.append("|style ").append(s.getName()).append(' ').append(s.getKind()).append(' ').append(s.getMeasure());
    }
    for (String f : t.getOutputFormats())
      b.append("|output ").append(f).append(t.getOutputSettings(f));
    dump(t.getRootElement(), b);
    return b.toString();
  }

  /**
   * Each element opens with "\n[" and closes with "]" after its children, so a change in tree
   * shape changes the string even when the elements themselves match.
   */
  static void dump(AttrElement e, StringBuilder b) {
    b.append("\n[").append(e.getTypeId()).append(' ').append(e.isDisabled()).append(' ').append(e.getSection());
    for (int id : e.getAttributeIds())
      b.append(" #").append(id).append('=').append(e.getAttribute(id));
    for (String n : e.getPropertyNames())
      b.append(' ').append(n).append('=').append(e.getProperty(n));
    for (int i = 0; i < e.getExpressionCount(); i++)
      b.append(" {").append(e.getExpressionName(i)).append(':').append(e.getExpressionText(i)).append('}');
    for (Enumeration c = e.getChildElements(); c.hasMoreElements(); )
      dump((AttrElement) c.nextElement(), b);
    b.append(']');
  }
}
