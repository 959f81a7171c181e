package com.syrenix.engine.attr;

import java.awt.Color;

/**
 * Attributes read from another set, chosen per id.
 */
public abstract class AttributeDelegate implements AttributeSet {

  /**
   * The set that answers for the id; null when none does.
   */
  protected abstract AttributeSet attributesFor(int id);

  public Attribute getAttribute(int id) {
    AttributeSet a= attributesFor(id);
    return a!=null ? a.getAttribute(id) : null;
  }

  public int getInt(int id) {
    AttributeSet a= attributesFor(id);
    return a!=null ? a.getInt(id) : 0;
  }

  public Color getColor(int id) {
    AttributeSet a= attributesFor(id);
    return a!=null ? a.getColor(id) : null;
  }

  public float lengthValue(int id) {
    AttributeSet a= attributesFor(id);
    return a!=null ? a.lengthValue(id) : 0F;
  }
}
