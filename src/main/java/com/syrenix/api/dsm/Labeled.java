package com.syrenix.api.dsm;

/**
 * An object that has a String label.
 */
public interface Labeled {
	/**
	 * AbstractDSMElementType returns null here, so callers need a fallback label.
	 */
	String getLabel();
}
