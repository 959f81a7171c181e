/*
 * Contract for compiled query nodes: evaluate against a runtime, report a static result type, test
 * and fold constants, rebind arguments and give a source location.
 */
package com.syrenix.api.flexquery;

import com.syrenix.api.SyreNixException;

/**
 * A node of a compiled FlexQuery expression.
 */
public interface FlexQuery {

  public Object evaluate(FlexQueryRuntime runtime) throws SyreNixException;

  public Class getResultType();

  public boolean isConstant(FlexQueryRuntime runtime) throws FlexQueryException;

  public FlexQuery simplify(FlexQueryRuntime runtime) throws FlexQueryException;

  public FlexQuery withArguments(FlexQuery[] arguments) throws FlexQueryException;

  public com.syrenix.api.util.SourceLocation getLocation();
}
