package com.syrenix.model;

/**
 * A row with a height, in display units (0 when none is set).
 */
public interface SectionElement extends ItemData {

  float getHeightSpec();

  /**
   * Sets the height.
   */
  void setScale(float height);
}
