package com.syrenix.engine.model;

/**
 * An object with properties by numeric key.
 */
public interface PropertySource {

  boolean hasProperty(int key);

  Object getProperty(int key);
}
