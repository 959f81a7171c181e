package com.syrenix.engine;

import java.util.Properties;
import java.util.Vector;

/**
 * Static string helpers; message formats use the placeholders %1%..%n%.
 */
public final class StringUtil {

  public static final String EMPTY= "";
  public static final String BLANK= " ";
  public static final String NO_FRAME_NAME= EMPTY;

  private StringUtil() {
  }

  public static String format(String fmt, Object... args) {
    StringBuffer buf= new StringBuffer();
    appendFormat(buf, fmt, args);
    return buf.toString();
  }

  /**
   * %n% (1-based) is replaced by String.valueOf of argument n; any other '%' is copied as is.
   */
  public static void appendFormat(StringBuffer buf, String fmt, Object... args) {
    int n= fmt.length();
    int i= 0;
    while (i<n) {
      char c= fmt.charAt(i);
      if (c=='%') {
        int j= i+1;
        while (j<n && Character.isDigit(fmt.charAt(j)))
          j++;
        if (j>i+1 && j<n && fmt.charAt(j)=='%') {
          int idx= Integer.parseInt(fmt.substring(i+1, j));
          if (args!=null && idx>=1 && idx<=args.length) {
            buf.append(String.valueOf(args[idx-1]));
            i= j+1;
            continue;
          }
        }
      }
      buf.append(c);
      i++;
    }
  }

  public static String formatNumber(float f) {
    if (f==(long)f)
      return String.valueOf((long)f);
    return String.valueOf(f);
  }

  public static boolean isEmpty(String s) {
    return s==null || s.length()==0;
  }

  public static boolean isNotEmpty(String s) {
    return !isEmpty(s);
  }

  public static boolean isBlank(String s) {
    return s==null || s.trim().length()==0;
  }

  public static boolean hasText(String s) {
    return !isBlank(s);
  }

  public static String emptyToNull(String s) {
    return isEmpty(s) ? null : s;
  }

  public static String trim(String s) {
    return s.trim();
  }

  public static String strip(String s) {
    return s.strip();
  }

  public static String repeat(char c, int count) {
    StringBuffer buf= new StringBuffer();
    appendRepeated(buf, c, count);
    return buf.toString();
  }

  public static String repeat(String s, int count) {
    StringBuffer buf= new StringBuffer();
    for (int i= 0; i<count; i++)
      buf.append(s);
    return buf.toString();
  }

  public static void appendRepeated(StringBuffer buf, char c, int count) {
    for (int i= 0; i<count; i++)
      buf.append(c);
  }

  /**
   * Pieces between the separators; empty pieces are kept.
   */
  public static String[] split(String s, char sep) {
    Vector v= split(s, sep, false);
    return (String[])v.toArray(new String[v.size()]);
  }

  public static Vector split(String s, char sep, boolean trim) {
    Vector v= new Vector();
    if (s==null)
      return v;
    int start= 0;
    for (int pos; (pos= s.indexOf(sep, start))>=0; start= pos+1)
      v.add(trim ? s.substring(start, pos).trim() : s.substring(start, pos));
    v.add(trim ? s.substring(start).trim() : s.substring(start));
    return v;
  }

  /**
   * Tokens separated by white space; text in double quotes stays one token (quotes removed).
   */
  public static void splitCommand(String cmd, Vector out) {
    StringBuffer token= new StringBuffer();
    boolean quoted= false;
    boolean inToken= false;
    for (int i= 0; i<cmd.length(); i++) {
      char c= cmd.charAt(i);
      if (c=='"') {
        quoted= !quoted;
        inToken= true;
      }
      else if (!quoted && Character.isWhitespace(c)) {
        if (inToken)
          out.add(token.toString());
        token.setLength(0);
        inToken= false;
      }
      else {
        token.append(c);
        inToken= true;
      }
    }
    if (inToken)
      out.add(token.toString());
  }

  /**
   * Each line of a message indented by two blanks, so that it reads as one log entry.
   */
  public static String toLogText(String s) {
    StringBuffer buf= new StringBuffer();
    Vector lines= split(s, '\n', false);
    for (int i= 0; i<lines.size(); i++) {
      String line= (String)lines.get(i);
      if (i>0)
        buf.append('\n');
      if (line.length()>0)
        buf.append("  ").append(line);
    }
    return buf.toString();
  }

  /**
   * Length of the common prefix, ignoring case.
   */
  public static int matchLength(String s1, String s2) {
    if (s1==null || s2==null)
      return 0;
    int n= Math.min(s1.length(), s2.length());
    int i= 0;
    while (i<n && s1.regionMatches(true, i, s2, i, 1))
      i++;
    return i;
  }

  public static boolean matchesAny(String s, String[] names) {
    for (int i= 0; i<names.length; i++)
      if (s.indexOf(names[i])>=0)
        return true;
    return false;
  }

  public static int indexOf(String s, String[] names) {
    for (int i= 0; i<names.length; i++)
      if (names[i].equals(s))
        return i;
    return -1;
  }

  public static String replace(String s, char c, String with) {
    StringBuffer buf= new StringBuffer();
    for (int i= 0; i<s.length(); i++) {
      char ch= s.charAt(i);
      if (ch==c)
        buf.append(with);
      else
        buf.append(ch);
    }
    return buf.toString();
  }

  /**
   * ${NAME} is replaced by the property NAME; an unknown name or an unclosed "${" is kept as written.
   */
  public static String expandMacros(String s, Properties props) {
    int pos= s.indexOf("${");
    if (pos<0)
      return s;
    StringBuffer buf= new StringBuffer();
    int start= 0;
    for (int end; pos>=0 && (end= s.indexOf('}', pos+2))>=0; pos= s.indexOf("${", start)) {
      buf.append(s.substring(start, pos));
      String value= props.getProperty(s.substring(pos+2, end).trim());
      buf.append(value!=null ? value : s.substring(pos, end+1));
      start= end+1;
    }
    buf.append(s.substring(start));
    return buf.toString();
  }

  /**
   * Removes every occurrence of token, joining the text around it.
   */
  public static String removeAll(String s, String token) {
    int pos;
    while ((pos= s.indexOf(token))>=0)
      s= s.substring(0, pos)+s.substring(pos+token.length());
    return s;
  }

  /**
   * Breaks lines longer than width, at the last blank before the limit where there is one.
   */
  public static String wrap(String s, int width) {
    StringBuffer buf= new StringBuffer();
    Vector lines= split(s, '\n', false);
    for (int i= 0; i<lines.size(); i++) {
      String line= (String)lines.get(i);
      if (i>0)
        buf.append('\n');
      while (line.length()>width) {
        int cut= line.lastIndexOf(' ', width);
        if (cut>0) {
          buf.append(line.substring(0, cut)).append('\n');
          line= line.substring(cut+1);
        }
        else {
          buf.append(line.substring(0, width)).append('\n');
          line= line.substring(width);
        }
      }
      buf.append(line);
    }
    return buf.toString();
  }
}
