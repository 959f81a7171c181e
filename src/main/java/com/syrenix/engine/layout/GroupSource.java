package com.syrenix.engine.layout;

/**
 * A template element seen by the layout: its attribute texts by numeric id.
 */
public interface GroupSource {

  /** The text of the attribute; null when it is not set. */
  String getAttribute(int id);
}
