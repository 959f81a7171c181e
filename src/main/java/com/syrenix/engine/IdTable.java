package com.syrenix.engine;

import java.util.HashMap;

/**
 * A table of ids shared between contexts; reset empties it.
 */
public final class IdTable {

  private HashMap ids= new HashMap();

  public IdTable() {
  }

  public void reset() {
    ids.clear();
  }
}
