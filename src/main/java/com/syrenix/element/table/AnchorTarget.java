package com.syrenix.element.table;

/**
 * A place in an output document that links can point to: a named or numbered anchor, or the
 * whole document.
 */
public class AnchorTarget
{
  public final String name;
  public final int id;
  public final boolean wholeDocument;
  public final OutputDocument location;

  public AnchorTarget(OutputDocument location, String name, int id, boolean wholeDocument)
  {
    this.location = location;
    this.name = name;
    this.id = id;
    this.wholeDocument = wholeDocument;
  }
}
