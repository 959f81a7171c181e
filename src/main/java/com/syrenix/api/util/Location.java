package com.syrenix.api.util;

/**
 * Where a definition comes from (a file, a resource, ...).
 */
public interface Location {
}
