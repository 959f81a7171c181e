package com.syrenix.element.table;

import com.syrenix.engine.LayoutMetrics;

/**
 * The room a table is laid out in: the available width in points and a scaling of its lengths.
 */
public class LayoutContext
{
  final LayoutMetrics metrics;
  private final float width;
  private final float scaling;

  public LayoutContext(LayoutMetrics metrics, float width, float scaling)
  {
    this.metrics = metrics;
    this.width = width;
    this.scaling = scaling;
  }

  public float getWidth()
  {
    return width;
  }

  public float getScaling()
  {
    return scaling;
  }
}
