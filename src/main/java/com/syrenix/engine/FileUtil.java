package com.syrenix.engine;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.security.CodeSource;
import java.util.Arrays;
import java.util.Collection;
import java.util.Properties;
import java.util.Vector;

/**
 * Static helpers for file paths, URLs and copying resources.
 */
public final class FileUtil {

  private FileUtil() {
  }

  /**
   * Directory of the class's code source (the jar's directory or the class root), ending with a
   * separator. The current directory when there is no code source.
   */
  public static String getClassDirectory(Class cls) {
    File dir= null;
    try {
      CodeSource src= cls.getProtectionDomain().getCodeSource();
      if (src!=null && src.getLocation()!=null) {
        dir= new File(src.getLocation().toURI());
        if (dir.isFile())
          dir= dir.getParentFile();
      }
    }
    catch (Exception ex) {
      dir= null;
    }
    if (dir==null)
      dir= new File("");
    return toDirPath(dir.getAbsolutePath());
  }

  public static String toPathName(File f) {
    try {
      return f.getCanonicalPath();
    }
    catch (IOException ex) {
      return f.getAbsolutePath();
    }
  }

  public static String toDirPath(String path) {
    if (path.endsWith("/") || path.endsWith(File.separator))
      return path;
    return path+File.separator;
  }

  public static String normalizePath(String path) {
    return path.trim().replace('/', File.separatorChar).replace('\\', File.separatorChar);
  }

  public static boolean isRelative(String path) {
    return !new File(path).isAbsolute();
  }

  /**
   * Absolute path of path; a relative one is taken against baseDir, or the current directory when
   * baseDir is null.
   */
  public static String resolvePath(String baseDir, String path) {
    File f= new File(path);
    if (!f.isAbsolute() && baseDir!=null)
      f= new File(baseDir, path);
    return f.getAbsolutePath();
  }

  /**
   * The entries of a list separated by sep, each resolved against baseDir; entries with wildcards
   * give the paths of the matching files.
   */
  public static Vector parsePathList(String baseDir, String list, char sep) {
    Vector result= new Vector();
    Vector entries= StringUtil.split(list, sep, true);
    for (int i= 0; i<entries.size(); i++) {
      String entry= (String)entries.get(i);
      if (entry.length()>0)
        result.addAll(resolvePattern(resolvePath(baseDir, normalizePath(entry))));
    }
    return result;
  }

  /**
   * Paths of the files whose names match the wildcards ('*', '?') in the name part of pattern,
   * sorted by name; a path without wildcards gives itself.
   */
  public static Collection resolvePattern(String pattern) {
    Vector result= new Vector();
    File file= new File(normalizePath(pattern));
    String name= file.getName();
    if (name.indexOf('*')<0 && name.indexOf('?')<0) {
      result.add(file.getPath());
      return result;
    }
    File dir= file.getParentFile();
    String[] names= (dir!=null ? dir : new File(".")).list();
    if (names==null)
      return result;
    Arrays.sort(names);
    for (int i= 0; i<names.length; i++) {
      File f= new File(dir, names[i]);
      if (matches(name, 0, names[i], 0) && f.isFile())
        result.add(f.getPath());
    }
    return result;
  }

  private static boolean matches(String pattern, int p, String name, int n) {
    if (p==pattern.length())
      return n==name.length();
    char c= pattern.charAt(p);
    if (c=='*') {
      for (int i= n; i<=name.length(); i++)
        if (matches(pattern, p+1, name, i))
          return true;
      return false;
    }
    if (n==name.length())
      return false;
    return (c=='?' || c==name.charAt(n)) && matches(pattern, p+1, name, n+1);
  }

  public static URL findResource(Class cls, String name) {
    return cls.getResource(name);
  }

  /**
   * The resource name from base when it is a ClassLoader, else relative to ref. Null when absent,
   * unless required is set.
   */
  public static URL findResource(Object base, String name, Class ref, boolean required)
    throws FileNotFoundException {
    URL url= null;
    if (base instanceof ClassLoader)
      url= ((ClassLoader)base).getResource(name.startsWith("/") ? name.substring(1) : name);
    else if (ref!=null)
      url= ref.getResource(name);
    if (url==null && required)
      throw new FileNotFoundException(name);
    return url;
  }

  public static void copyResource(Class cls, String res, File dst, boolean overwrite)
    throws IOException {
    if (dst.exists() && !overwrite)
      return;
    InputStream in= cls.getResourceAsStream(res);
    if (in==null)
      throw new FileNotFoundException(res);
    try {
      copy(in, dst);
    }
    finally {
      in.close();
    }
  }

  /**
   * Copies f to the same path with ".bak" appended, replacing an older backup.
   */
  public static void backup(File f)
    throws IOException {
    if (!f.isFile())
      return;
    InputStream in= new FileInputStream(f);
    try {
      copy(in, new File(f.getPath()+".bak"));
    }
    finally {
      in.close();
    }
  }

