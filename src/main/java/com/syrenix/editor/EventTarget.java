package com.syrenix.editor;

/**
 * Something that shows a part of the template and can be brought up to date with it.
 */
public interface EventTarget {

	void refresh();
}
