package com.syrenix.api.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * Properties read from a configuration file, whose keys are dotted paths (openURL.1.command).
 */
public class ConfigProperties extends Properties {

  public ConfigProperties() {
  }

  /**
   * Reads the file in the properties file format. A missing file gives FileNotFoundException; a
   * file that cannot be read, or is malformed, gives IOException.
   */
  public void load(File file) throws IOException {
    InputStream in = new FileInputStream(file);
    try {
      load(in);
    }
    catch (IllegalArgumentException ex) {
      throw new IOException(file.getPath() + ": " + ex.getMessage());
    }
    finally {
      in.close();
    }
  }

  /**
   * The distinct segments that follow "prefix." in the keys, sorted: for the keys
   * openURL.1.command and openURL.1.protocol, subKeys("openURL") gives "1".
   */
  public Enumeration subKeys(String prefix) {
    String start = prefix + '.';
    Vector result = new Vector();
    for (Enumeration e = propertyNames(); e.hasMoreElements(); ) {
      String key = (String) e.nextElement();
      if (key.length() > start.length() && key.startsWith(start))
        addDistinct(result, firstSegment(key.substring(start.length())));
    }
    Collections.sort(result);
    return result.elements();
  }

  /**
   * The distinct first segments of all keys, sorted.
   */
  public Enumeration baseNames() {
    Vector result = new Vector();
    for (Enumeration e = propertyNames(); e.hasMoreElements(); )
      addDistinct(result, firstSegment((String) e.nextElement()));
    Collections.sort(result);
    return result.elements();
  }

  /**
   * Replaces each ${NAME} in every value by the macro NAME. An unknown macro is removed when
   * dropUnknown is set, and is otherwise left as written.
   */
  public void expandMacros(Properties macros, boolean dropUnknown) {
    for (Enumeration e = propertyNames(); e.hasMoreElements(); ) {
      String key = (String) e.nextElement();
      setProperty(key, expand(getProperty(key), macros, dropUnknown));
    }
  }

  private static String expand(String s, Properties macros, boolean dropUnknown) {
    StringBuffer buf = new StringBuffer();
    int start = 0;
    int pos;
    int end;
    while ((pos = s.indexOf("${", start)) >= 0 && (end = s.indexOf('}', pos + 2)) >= 0) {
      buf.append(s.substring(start, pos));
      String value = macros.getProperty(s.substring(pos + 2, end).trim());
      if (value != null)
        buf.append(value);
      else if (!dropUnknown)
        buf.append(s.substring(pos, end + 1));
      start = end + 1;
    }
    buf.append(s.substring(start));
    return buf.toString();
  }

  private static String firstSegment(String key) {
    int i = key.indexOf('.');
    return i >= 0 ? key.substring(0, i) : key;
  }

  private static void addDistinct(Vector v, String s) {
    if (!v.contains(s))
      v.add(s);
  }
}
