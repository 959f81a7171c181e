/*
 * Holds a fixed value as a query: evaluation ignores the runtime and returns that value, and the
 * result type is reported from valueType.
 */
package com.syrenix.api.flexquery;

/**
 * A query that always evaluates to the same value.
 */
public final class
ConstantFlexQuery extends AbstractFlexQuery {

  private Object value;
  private Class valueType;

  public ConstantFlexQuery(Object value) {
    this.value = value;
    // A null value has no class, so the generic Object type is used.
    this.valueType = value != null ? value.getClass() : OBJECT_TYPE;
  }

  public ConstantFlexQuery(Object value, Class valueType) {
    this.value = value;
    this.valueType = valueType;
  }

  public Class getResultType() {
    return valueType;
  }

  public boolean isConstant(FlexQueryRuntime runtime) {
    return true;
  }

  public Object evaluate(FlexQueryRuntime runtime) {
    return value;
  }

}
