package com.syrenix.api.generator;

/**
 * An iteration of the generator over a set of elements.
 */
public interface GOMIterator {
}
