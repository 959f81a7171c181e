package com.syrenix.model;

import com.syrenix.engine.layout.GroupSource;

/**
 * A table element that a table layout is made from.
 */
public interface LabelTable extends GroupSource {
}
