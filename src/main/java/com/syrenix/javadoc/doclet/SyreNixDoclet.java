package com.syrenix.javadoc.doclet;

import com.syrenix.api.dsm.DSMElementType;
import com.syrenix.api.dsm.DSMRegistry;
import com.syrenix.api.dsm.DSMSource;
import com.syrenix.api.util.Location;
import com.syrenix.api.TemplateEngine;
import com.syrenix.engine.DefaultUserInterface;
import com.syrenix.engine.Engine;
import com.syrenix.engine.Launcher;
import com.syrenix.engine.StringUtil;
import com.sun.javadoc.RootDoc;

import java.net.URL;

/**
 * The doclet that a javadoc run starts:
 * <pre>
 *   javadoc -doclet com.syrenix.javadoc.doclet.SyreNixDoclet [-config FILE] -template TEMPLATE
 *           -format HTML|RTF|TXT -d OUTDIR SOURCES...
 * </pre>
 * It generates the document of the template (named after it) from the javadoc data, with the
 * engine of the main configuration file (by default syrenix.config beside the jar).
 */
public final class SyreNixDoclet {

  private static final String[] OPTIONS = {"-config", "-template", "-format", "-d"};

  private SyreNixDoclet() {
  }

  /**
   * Each option of the doclet takes one argument.
   */
  public static int optionLength(String option) {
    return StringUtil.indexOf(option, OPTIONS) >= 0 ? 2 : 0;
  }

  public static boolean start(RootDoc root) {
    String[] values = new String[OPTIONS.length];
    String[][] options = root.options();
    for (int i = 0; i < options.length; i++) {
      int n = StringUtil.indexOf(options[i][0], OPTIONS);
      if (n >= 0)
        values[n] = options[i][1];
    }
    if (values[1] == null || values[2] == null || values[3] == null) {
      System.err.println("SyreNixDoclet: -template, -format and -d are required");
      return false;
    }
    DefaultUserInterface ui = new DefaultUserInterface();
    ui.setVisible(false);
    Engine engine = null;
    try {
      engine = new Engine(ui, values[0]);
      RootDocElement type = new RootDocElement(new GeneratorContext(true));
      type.loadSource(new Source(engine, type));
      DSMContext dsm = new DSMContext(root, type);
      Launcher.generate(engine, values[1], values[2], values[3], dsm);
      return true;
    }
    catch (Exception ex) {
      ui.reportThrowableAs(ex, "SyreNixDoclet failed:");
      return false;
    }
    finally {
      if (engine != null)
        engine.flushMessages();
    }
  }

  /**
   * The source of the type in a javadoc run: the engine, and the mode name of the 1.4 API.
   */
  static final class Source implements DSMSource, Location {
    private final Engine engine;
    private final RootDocElement type;
    private URL url;

    Source(Engine engine, RootDocElement type) {
      this.engine = engine;
      this.type = type;
    }

    public String getLabel() { return type.getTypeName(); }
    public String getSourceName() { return ArgTypes.modeNames[1]; }
    public String getSourceId() { return SyreNixDoclet.class.getName(); }
    public Location getLocation() { return this; }
    public URL getUrl() { return url; }
    public void setUrl(URL url) { this.url = url; }
    public DSMElementType getRootType() { return type.rootDocNodeElement; }
    public DSMRegistry getTypeRegistry() { return engine.getDataSourceManager(); }
    public TemplateEngine getSettings() { return engine; }
  }
}
