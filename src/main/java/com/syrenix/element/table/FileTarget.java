package com.syrenix.element.table;

/**
 * A link to an anchor of an output document.
 */
public class FileTarget extends LinkTarget
{
  public final AnchorTarget anchor;

  public FileTarget(AnchorTarget anchor)
  {
    this.anchor = anchor;
  }

  public int getType()
  {
    return 0;
  }
}
