package com.syrenix.api.util;

/**
 * A place in a source text: line and column, both counted from 1.
 */
public final class SourceLocation {

  private final int line;
  private final int column;

  public SourceLocation(int line, int column) {
    this.line = line;
    this.column = column;
  }

  public int getLine() {
    return line;
  }

  public int getColumn() {
    return column;
  }

  public String toString() {
    return "line " + line + ", column " + column;
  }
}
