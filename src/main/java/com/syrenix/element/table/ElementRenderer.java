package com.syrenix.element.table;

import com.syrenix.engine.LayoutMetrics;
import com.syrenix.engine.attr.AttributeDelegate;
import com.syrenix.engine.attr.AttributeSet;
import com.syrenix.model.StyleEntry;

/**
 * Writes the block flow of a document: paragraphs as blocks, the space between them, and rules.
 * Its properties are the attributes of the element it renders. A renderer started in another
 * block renderer follows it (previous) and writes for the same document renderer (owner).
 */
public abstract class ElementRenderer extends AttributeDelegate implements ContentNode
{
  protected final OutputFormatBase format;
  protected OutputWriter writer;
  protected TableContext owner;
  protected ElementRenderer previous;
  protected LayoutMetrics units = LayoutMetrics.SCREEN;
  private AttributeSet attributes;
  private StyleEntry style;
  private float availableWidth;

  protected ElementRenderer(OutputFormatBase format)
  {
    this.format = format;
  }

  /**
   * Starts rendering into the writer within the node: a document renderer or a block renderer.
   */
  protected void initialize(OutputWriter writer, ContentNode node)
  {
    this.writer = writer;
    if (node instanceof ElementRenderer)
    {
      previous = (ElementRenderer)node;
      owner = previous.owner;
    }
    else
      owner = (TableContext)node;
  }

  protected void release()
  {
    writer = null;
    owner = null;
    previous = null;
    attributes = null;
    style = null;
  }

  /**
   * Renders the element with these attributes (null: none) and style (null: none) within the
   * width in points.
   */
  public void setElement(AttributeSet attributes, StyleEntry style, float availableWidth)
  {
    this.attributes = attributes;
    this.style = style;
    this.availableWidth = availableWidth;
  }

  public StyleEntry getStyle()
  {
    return style;
  }

  public int getKind()
  {
    return 2;
  }

  public OutputWriter getWriter()
  {
    return writer;
  }

  public float getAvailableWidth()
  {
    return availableWidth;
  }

  protected AttributeSet attributesFor(int id)
  {
    return attributes;
  }

  /**
   * Starts a block (paragraph) with the formatting of the element.
   */
  public abstract void openBlock();

  public abstract void closeBlock();

  /**
   * Writes a horizontal rule with the formatting of the element; returns 3.
   */
  public abstract int writeRule();

  /**
   * Ends the block flow: closes the open block and writes what is pending.
   */
  public abstract void flush();
}
