package com.syrenix.common.editor;

import com.syrenix.common.attributes.AttributeDef;

/**
 * A row of a settings table: an attribute with its value (a complex node), or a value alone.
 */
public class Node {

  private final AttributeDef attribute;
  Object value;
  SettingsTable table;

  public Node(AttributeDef attribute, Object value) {
    this.attribute= attribute;
    this.value= value;
  }

  public boolean isComplex() {
    return attribute!=null;
  }

  /**
   * Whether this is the selected row of its table.
   */
  public boolean isSelected() {
    return table!=null && table.getSelectedNode()==this;
  }

  public AttributeDef getAttribute() {
    return attribute;
  }

  public Object getValue() {
    return value;
  }
}
