package com.syrenix.engine;

/**
 * Border and frame helpers. The message log marks the first line of each entry with a frame
 * character given by its code.
 */
public final class BorderUtil {

  private BorderUtil() {
  }

  public static char fromCode(int code) {
    return (char)code;
  }

  public static String toText(char c) {
    return String.valueOf(c);
  }
}
