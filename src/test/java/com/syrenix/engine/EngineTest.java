/*
 * Tests of the Engine: opening with a config file that does not exist, picking a URL opener
 * command, looking up generators by class, converting templates, and flushing messages. Each test
 * writes its config and input files into a fresh temporary directory. It then builds an Engine on
 * a hidden Recorder, which keeps every message list the engine hands to the user interface.
 */
package com.syrenix.engine;

import static org.junit.jupiter.api.Assertions.*;

import com.syrenix.api.SyreNixException;
import com.syrenix.api.TemplateEngine;
import com.syrenix.api.generator.Generator;

import java.awt.GraphicsEnvironment;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EngineTest {

  @TempDir
  Path dir;

  /**
   * A hidden user interface that counts the message batches it receives.
   */
  static class Recorder extends DefaultUserInterface {
    Vector batches= new Vector();
    Recorder() { setVisible(false); }
    /**
     * Stores a copy, so later changes to the passed vector do not alter the recorded batch.
     */
    public void addMessageList(Vector v) { batches.add(new Vector(v)); }
  }

  @BeforeAll
  static void headless() {
    // Set before any test runs, so that GraphicsEnvironment.isHeadless reports headless in the
    // first test.
    System.setProperty("java.awt.headless", "true");
  }

  private File write(String name, String text) throws Exception {
    File f= dir.resolve(name).toFile();
    f.getParentFile().mkdirs();
    Files.writeString(f.toPath(), text);
    return f;
  }

  @Test
  void opensOnMissingConfigFromResource() throws Exception {
    write("a.xmltype", "");
    write("extra/b.xmltype", "");
    // This file does not exist yet; opening the engine is expected to create it.
    File cfg= dir.resolve("syrenix.config").toFile();
    // no handler given: the default one, which under a display would ask through a dialog
    TemplateEngine e= GraphicsEnvironment.isHeadless() ? TemplateEngine.open(cfg.getPath()) : new Engine(new Recorder(), cfg.getPath());
    assertTrue(cfg.isFile());
    String home= dir.toFile().getAbsolutePath();
    // Home is the config's directory; the template directory ends with a separator, while the
    // output directory does not.
    assertEquals(home, e.getHomeDirectory());
    assertEquals(home+File.separator+"templates"+File.separator, e.getTemplateDirectory());
    assertEquals(home+File.separator+"output", e.getOutputDirectory());
    e.addDsmTypeFile(dir.resolve("extra").toString()+File.separator+"*.xmltype");
    // The match of the added pattern is expected before a.xmltype from the home directory.
    assertEquals(Arrays.asList(dir.resolve("extra/b.xmltype").toString(), dir.resolve("a.xmltype").toString()),
      Collections.list(e.getDsmTypeFiles()));
  }

  @Test
  void openUrlRunsBestOpener() throws Exception {
    // The script writes its first argument to url.txt next to itself, so the test needs a Unix
    // shell.
    File script= write("open.sh", "#!/bin/sh\necho \"$1\" > \"$(dirname \"$0\")/url.txt\"\n");
    script.setExecutable(true);
    // Defines a default command and an http-specific one whose parameter is ${URL}; the http entry
    // is expected to be chosen for an http URL.
    File cfg= write("with.config", "openURL.command="+script+" plain\n"
      +"openURL.1.protocol=http\nopenURL.1.command="+script+"\nopenURL.1.command.params=${URL}\n");
    new Engine(new Recorder(), cfg.getPath()).openUrl(new URL("http://example.org/a b.html"), null);
    File out= dir.resolve("url.txt").toFile();
    // The command can finish after openUrl returns, so this waits up to 100 times 50 ms for the
    // file to be written.
    for (int i= 0; i<100 && !(out.isFile() && out.length()>0); i++)
      Thread.sleep(50);
    // The space in the URL is expected to reach the command encoded as %20.
    assertEquals("http://example.org/a%20b.html", Files.readString(out.toPath()).trim());

    // A config with no openURL entries makes openUrl fail with a message that names this config
    // file.
    File none= write("none.config", "output.directory=out\n");
    Engine e= new Engine(new Recorder(), none.getPath());
    SyreNixException ex= assertThrows(SyreNixException.class, () -> e.openUrl(new URL("http://example.org/"), null));
    assertTrue(ex.getMessage().contains("No URL opener specified !"));
    assertTrue(ex.getMessage().contains(FileUtil.toPathName(none)));
  }

  @Test
  void generatorRegistryPicksMostSpecific() throws Exception {
    Engine e= new Engine(new Recorder(), write("g.config", "").getPath());
    Generator any= generator(), number= generator();
    e.registerGenerator(Object.class, any);
    e.registerGenerator(Number.class, number);
    // Registering null for Integer leaves Integer lookups to fall back to the nearest registered
    // superclass, Number.
    e.registerGenerator(Integer.class, null);
    assertSame(number, e.getGenerator(Integer.class));
    assertSame(any, e.getGenerator(String.class));
    assertNull(e.getGenerator(null));
  }

  /**
   * Each proxy is equal only to itself and hashes by identity, and every other method returns
   * null, so the two generators stay distinct.
   */
  private static Generator generator() {
    return (Generator)Proxy.newProxyInstance(Generator.class.getClassLoader(), new Class[]{Generator.class},
      (p, m, a) -> m.getName().equals("hashCode") ? System.identityHashCode(p) : m.getName().equals("equals") ? p==a[0] : null);
  }

  @Test
  void convertWithoutLicenceConvertsNothing() throws Exception {
    File cfg= write("c.config", "");
    File tpl= write("tpls/sub/x.tpl", "<template/>");
    PrintStream out= System.out, err= System.err;
    ByteArrayOutputStream o= new ByteArrayOutputStream(), r= new ByteArrayOutputStream();
    // Captures both streams, and the finally block restores them even if main throws.
    System.setOut(new PrintStream(o, true));
    System.setErr(new PrintStream(r, true));
    try {
      Launcher.main(new String[]{"-config", cfg.getPath(), "-convert", dir.resolve("tpls").toString(), "-r"});
    }
    finally {
      System.setOut(out);
      System.setErr(err);
    }
    // Nothing is converted and something is reported on stderr; the file keeps its text and gets
    // no .bak backup.
    assertTrue(o.toString().contains("0 template(s) converted"), o.toString());
    assertFalse(r.toString().isEmpty());
    assertEquals("<template/>", Files.readString(tpl.toPath()));
    assertFalse(new File(tpl.getPath()+".bak").exists());

    Recorder ui= new Recorder();
    assertEquals(0, new Engine(ui, cfg.getPath()).convertTemplates(dir.resolve("tpls").toFile(), true));
    // The call through the Engine also converts nothing and reports through exactly one message
    // batch.
    assertEquals(1, ui.batches.size());
  }

  @Test
  void flushLogsEachEntryOnce() throws Exception {
    Recorder ui= new Recorder();
    Engine e= new Engine(ui, write("f.config", "").getPath());
    e.addFormattedMessage(0, new String[]{"one"});
    e.flushMessages();
    // A second flush with no new entries must not add a batch.
    e.flushMessages();
    e.addFormattedMessage(1, new String[]{"two"});
    e.flushMessages();
    assertEquals(2, ui.batches.size());
    assertEquals(1, ((Vector)ui.batches.get(0)).size());
    assertEquals(1, ((Vector)ui.batches.get(1)).size());
  }
}
