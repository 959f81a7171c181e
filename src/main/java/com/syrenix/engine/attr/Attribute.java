package com.syrenix.engine.attr;

/**
 * An attribute of a formatting element: its value as read for the attribute id.
 */
public interface Attribute {

  Object getValue(int id);
}
