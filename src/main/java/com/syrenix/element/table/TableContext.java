package com.syrenix.element.table;

import java.io.File;

/**
 * The renderer of one output document: its format, document and the context of the document it
 * is nested in. It tells the paths between output files.
 */
public abstract class TableContext implements ContentNode
{
  /**
   * What a document context is made from: the format, the output document and the context it
   * is nested in (null for a root document).
   */
  public static class RenderEnvironment
  {
    final OutputFormatBase format;
    final OutputDocument document;
    final TableContext parent;

    public RenderEnvironment(OutputFormatBase format, OutputDocument document, TableContext parent)
    {
      this.format = format;
      this.document = document;
      this.parent = parent;
    }
  }

  protected final OutputFormatBase format;
  public OutputDocument document;
  private final TableContext parent;
  /** Licence labels without their extra part. */
  protected boolean briefLabels;

  protected TableContext(RenderEnvironment env)
  {
    this.format = env.format;
    this.document = env.document;
    this.parent = env.parent;
  }

  public boolean isRoot()
  {
    return parent == null;
  }

  public TableContext parent()
  {
    return parent;
  }

  /**
   * Ends the document: the context holds none until it is given the next.
   */
  protected void reset()
  {
    document = null;
  }

  public int getKind()
  {
    return 0;
  }

  public OutputWriter getWriter()
  {
    return document.getWriter();
  }

  /**
   * Places the anchors of link targets in the node; a document whose format has no anchors
   * (such as a style sheet) takes none.
   */
  public void writeAnchors(ContentNode node, AnchorTarget[] targets)
  {
  }

  /**
   * The directory of the root document relative to this document's directory ("." for the same).
   */
  public String getDocRoot()
  {
    TableContext root = this;
    while (root.parent != null) root = root.parent;
    String path = getRelativePath(root.document.file.getAbsoluteFile().getParentFile());
    return path.length() > 0 ? path : ".";
  }

  /**
   * The path of the file relative to this document's directory.
   */
  public String getRelativePath(File file)
  {
    File dir = document.file.getAbsoluteFile().getParentFile();
    try
    {
      return dir.toPath().relativize(file.getAbsoluteFile().toPath()).toString();
    }
    catch (IllegalArgumentException e)
    {
      return file.getAbsolutePath();
    }
  }
}
