package com.syrenix.api.generator;

/**
 * A section block of a template being processed.
 */
public interface GOMSectionBlock {
}
