package com.syrenix.api.generator;

/**
 * Target on which a DSM image provider renders an image.
 */
public interface RenderTarget {
}
