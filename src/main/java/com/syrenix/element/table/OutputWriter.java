package com.syrenix.element.table;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import com.syrenix.engine.StringUtil;

/**
 * The text of one output document, kept until it is saved.
 */
public class OutputWriter
{
  private static final String lineEnd = System.getProperty("line.separator");

  private final StringBuffer buffer = new StringBuffer();
  protected int lineStart = 0;
  private boolean suspended;

  public void write(String text)
  {
    buffer.append(text);
    if (text.endsWith(lineEnd)) lineStart = buffer.length();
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
   * Writes the format with %1% replaced by the argument.
   */
  public void writeFormat(String format, String arg)
  {
    write(StringUtil.format(format, arg));
  }

  /**
   * Writes the markup of a vertical space, unless output is suspended.
   */
  public void writeSpace(String spacer)
  {
    if (!suspended) write(spacer);
  }

  /**
   * The length of the text written so far: unchanged when nothing was written since.
   */
  public long position()
  {
    return buffer.length();
  }

  /**
   * Whether output that stands apart, such as spaces and images, is left out for now.
   */
  public boolean isSuspended()
  {
    return suspended;
  }

  /**
   * Ends the line unless nothing is written on it yet.
   */
  public void endLine()
  {
    if (buffer.length() > lineStart) newLine();
  }

  public String toString()
  {
    return buffer.toString();
  }

  void writeTo(OutputStream out, String encoding) throws IOException
  {
    Writer w = new OutputStreamWriter(out, encoding);
    w.write(buffer.toString());
    w.flush();
  }
}
