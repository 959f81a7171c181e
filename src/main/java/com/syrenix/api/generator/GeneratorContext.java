package com.syrenix.api.generator;

/**
 * The environment of a generator run.
 */
public interface GeneratorContext {

  /**
   * Returns the object that extends this run (e.g. a diagram kit), or null.
   */
  public Object getExtensionObject();
}
