package com.syrenix.engine;

import com.syrenix.api.util.ConfigProperties;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

/**
 * Static helpers: comparisons, rounding, the value conversions of the FlexQuery language, and the
 * licence records of the engine.
 */
public final class RecordUtil {

  public static final Enumeration EMPTY_ENUMERATION= Collections.emptyEnumeration();
  public static final Object[] EMPTY_VALUES= new Object[0];
  public static final Object[] NO_ARGS= new Object[0];
  public static final Class[] NO_PARAMS= new Class[0];

  /**
   * Date texts toDate reads, tried in this order. The last one is the form Date.toString writes.
   */
  private static final String[] DATE_PATTERNS= {
    "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
    "EEE MMM dd HH:mm:ss zzz yyyy"
  };

  private RecordUtil() {
  }

  /**
   * Null-safe equals.
   */
  public static boolean equal(Object o1, Object o2) {
    return o1==o2 || (o1!=null && o1.equals(o2));
  }

  /**
   * True if the vector holds this very object. A null vector holds nothing.
   */
  public static boolean containsSame(Vector v, Object o) {
    if (v==null)
      return false;
    for (int i= 0; i<v.size(); i++)
      if (v.get(i)==o)
        return true;
    return false;
  }

  /**
   * True if the vector holds an equal object. A null vector holds nothing.
   */
  public static boolean contains(Vector v, Object o) {
    return v!=null && v.contains(o);
  }

  public static int round(float f) {
    return Math.round(f);
  }

  /**
   * f rounded to the given number of digits after the decimal point.
   */
  public static float round(float f, int digits) {
    double p= Math.pow(10, digits);
    return (float)(Math.round(f*p)/p);
  }

  /**
   * The int in s (blanks around it allowed), or def when there is none.
   */
  public static int parseInt(String s, int def) {
    if (s==null)
      return def;
    try {
      return Integer.parseInt(s.trim());
    }
    catch (NumberFormatException ex) {
      return def;
    }
  }

  public static String toNonNullString(Object o) {
    return o!=null ? o.toString() : StringUtil.EMPTY;
  }

  /**
   * Copies the items into a larger array of the same component type.
   */
  public static Object[] grow(Object[] items, int size) {
    return Arrays.copyOf(items, size);
  }

  public static Vector toVector(Iterator i) {
    Vector v= new Vector();
    while (i.hasNext())
      v.add(i.next());
    return v;
  }

  // The conversions of the FlexQuery language.

  /**
   * Undefined (null) gives the empty string. A number that prints with a trailing ".0" loses it
   * (3.0 gives "3"). An array gives its non-null items that print as non-empty text, separated by
   * single spaces. Anything else gives its toString.
   */
  public static String toString(Object o) {
    if (o==null)
      return StringUtil.EMPTY;
    if (o instanceof String)
      return (String)o;
    if (o instanceof Object[]) {
      Object[] items= (Object[])o;
      StringBuffer buf= new StringBuffer();
      for (int i= 0; i<items.length; i++) {
        if (items[i]==null)
          continue;
        String s= plainString(items[i]);
        if (s.length()==0)
          continue;
        if (buf.length()>0)
          buf.append(' ');
        buf.append(s);
      }
      return buf.toString();
    }
    return plainString(o);
  }

  private static String plainString(Object o) {
    String s= o.toString();
    if (o instanceof Number && s.endsWith(".0"))
      s= s.substring(0, s.length()-2);
    return s;
  }

  /**
   * Undefined (null) is false. A string is true when it reads "true" (any case, blanks around it
   * allowed) and false otherwise. A number is true when it is not 0. Any other defined value is
   * true.
   */
  public static Boolean toBoolean(Object o) {
    if (o==null)
      return Boolean.FALSE;
    if (o instanceof Boolean)
      return (Boolean)o;
    if (o instanceof String)
      return Boolean.valueOf("true".equalsIgnoreCase(((String)o).trim()));
    if (o instanceof Number)
      return Boolean.valueOf(((Number)o).doubleValue()!=0);
    return Boolean.TRUE;
  }

  /**
   * A number stays as it is; true and false give 1 and 0; a date gives its milliseconds (a Long);
   * a string is read as an Integer, a Long or a Double, in that order. Undefined (null), a string
   * that is no decimal number and any other value give null.
   */
  public static Number toNumber(Object o) {
    if (o instanceof Number)
      return (Number)o;
    if (o instanceof Boolean)
      return Integer.valueOf(((Boolean)o).booleanValue() ? 1 : 0);
    if (o instanceof Date)
      return Long.valueOf(((Date)o).getTime());
    if (!(o instanceof String))
      return null;
    String s= ((String)o).trim();
    try {
      return Integer.valueOf(s);
    }
    catch (NumberFormatException ex) {
    }
    try {
      return Long.valueOf(s);
    }
    catch (NumberFormatException ex) {
    }
    // Double.valueOf would also take "NaN", "Infinity" and a type suffix ("12f"); a number ends
    // with a digit or a point.
    char last= s.length()>0 ? s.charAt(s.length()-1) : ' ';
    if (!Character.isDigit(last) && last!='.')
      return null;
    try {
      return Double.valueOf(s);
    }
    catch (NumberFormatException ex) {
      return null;
    }
  }

