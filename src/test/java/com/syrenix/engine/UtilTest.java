/*
 * Tests of the RecordUtil conversions, of StringUtil formatting and splitting, and of FileUtil
 * path resolution and wildcard lists against files made in a temporary directory.
 */
package com.syrenix.engine;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UtilTest {

  @TempDir
  Path dir;

  @Test
  void conversions() {
    // Only the text "true" counts as true, with spaces trimmed and in any case; zero and null are
    // false, while any other object is true.
    assertEquals(true, RecordUtil.toBoolean(" TRUE "));
    assertEquals(false, RecordUtil.toBoolean("yes"));
    assertEquals(false, RecordUtil.toBoolean(0.0));
    assertEquals(true, RecordUtil.toBoolean(new Object()));
    assertEquals(false, RecordUtil.toBoolean(null));
    // The result takes the smallest fitting type: 3000000000 is above Integer.MAX_VALUE
    // (2147483647), so it becomes a Long; decimals become Double.
    assertEquals(Integer.valueOf(42), RecordUtil.toNumber(" 42 "));
    assertEquals(Long.valueOf(3000000000L), RecordUtil.toNumber("3000000000"));
    assertEquals(Double.valueOf(1.5), RecordUtil.toNumber("1.5"));
    assertEquals(Integer.valueOf(1), RecordUtil.toNumber(true));
    assertEquals(Long.valueOf(5), RecordUtil.toNumber(new Date(5)));
    // Truncates toward zero, so -3.9 gives -3.
    assertEquals(Integer.valueOf(-3), RecordUtil.toInt("-3.9"));
    // GregorianCalendar months count from zero, so 4 is May.
    assertEquals(new GregorianCalendar(2024, 4, 6, 7, 8).getTime(), RecordUtil.toDate("2024-05-06 07:08"));
    assertEquals(new Vector(List.of("a", "b")), RecordUtil.toVector(List.of("a", "b").iterator()));
  }

  @Test
  void rejectedNumbersAndDates() {
    for (String s : new String[] {"NaN", "", "1.2.3"})
      assertNull(RecordUtil.toNumber(s), s);
    assertNull(RecordUtil.toNumber(new Object()));
    // A value outside the int range gives null instead of a wrapped number.
    assertNull(RecordUtil.toInt("3000000000"));
    assertNull(RecordUtil.toInt(Double.NaN));
    assertNull(RecordUtil.toInt(null));
    // not lenient, and the whole text must be read
    assertNull(RecordUtil.toDate("2024-13-01"));
    assertNull(RecordUtil.toDate("2024-05-06 at noon"));
    Date d= new Date(1700000000000L);
    // Date.toString drops milliseconds, so the times are compared in whole seconds.
    assertEquals(d.getTime() / 1000, RecordUtil.toDate(d.toString()).getTime() / 1000);
    assertEquals(new Date(7), RecordUtil.toDate(7L));
  }

  @Test
  void formatArguments() {
    // Arguments are numbered from 1, and one can be used more than once.
    assertEquals("'a' and 'b', again 'a'", StringUtil.format("'%1%' and '%2%', again '%1%'", "a", "b"));
    // a '%' that opens no argument, and an index past the arguments, stay as written
    assertEquals("50% of %2% %x% null", StringUtil.format("50% of %2% %x% %1%", (Object)null));
  }

  @Test
  void splitKeepsEmptyPieces() {
    // The char form keeps empty pieces and surrounding spaces; the boolean form trims its pieces,
    // keeps a trailing empty one, and returns an empty list for null.
    assertArrayEquals(new String[] {"a", "", " b"}, StringUtil.split("a,, b", ','));
    assertEquals(List.of("a", "b", ""), StringUtil.split(" a ; b ;", ';', true));
    assertEquals(0, StringUtil.split(null, ';', true).size());
  }

  @Test
  void pathsAndWildcards() throws Exception {
    // The name d.xml/x makes d.xml a directory.
    for (String name : new String[] {"b.xml", "a.xml", "ab.xsd", "c.txt", "d.xml/x"}) {
      File f= dir.resolve(name).toFile();
      f.getParentFile().mkdirs();
      f.createNewFile();
    }
    String base= dir.toString(), sep= File.separator;
    // Trims the text and turns both kinds of slash into the platform separator.
    assertEquals("x" + sep + "y" + sep + "z", FileUtil.normalizePath(" x\\y/z "));
    assertEquals(base + sep + "t.txt", FileUtil.resolvePath(base, "t.txt"));
    // An absolute second path is returned as it is, whatever the base.
    assertEquals(base, FileUtil.resolvePath("/elsewhere", base));
    // With no base, the path resolves against the working directory.
    assertEquals(new File("t.txt").getAbsolutePath(), FileUtil.resolvePath(null, "t.txt"));
    // matching files only (not the directory d.xml), sorted; a plain entry gives itself
    assertEquals(List.of(base + sep + "a.xml", base + sep + "b.xml", base + sep + "ab.xsd", base + sep + "none.txt"),
      FileUtil.parsePathList(base, " *.xml ;; a?.xs? ; none.txt", ';'));
  }
}
