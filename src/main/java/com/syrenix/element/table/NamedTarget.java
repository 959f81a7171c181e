package com.syrenix.element.table;

/**
 * A link to a given address.
 */
public class NamedTarget extends LinkTarget
{
  public final String href;

  public NamedTarget(String href)
  {
    this.href = href;
  }

  public int getType()
  {
    return 1;
  }
}
