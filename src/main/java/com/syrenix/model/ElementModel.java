package com.syrenix.model;

/**
 * An element whose properties the designer edits; its kind comes from ElementKinds.
 */
public interface ElementModel {

  int getKind();
}
