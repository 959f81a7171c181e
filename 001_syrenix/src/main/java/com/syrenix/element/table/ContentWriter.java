package com.syrenix.element.table;

/**
 * Writes style sheet text: rules and comments. In block mode every line end leaves an empty
 * line, so that commented rules stand apart.
 */
public class ContentWriter extends OutputWriter
{
  private boolean block;

  public void setBlock(boolean block)
  {
    this.block = block;
  }

  public void newLine()
  {
    super.newLine();
    if (block) super.newLine();
  }

  public void writeComment(String comment)
  {
    writeLine(comment);
  }

  public void writeRule(String rule)
  {
    write(rule);
  }
}
