package com.syrenix.model;

/**
 * An element shown as a row of a list in the designer.
 */
public interface ItemData {
}
