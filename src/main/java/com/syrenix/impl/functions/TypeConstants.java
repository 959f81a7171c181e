package com.syrenix.impl.functions;

import com.syrenix.api.flexquery.FlexQueryTypes;
import com.syrenix.api.flexquery.FunctionArgument;

/**
 * Argument declarations shared by the built-in functions.
 */
public interface TypeConstants {

  /** The single argument "value" of any type. */
  public static final FunctionArgument VALUE_ARG = new FunctionArgument("value", FlexQueryTypes.OBJECT_TYPE);
}
