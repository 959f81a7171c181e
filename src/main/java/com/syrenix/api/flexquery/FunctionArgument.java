package com.syrenix.api.flexquery;

/**
 * A declared argument of a registered function.
 */
public final class FunctionArgument {

  final String name;
  final Class type;

  public FunctionArgument(String name, Class type) {
    this.name = name;
    this.type = type;
  }
}
