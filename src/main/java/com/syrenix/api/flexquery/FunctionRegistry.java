package com.syrenix.api.flexquery;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * Registry of FlexQuery functions (prototypes by name, argument list and scope)
 * and of FlexQuery properties (by target class).
 * <P>
 * A scope is an array of context classes: the function or property is visible only
 * in a run whose active contexts include an instance of each; a null scope means everywhere.
 */
public final class FunctionRegistry {

  /**
   * One registration: a function prototype or a property of a target class.
   */
  static final class Entry {
    final Class[] scope;
    final FunctionArgument[] args;
    final int flags;
    final FlexQuery prototype;
    final Class target;
    final FlexQueryProperty property;

    Entry(Class[] scope, FunctionArgument[] args, int flags, FlexQuery prototype, Class target, FlexQueryProperty property) {
      this.scope = scope;
      this.args = args;
      this.flags = flags;
      this.prototype = prototype;
      this.target = target;
      this.property = property;
    }

    int argumentCount() {
      return args != null ? args.length : 0;
    }
  }

  private final Hashtable functions = new Hashtable();
  private final Hashtable properties = new Hashtable();

  private FunctionRegistry() {
  }

  public static FunctionRegistry create() {
    return new FunctionRegistry();
  }

  /**
   * Registers a function; a null argument list means no arguments.
   */
  public void addFunction(String name, FunctionArgument[] args, Class[] scope, FlexQuery prototype) {
    add(functions, name, new Entry(scope, args, 0, prototype, null, null));
  }

  /**
   * Registers one prototype for several argument lists, told apart by argument count.
   */
  public void addFunction(String name, FunctionArgument[][] variants, Class[] scope, FlexQuery prototype) {
    for (int i = 0; i < variants.length; i++)
      addFunction(name, variants[i], scope, prototype);
  }

  /**
   * Registers one prototype under several names, each with its own flags.
   */
  public void register(String[] names, FunctionArgument[] args, int[] flags, Class[] scope, FlexQuery prototype) {
    for (int i = 0; i < names.length; i++)
      add(functions, names[i], new Entry(scope, args, flags != null ? flags[i] : 0, prototype, null, null));
  }

  /**
   * Registers properties of the target class.
   */
  public void addProperties(Class[] scope, Class target, FlexQueryProperty[] props) {
    for (int i = 0; i < props.length; i++)
      add(properties, props[i].name, new Entry(scope, null, props[i].flags, null, target, props[i]));
  }

  /**
   * Loads function sets listed in a properties file: each value names a class, loaded
   * through the class loader of <CODE>loader</CODE>, whose static
   * <CODE>register(FunctionRegistry)</CODE> method is called.
   */
  public void loadFunctions(URL url, Class loader) throws IOException {
    Properties props = new Properties();
    InputStream in = url.openStream();
    try {
      props.load(in);
    }
    finally {
      in.close();
    }
    for (Enumeration e = props.elements(); e.hasMoreElements(); ) {
      String className = ((String) e.nextElement()).trim();
      try {
        Method m = Class.forName(className, true, loader.getClassLoader()).getDeclaredMethod("register", FunctionRegistry.class);
        m.setAccessible(true);
        m.invoke(null, this);
      }
      catch (Exception ex) {
        throw new IOException("Cannot load FlexQuery functions of " + className + " (" + url + ")", ex);
      }
    }
  }

  /** Registrations of the function name, the latest first. */
  Vector getFunctions(String name) {
    return get(functions, name);
  }

  /** Registrations of the property name, the latest first. */
  Vector getProperties(String name) {
    return get(properties, name);
  }

  private static Vector get(Hashtable table, String name) {
    Vector v = (Vector) table.get(name);
    return v != null ? v : new Vector();
  }

  private static void add(Hashtable table, String name, Entry entry) {
    Vector v = (Vector) table.get(name);
    if (v == null)
      table.put(name, v = new Vector());
    v.add(0, entry);
  }
}
