package com.syrenix.templates;

import com.syrenix.api.SyreNixException;
import com.syrenix.element.table.ElementDefinition;

/**
 * A template element that the generator prepares once before a run.
 */
public class ElementBlock
{
  private ElementDefinition elementType;
  private boolean loaded;

  public ElementBlock()
  {
  }

  protected ElementBlock(ElementDefinition elementType)
  {
    this.elementType = elementType;
  }

  /** The definition of the element; null until it is set. */
  public ElementDefinition getElementType()
  {
    return elementType;
  }

  public void setElementType(ElementDefinition elementType)
  {
    this.elementType = elementType;
  }

  public boolean isLoaded()
  {
    return loaded;
  }

  public void prepare() throws SyreNixException
  {
    loaded = true;
  }
}
