package com.syrenix.api.flexquery;

/**
 * Options passed along with a query to its evaluation.
 */
public interface FlexQueryOptions {
}
