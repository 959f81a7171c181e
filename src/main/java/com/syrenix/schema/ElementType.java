package com.syrenix.schema;

/**
 * An element type as a calculated value sees it.
 */
public interface ElementType {

  public String getName();

  public String getGlobalName();

  public boolean isMultiValued();
}
