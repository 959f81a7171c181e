package com.syrenix.element.table;

/**
 * The writer of a format's content: the generator hands it text, line breaks and tables, and it
 * writes them in the format's terms to the document's OutputWriter.
 */
public abstract class BaseContentWriter
{
  protected final OutputFormatBase format;
  protected OutputWriter out;

  protected BaseContentWriter(OutputFormatBase format)
  {
    this.format = format;
  }

  /**
   * Starts a document.
   */
  protected void bind(OutputWriter out)
  {
    this.out = out;
  }

  /**
   * Ends the document.
   */
  public void finish()
  {
    out.endLine();
  }

  /**
   * Writes the text. Returns 0 when nothing was written, 3 for blank text and 1 otherwise.
   */
  public abstract int writeText(String text, int flags);

  /**
   * Ends the line; returns 3.
   */
  public abstract int writeLineBreak();

  /**
   * Writes a table given as rows of cell texts; the first headerRows rows are its header.
   */
  public abstract void writeTable(String[][] rows, int headerRows);
}
