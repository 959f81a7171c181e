package com.syrenix.api.generator;

/**
 * Generator-side counterpart of a DSM element type.
 */
public interface GOMElementType {
}
