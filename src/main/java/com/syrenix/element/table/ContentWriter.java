package com.syrenix.element.table;

/**
 * Writes style sheet text: rules and comments, each on a line of its own. A line is never left
 * empty but in block mode, where an empty line sets each comment apart from what stands above.
 */
public class ContentWriter extends OutputWriter
{
  private boolean block;

  public void setBlock(boolean block)
  {
    this.block = block;
  }

  /**
   * Ends the line unless nothing is written on it yet.
   */
  public void newLine()
  {
    if (position() > lineStart) super.newLine();
  }

  public void writeComment(String comment)
  {
    newLine();
    if (block && position() > 0) super.newLine();
    writeLine(comment);
  }

  public void writeRule(String rule)
  {
    write(rule);
  }
}
