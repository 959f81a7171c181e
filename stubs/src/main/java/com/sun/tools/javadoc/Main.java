/* Stand-in for the javadoc tool of the old doclet API (gone from the JDK since 13): it reads Java source
   files with the JDK's compiler API, builds the RootDoc and starts the doclet. */
package com.sun.tools.javadoc;

import com.sun.javadoc.RootDoc;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <pre>
 *   java com.sun.tools.javadoc.Main -doclet CLASS [OPTION ARGUMENT...]... SOURCE...
 * </pre>
 * A SOURCE is a .java file or a folder, whose .java files (in it and its subfolders) are read. The
 * doclet's optionLength tells how many words each option takes (with the option itself); its
 * start gets the RootDoc of the classes and interfaces of the sources.
 */
public final class Main {

  private Main() {
  }

  public static void main(String[] args) {
    System.exit(execute(args));
  }

  /**
   * 0 when the doclet's start returns true, 1 when it returns false or the command is wrong.
   */
  public static int execute(String[] args) {
    try {
      int d = List.of(args).indexOf("-doclet");
      if (d < 0 || d == args.length - 1)
        throw new IllegalArgumentException("-doclet CLASS is required");
      Class doclet = Class.forName(args[d + 1]);
      Method optionLength = doclet.getMethod("optionLength", String.class);
      List<String[]> options = new ArrayList<>();
      List<File> files = new ArrayList<>();
      for (int i = 0; i < args.length; i++) {
        if (i == d) {
          i++;
          continue;
        }
        if (!args[i].startsWith("-")) {
          addSources(new File(args[i]), files);
          continue;
        }
        int n = ((Integer) optionLength.invoke(null, args[i])).intValue();
        if (n <= 0 || i + n > args.length)
          throw new IllegalArgumentException("invalid flag: " + args[i]);
        options.add(List.of(args).subList(i, i + n).toArray(new String[n]));
        i += n - 1;
      }
      if (files.isEmpty())
        throw new IllegalArgumentException("No source files");
      RootDoc root = Docs.read(files, options.toArray(new String[options.size()][]));
      return Boolean.TRUE.equals(doclet.getMethod("start", RootDoc.class).invoke(null, root)) ? 0 : 1;
    }
    catch (Exception ex) {
      System.err.println("javadoc: error - " + (ex.getCause() != null ? ex.getCause() : ex));
      return 1;
    }
  }

  private static void addSources(File f, List<File> files) {
    File[] list = f.listFiles();
    if (list != null)
      Arrays.sort(list);
    if (list == null && f.getName().endsWith(".java"))
      files.add(f);
    else if (list == null)
      throw new IllegalArgumentException("Not a source file or folder: " + f);
    for (int i = 0; list != null && i < list.length; i++)
      if (list[i].isDirectory() || list[i].getName().endsWith(".java"))
        addSources(list[i], files);
  }
}
