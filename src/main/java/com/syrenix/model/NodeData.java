package com.syrenix.model;

/**
 * An element shown as a panel in the designer.
 */
public interface NodeData {
}
