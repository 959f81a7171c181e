package com.syrenix.api.generator;

/**
 * A call of a stock section of a template.
 */
public interface GOMStockSection {
}
