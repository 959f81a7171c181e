package com.syrenix.element.table;

/**
 * Base of the compiled expressions; the descriptor is the expression text.
 */
public abstract class ExpressionBase
{
  String descriptor;

  /**
   * Equal when of the same class with equal descriptors.
   */
  public boolean equals(Object obj)
  {
    if (obj == null || obj.getClass() != getClass()) return false;
    String other = ((ExpressionBase)obj).descriptor;
    return descriptor == null ? other == null : descriptor.equals(other);
  }

  public int hashCode()
  {
    return descriptor != null ? descriptor.hashCode() : 0;
  }
}
