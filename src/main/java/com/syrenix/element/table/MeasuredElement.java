/*
 * A style entry with a pixel height: measure converts getMeasure() through the context's layout
 * units. Entries are linked by previous and next, and resolveDisplay returns the next entry when
 * one is linked, otherwise this one.
 */
package com.syrenix.element.table;

import com.syrenix.model.StyleEntry;

public class MeasuredElement extends StyleEntry
{
  protected ElementContext   context;
  public int               height;

  MeasuredElement   previous = null;
  MeasuredElement   next = null;

  public MeasuredElement(ElementContext context)
  {
    this.context = context;
  }

  protected void measure()
  {
    height = context.layoutUnits.toPixels(getMeasure());
  }

  protected final StyleEntry resolveDisplay()
  {
    return next != null ? next : this;
  }
}
