package com.syrenix.api.flexquery;

/**
Provides string operands for the {@link FlexQuery} evaluation engine.<P>

String operands used in various <CODE>FlexQuery</CODE> objects are
identified by index and obtained through this interface.

@see com.syrenix.api.dsm.DSM

 */

public interface FlexQueryContext {
  /**
  Returns the string operand identified by the given index.
  */
  public String getString(int idx);
}
