package com.syrenix.api.util;

/**
 * Where generated output is stored.
 */
public interface OutputStorage {
}