  /**
   * The number toNumber gives, as an Integer (a fraction is cut off). Null where toNumber gives
   * none or the value lies outside the int range.
   */
  public static Integer toInt(Object o) {
    Number n= toNumber(o);
    if (n==null)
      return null;
    if (n instanceof Integer)
      return (Integer)n;
    double d= n.doubleValue();
    if (Double.isNaN(d) || d<Integer.MIN_VALUE || d>Integer.MAX_VALUE)
      return null;
    return Integer.valueOf(n.intValue());
  }

  /**
   * A date stays as it is; a number is taken as milliseconds; a string is read with the patterns
   * yyyy-MM-dd'T'HH:mm:ss, yyyy-MM-dd HH:mm:ss, yyyy-MM-dd HH:mm, yyyy-MM-dd, or in the form
   * Date.toString writes. Undefined (null), a string in none of these forms and any other value
   * give null.
   */
  public static Date toDate(Object o) {
    if (o instanceof Date)
      return (Date)o;
    if (o instanceof Number)
      return new Date(((Number)o).longValue());
    if (!(o instanceof String))
      return null;
    String s= ((String)o).trim();
    for (int i= 0; i<DATE_PATTERNS.length; i++) {
      SimpleDateFormat f= new SimpleDateFormat(DATE_PATTERNS[i], Locale.US);
      f.setLenient(false);
      ParsePosition pos= new ParsePosition(0);
      Date d= f.parse(s, pos);
      // the whole text must be a date, not only its start
      if (d!=null && pos.getIndex()==s.length())
        return d;
    }
    return null;
  }

  // Stand-in for the licence service: it always refuses, no record it reads is ever valid.

  /** Record field ids, as Engine uses them. */
  private static final int ROOT_KIND= -697997080;
  private static final int FIELD_KIND= 968808332;
  private static final int FIELD_NAME= 1752961658;
  private static final int FIELD_STATUS= -1349790145;
  private static final int FIELD_LEVEL= -1439978625;

  /** The status of an invalid record, and the level that grants nothing. */
  private static final int STATUS_INVALID= 4;
  private static final int STATUS_HIDDEN= -1;
  private static final int LEVEL_NONE= 0;

  /** Entries 0 to 30 are read by Engine. */
  private static final int MESSAGE_COUNT= 31;

  /**
   * The hidden message texts, all blank.
   */
  public static String[] getMessages() {
    String[] result= new String[MESSAGE_COUNT];
    for (int i= 0; i<MESSAGE_COUNT; i++)
      result[i]= StringUtil.EMPTY;
    return result;
  }

  /**
   * Hidden text: one blank piece per data byte, the pieces joined by '$'. Nothing is decoded.
   */
  public static String decode(byte[] data, int key) {
    StringBuffer buf= new StringBuffer();
    for (int i= 0; i<data.length; i++) {
      if (i>0)
        buf.append('$');
      buf.append(' ');
    }
    return buf.toString();
  }

  public static String getKind() {
    return StringUtil.EMPTY;
  }

  public static String getAltKind() {
    return StringUtil.EMPTY;
  }

  public static String getTitle() {
    return StringUtil.EMPTY;
  }

  public static String getDocumentName() {
    return StringUtil.EMPTY;
  }

  public static String getRootName() {
    return StringUtil.EMPTY;
  }

  public static String primaryInfo() {
    return StringUtil.EMPTY;
  }

  public static String secondaryInfo() {
    return StringUtil.EMPTY;
  }

  public static String extraInfo() {
    return StringUtil.EMPTY;
  }

  /**
   * The file base name of a kind: its letters and digits in lower case. This stand-in does not use
   * the selector.
   */
  public static String toBaseName(String kind, int selector) {
    StringBuffer buf= new StringBuffer();
    for (int i= 0; kind!=null && i<kind.length(); i++) {
      char c= kind.charAt(i);
      if (Character.isLetterOrDigit(c))
        buf.append(Character.toLowerCase(c));
    }
    return buf.toString();
  }

  /**
   * The record key of a name. The engine's own name gives the root kind; any other name gives its
   * hash code, moved off the root kind where it would meet it.
   */
  public static int keyOf(String name) {
    if (toBaseName(getKind(), 17369344).equals(name))
      return ROOT_KIND;
    int key= name!=null ? name.hashCode() : 0;
    return key!=ROOT_KIND ? key : key+1;
  }

  /**
   * No record version covers any version.
   */
  public static boolean versionMatches(String recordVersion, String version) {
    return false;
  }

  /**
   * The named record of a file: always invalid.
   */
  public static DocRecord readRecord(ConfigProperties props, String name) {
    DocRecord r= invalidRecord();
    r.put(FIELD_NAME, name);
    r.setInt(FIELD_KIND, keyOf(name));
    return r;
  }

  /**
   * The single record of a file: always invalid.
   */
  public static DocRecord readSingleRecord(ConfigProperties props, String[] messages) {
    return invalidRecord();
  }

  /**
   * Leaves the record granting nothing: level 0, and status invalid unless it is hidden.
   */
  public static void initRecord(DocRecord r, Engine engine) {
    r.setInt(FIELD_LEVEL, LEVEL_NONE);
    if (r.getInt(FIELD_STATUS)!=STATUS_HIDDEN)
      r.setInt(FIELD_STATUS, STATUS_INVALID);
  }

  private static DocRecord invalidRecord() {
    DocRecord r= new DocRecord();
    r.setInt(FIELD_STATUS, STATUS_INVALID);
    r.setInt(FIELD_LEVEL, LEVEL_NONE);
    return r;
  }
}
