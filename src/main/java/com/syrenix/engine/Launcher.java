package com.syrenix.engine;

import com.syrenix.api.SyreNixException;
import com.syrenix.api.dsm.DSM;
import com.syrenix.api.generator.Generator;
import com.syrenix.api.generator.OutputFormat;
import com.syrenix.template.TemplateImpl;

import java.io.File;
import java.util.Arrays;

/**
 * java -jar syrenix.jar [-config FILE] [COMMAND], where COMMAND is one of
 * <pre>
 *   -designer [TEMPLATE]                   the designer (the default command)
 *   -convert DIR [-r]                      re-saves the .tpl files in DIR (-r: and below)
 *   -template T -format F -d OUT DATA...   generates a document of format F from the data files
 * </pre>
 * Without -config the engine reads syrenix.config beside the jar. Only the designer talks to the
 * user through dialogs; the other commands write to the console.
 */
public final class Launcher {

  private static final String USAGE= "Usage: java -jar syrenix.jar [-config FILE] [-designer [TEMPLATE]"
    +" | -convert DIR [-r] | -template TEMPLATE -format HTML|RTF|TXT -d OUTDIR DATA...]";

  private Launcher() {
  }

  public static void main(String[] args) {
    int i= 0;
    String config= null;
    if (args.length>1 && args[0].equals("-config")) {
      config= args[1];
      i= 2;
    }
    String command= i<args.length ? args[i++] : "-designer";
    DefaultUserInterface ui= new DefaultUserInterface();
    ui.setVisible(command.equals("-designer"));
    Engine engine= null;
    int status= 0;
    try {
      engine= new Engine(ui, config);
      if (command.equals("-designer") && i>=args.length-1) {
        if (i<args.length)
          engine.openTemplate(args[i]);
        else
          engine.openDesigner();
      }
      else if (command.equals("-convert") && (i==args.length-1 || i==args.length-2 && args[i+1].equals("-r"))) {
        int n= engine.convertTemplates(new File(args[i]), i+1<args.length);
        System.out.println(n+" template(s) converted");
      }
      else if (command.equals("-template") && args.length-i>=6 && args[i+1].equals("-format") && args[i+3].equals("-d"))
        generate(engine, args[i], args[i+2], args[i+4], null, Arrays.copyOfRange(args, i+5, args.length));
      else {
        System.err.println(USAGE);
        status= 2;
      }
    }
    catch (Exception ex) {
      ui.reportThrowableAs(ex, StringUtil.format("SyreNix %1% failed:", command));
      status= 1;
    }
    if (engine!=null)
      engine.flushMessages();
    if (status!=0)
      System.exit(status);
  }

  /**
   * Generates the document of the template into outDir, named after the template, and prints its
   * path. Without a dsm, the data files are loaded with the type that the template names.
   */
  public static void generate(Engine engine, String templateFile, String formatName, String outDir, DSM dsm,
    String... data) throws Exception {
    OutputFormat format= engine.getOutputFormat(formatName);
    if (format==null)
      throw new SyreNixException(StringUtil.format("Unknown output format \"%1%\"", formatName));
    Generator generator= format.createGenerator();
    File tpl= new File(templateFile);
    generator.loadTemplate(tpl.toURI().toURL());
    if (dsm==null)
      dsm= engine.getDataSourceManager().getType(((TemplateImpl)generator.getTemplate()).getDsmTypeName()).createDSM(data, null);
    String name= FileUtil.stripExtension(tpl.getName())+'.'+format.getExtension();
    File out= generator.generate(dsm, dsm.getRootElement(), new File(outDir), name, null);
    System.out.println(out.getPath());
  }
}
