package com.syrenix.api.flexquery;

/**
 * A named property of a target class; its value is read through the operator.
 */
public final class FlexQueryProperty {

  final String name;
  final Class type;
  final int flags;
  final FlexQueryOperator operator;

  public FlexQueryProperty(String name, Class type, FlexQueryOperator operator) {
    this(name, type, 0, operator);
  }

  public FlexQueryProperty(String name, Class type, int flags, FlexQueryOperator operator) {
    this.name = name;
    this.type = type;
    this.flags = flags;
    this.operator = operator;
  }
}
