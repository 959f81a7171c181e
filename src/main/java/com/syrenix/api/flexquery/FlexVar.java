package com.syrenix.api.flexquery;

/**
 * A FlexQuery variable.
 */
public interface FlexVar {
}
