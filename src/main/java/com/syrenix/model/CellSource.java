package com.syrenix.model;

import com.syrenix.element.table.LinkTarget;
import com.syrenix.engine.layout.GroupSource;

/**
 * A cell of a table row as the layout sees it: its attributes, its height in points and its text.
 */
public interface CellSource extends GroupSource {

  float getHeight();

  /** The text of the cell. */
  String getText();

  /** The targets the text links to; null when it is no link. */
  LinkTarget[] getLinkTargets();
}
