package com.syrenix.api.generator;

/**
 * Information about the output being generated.
 */
public interface GOMOutputInfo {
}
