package com.syrenix.element.table;

import java.io.File;

/**
 * One output file of a run: its file, the writer that holds its text, its options and the
 * context that names its style rules.
 */
public class OutputDocument
{
  public final File file;
  private final OutputWriter writer;
  private final OutputOptions options;
  private TableContext cssContext;
  /** The frame the document is shown in; null when none. */
  public String frameName;

  public OutputDocument(File file, OutputWriter writer, OutputOptions options)
  {
    this.file = file;
    this.writer = writer;
    this.options = options;
  }

  public OutputWriter getWriter()
  {
    return writer;
  }

  public OutputOptions getOptions()
  {
    return options;
  }

  public TableContext getCssContext()
  {
    return cssContext;
  }

  public void setCssContext(TableContext context)
  {
    cssContext = context;
  }
}
