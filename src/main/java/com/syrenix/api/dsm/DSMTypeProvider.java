/*
 * Exposes a DSMType through a single getter.
 */
package com.syrenix.api.dsm;

public interface DSMTypeProvider {
	DSMType getType();
}