  /**
   * Copies url into dir under its file name; null on failure.
   */
  public static File copyToDir(URL url, File dir, boolean overwrite) {
    if (url==null)
      return null;
    File dst= new File(dir, getFileName(url));
    if (dst.exists() && !overwrite)
      return dst;
    try {
      InputStream in= url.openStream();
      try {
        copy(in, dst);
      }
      finally {
        in.close();
      }
      return dst;
    }
    catch (IOException ex) {
      return null;
    }
  }

  /**
   * Copies the text of src to dst, replacing ${key} with the properties; false on failure.
   */
  public static boolean copyWithProperties(URL src, File dst, String enc, Properties props) {
    try {
      InputStream in= src.openStream();
      String text;
      try {
        text= new String(readBytes(in), enc);
      }
      finally {
        in.close();
      }
      text= StringUtil.expandMacros(text, props);
      File parent= dst.getAbsoluteFile().getParentFile();
      if (parent!=null)
        parent.mkdirs();
      Writer out= new OutputStreamWriter(new FileOutputStream(dst), enc);
      try {
        out.write(text);
      }
      finally {
        out.close();
      }
      return true;
    }
    catch (IOException ex) {
      return false;
    }
  }

  /**
   * The whole stream as text in the platform encoding; the stream is not closed.
   */
  public static String readText(InputStream in)
    throws IOException {
    return new String(readBytes(in));
  }

  private static byte[] readBytes(InputStream in)
    throws IOException {
    ByteArrayOutputStream out= new ByteArrayOutputStream();
    byte[] buf= new byte[8192];
    for (int n; (n= in.read(buf))>0; )
      out.write(buf, 0, n);
    return out.toByteArray();
  }

  private static void copy(InputStream in, File dst)
    throws IOException {
    File parent= dst.getAbsoluteFile().getParentFile();
    if (parent!=null)
      parent.mkdirs();
    OutputStream out= new FileOutputStream(dst);
    try {
      byte[] buf= new byte[8192];
      for (int n; (n= in.read(buf))>0; )
        out.write(buf, 0, n);
    }
    finally {
      out.close();
    }
  }

  /**
   * A URL for a URL or a file path; null for null input or a malformed URL, and, when mustExist
   * is set, for a file that does not exist.
   */
  public static URL toURL(String location, boolean mustExist) {
    if (location==null)
      return null;
    try {
      if (isUrl(location))
        return new URL(location);
      File f= new File(location);
      if (mustExist && !f.exists())
        return null;
      return f.toURI().toURL();
    }
    catch (MalformedURLException ex) {
      return null;
    }
  }

  /**
   * The file name without its extension (from its last '.').
   */
  public static String stripExtension(String name) {
    return name.replaceFirst("\\.[^.]*$", "");
  }

  /**
   * The last segment of the URL's path.
   */
  public static String getFileName(URL url) {
    String path= url.getPath();
    return path.substring(path.lastIndexOf('/')+1);
  }

  /**
   * True when s starts with a scheme of two or more characters and a ':' (a drive letter is no
   * scheme).
   */
  public static boolean isUrl(String s) {
    if (s==null)
      return false;
    int colon= s.indexOf(':');
    if (colon<2 || !Character.isLetter(s.charAt(0)))
      return false;
    for (int i= 1; i<colon; i++) {
      char c= s.charAt(i);
      if (!Character.isLetterOrDigit(c) && c!='+' && c!='-' && c!='.')
        return false;
    }
    return true;
  }

  public static boolean isFileUri(String s) {
    return s!=null && s.regionMatches(true, 0, "file:", 0, 5);
  }

  /**
   * The file path of a file: URI.
   */
  public static String toFilePath(String uri) {
    try {
      return new File(new URI(uri)).getPath();
    }
    catch (Exception ex) {
    }
    String path;
    try {
      path= new URL(uri).getPath();
    }
    catch (MalformedURLException ex) {
      path= uri.substring(5);
    }
    if (path.length()>2 && path.charAt(0)=='/' && path.charAt(2)==':')
      path= path.substring(1);
    return path.replace('/', File.separatorChar);
  }

  /**
   * The file of uri (a path or a file: URI); a relative one is taken against the directory of
   * baseUri.
   */
  public static File resolveFile(String uri, String baseUri) {
    File f= new File(isFileUri(uri) ? toFilePath(uri) : uri);
    if (f.isAbsolute() || baseUri==null)
      return f;
    String base= isFileUri(baseUri) ? toFilePath(baseUri) : baseUri;
    File dir= new File(base);
    if (!base.endsWith("/") && !base.endsWith(File.separator) && !dir.isDirectory())
      dir= dir.getParentFile();
    return dir!=null ? new File(dir, f.getPath()) : f;
  }

  public static String toUri(String path) {
    return new File(path).toURI().toString();
  }
}
