package com.syrenix.templates;

/**
 * A block that is prepared only while its element is enabled.
 */
public class ElementGroup extends ElementBlock
{
  public boolean isEnabled()
  {
    return getElementType() == null || !getElementType().element.isDisabled();
  }
}
