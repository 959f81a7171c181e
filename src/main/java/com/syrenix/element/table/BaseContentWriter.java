package com.syrenix.element.table;

import com.syrenix.api.dsm.DSMException;
import com.syrenix.api.generator.GeneratorException;
import com.syrenix.base.Extent;
import com.syrenix.engine.LayoutMetrics;
import com.syrenix.engine.attr.Attribute;
import com.syrenix.engine.attr.AttributeDelegate;
import com.syrenix.engine.attr.AttributeSet;
import com.syrenix.engine.model.PropertySource;
import com.syrenix.model.StyleEntry;

/**
 * The writer of a format's content: the generator hands it text, line breaks and tables, and it
 * writes them in the format's terms to the document's OutputWriter. Its properties are the
 * attributes of the element whose content it writes; key ENTITY is the writer itself.
 */
public abstract class BaseContentWriter extends AttributeDelegate implements PropertySource
{
  /** The property key of the entity that is written. */
  public static final int ENTITY = 16777216;
  /** Attribute id of an image's maximum width and height in points. */
  public static final int MAX_WIDTH = 188743684, MAX_HEIGHT = 188743685;
  /** Attribute id: links are written (not set: they are). */
  public static final int HYPERLINKS = 38797312;

  protected final OutputFormatBase format;
  protected OutputWriter out;
  /** The renderer of the document, and the block the content goes into. */
  protected TableContext renderer;
  protected ElementRenderer currentBlock;
  /** The image that writeImage writes. */
  protected ImageSource imageElement;
  protected LayoutMetrics imageSizer = LayoutMetrics.SCREEN;
  /** Spaces and line ends of the text are kept as they are. */
  protected boolean preformatted;
  /** The formatting of the element whose content is written; may be null. */
  protected AttributeSet attributes;
  /** The style of that element; may be null. */
  protected StyleEntry style;

  protected BaseContentWriter(OutputFormatBase format)
  {
    this.format = format;
  }

  /**
   * Starts a document.
   */
  protected void initialize(OutputDocument document, OutputOptions options)
  {
    this.out = document.getWriter();
  }

  /**
   * Starts the content of the element in the block of the renderer.
   */
  public void begin(TableContext renderer, ElementRenderer block, AttributeSet attributes, StyleEntry style)
  {
    this.renderer = renderer;
    this.currentBlock = block;
    this.attributes = attributes;
    this.style = style;
    if (block != null) bindDocument();
  }

  /**
   * Writes into the current block.
   */
  public void bindDocument()
  {
    out = currentBlock.getWriter();
  }

  /**
   * Drops the document and its renderers.
   */
  protected void reset()
  {
    renderer = null;
    currentBlock = null;
    attributes = null;
    style = null;
    imageElement = null;
  }

  public StyleEntry getStyle()
  {
    return style;
  }

  /**
   * Ends the content: without a block renderer, which ends its own blocks, the line.
   */
  public void finish()
  {
    if (currentBlock == null) out.endLine();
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
   * Writes the image of imageElement. Returns 0 when nothing was written and 3 after writing; a
   * format without images writes none.
   */
  public int writeImage() throws GeneratorException, DSMException
  {
    return 0;
  }

  /**
   * Writes a table given as rows of cell texts; the first headerRows rows are its header. A
   * format writes each row as a line of its cells, two blanks apart, unless it lays tables out
   * itself; one with a table processor gets its tables there instead.
   */
  public void writeTable(String[][] rows, int headerRows)
  {
    for (int i = 0; i < rows.length; i++)
    {
      writeText(String.join("  ", rows[i]), 0);
      writeLineBreak();
    }
  }

  /**
   * Opens a link to the targets around the text that follows (hidden: the text is not styled
   * as a link). A format without links writes the text alone, unmarked.
   */
  public void openLink(LinkTarget[] targets, boolean hidden)
  {
  }

  public void closeLink(LinkTarget[] targets)
  {
  }

  /**
   * Writes the text (see writeText) inside a link to the targets; without targets (null), the
   * text alone.
   */
  public void writeLinkedText(String text, int flags, LinkTarget[] targets)
  {
    if (targets != null) openLink(targets, false);
    writeText(text, flags);
    if (targets != null) closeLink(targets);
  }

  public boolean hasProperty(int key)
  {
    return key == ENTITY || super.hasProperty(key);
  }

  public Object getProperty(int key)
  {
    if (key == ENTITY) return this;
    Attribute a = getAttribute(key);
    return a != null ? a.getValue(key) : null;
  }

  protected AttributeSet attributesFor(int id)
  {
    return attributes;
  }

  public int getIntProperty(int key)
  {
    return getInt(key);
  }

  public boolean getBooleanProperty(int key)
  {
    return getProperty(key) == Boolean.TRUE;
  }

  public Object getEntity(int key)
  {
    return getProperty(key);
  }

  /**
   * The source that holds the property: this writer, or null when none does.
   */
  public PropertySource getEntityTarget(int key)
  {
    return hasProperty(key) ? this : null;
  }

  public boolean hasMaxSize()
  {
    return hasProperty(MAX_WIDTH) || hasProperty(MAX_HEIGHT);
  }

  /**
   * The maximum size of the image; a side that is not given is unlimited.
   */
  public Extent getMaxSize()
  {
    return new Extent(hasProperty(MAX_WIDTH) ? lengthValue(MAX_WIDTH) : Float.MAX_VALUE,
                      hasProperty(MAX_HEIGHT) ? lengthValue(MAX_HEIGHT) : Float.MAX_VALUE);
  }

  /**
   * The size scaled down, keeping its proportions, to fit into max (null: the size itself).
   */
  public Extent fitImageSize(Extent size, Extent max)
  {
    if (max == null || (size.width <= max.width && size.height <= max.height)) return size;
    float scale = Math.min(max.width / size.width, max.height / size.height);
    return new Extent(size.width * scale, size.height * scale);
  }

  public boolean isHyperlinkEnabled()
  {
    return !hasProperty(HYPERLINKS) || getBooleanProperty(HYPERLINKS);
  }
}
