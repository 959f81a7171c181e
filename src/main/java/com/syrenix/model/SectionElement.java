package com.syrenix.model;

/**
 * A row with a height, in display units (without one, the scale it is drawn with; 0 when neither is set).
 */
public interface SectionElement extends ItemData {

  float getHeightSpec();

  /**
   * Sets the height.
   */
  void setHeightSpec(float height);

  /**
   * Sets the height a row without one is drawn with; the template keeps no height.
   */
  void setScale(float scale);
}
