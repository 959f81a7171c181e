package com.syrenix.javadoc.doclet;

import com.syrenix.engine.ResourceProperties;

/**
 * The context of a generation from Javadoc data: made by a javadoc run (true), or on demand by
 * the type's loader (false), which registers it as user data of the engine under USER_DATA_ID,
 * keyed by the type class. configure hands it the engine's generator settings.
 */
public final class GeneratorContext {

  static final int USER_DATA_ID = 0x4a444f43;

  private final boolean javadocRun;
  private ResourceProperties settings;

  public GeneratorContext(boolean javadocRun) {
    this.javadocRun = javadocRun;
  }

  void configure(ResourceProperties settings) {
    this.settings = settings;
  }
}
