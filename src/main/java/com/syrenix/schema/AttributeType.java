package com.syrenix.schema;

/**
 * An attribute of an element type as a calculated value sees it.
 */
public interface AttributeType {

  /**
   * Returns the name of the attribute.
   */
  public String getAttributeName();

  public ElementType getElementType();

  public boolean isMultiValued();
}
