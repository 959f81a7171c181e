package com.syrenix.element.table;

/**
 * Where a hyperlink goes: its type (0 a place in an output file, 1 a given address), its title
 * and the frame it opens in.
 */
public abstract class LinkTarget
{
  public String title;
  public String frameName;
  /** The frame was named by the link itself rather than by the document. */
  public boolean explicitTarget;

  public abstract int getType();
}
