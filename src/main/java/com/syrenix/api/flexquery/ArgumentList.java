package com.syrenix.api.flexquery;

/**
 * A list of arguments passed as one value.
 */
public interface ArgumentList {
}
