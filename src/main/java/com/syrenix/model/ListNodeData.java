package com.syrenix.model;

import java.awt.Color;

/**
 * A panel that lists rows. Width and height are in display units; 0 or less is automatic. In mode 8
 * the colour is drawn on the panel's border.
 */
public interface ListNodeData extends NodeData {

  ItemList getItems();

  float getHeightSpec();

  float getWidthSpec();

  int getMode();

  Color getColor();
}
