package com.syrenix.api.flexquery;

import com.syrenix.api.SyreNixException;

/**
 * An abstract base class for operators.
 */
public abstract class FlexQueryOperator implements FlexQueryTypes {
  
  /**
   * Applies the operator on a given target and returns the result.
   * 
   * @param runtime a query evaluation context
   * @param target the source (target) object of the operation
   * @return the result of the operation applied to the given target
   * @throws SyreNixException if any SyreNix exception occurs
   */
  public abstract Object apply(FlexQueryContext runtime, Object target) throws SyreNixException;
  
  /**
   * Assigns a new value (specified by last parameter) to a member of
   * the given target. This method is only supported for <I>write-access</I>
   * operators 
   * 
   * @param runtime a query evaluation context
   * @param target the source (target) object of the operation
   * @param value the new value to assign
   * @throws SyreNixException if any SyreNix exception occurs
   */
  public void assign(FlexQueryContext runtime, Object target, Object value) throws SyreNixException {
    // supports nothing by default
  }
  
}
