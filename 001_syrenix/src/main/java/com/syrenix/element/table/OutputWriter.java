package com.syrenix.element.table;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * The text of one output document, kept until it is saved.
 */
public class OutputWriter
{
  private static final String lineEnd = System.getProperty("line.separator");

  private final StringBuffer buffer = new StringBuffer();
  private int lineStart = 0;

  public void write(String text)
  {
    buffer.append(text);
  }

  public void writeLine(String text)
  {
    write(text);
    newLine();
  }

  public void newLine()
  {
    buffer.append(lineEnd);
    lineStart = buffer.length();
  }

  /**
   * Ends the line unless nothing is written on it yet.
   */
  public void endLine()
  {
    if (buffer.length() > lineStart) newLine();
  }

  void writeTo(OutputStream out, String encoding) throws IOException
  {
    Writer w = new OutputStreamWriter(out, encoding);
    w.write(buffer.toString());
    w.flush();
  }
}
