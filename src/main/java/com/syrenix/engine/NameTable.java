package com.syrenix.engine;

import java.util.HashMap;

/**
 * Names mapped to int ids. allocate gives an id above every id stored so far.
 */
public final class NameTable {

  private HashMap ids;
  private int next= 0;

  public NameTable() {
    ids= new HashMap();
  }

  public NameTable(int capacity) {
    ids= new HashMap(Math.max(16, capacity*4/3+1));
  }

  public void clear() {
    ids.clear();
    next= 0;
  }

  /**
   * The id of name, or -1 when it is not in the table.
   */
  public int indexOf(String name) {
    Integer id= (Integer)ids.get(name);
    return id!=null ? id.intValue() : -1;
  }

  public int allocate() {
    return next++;
  }

  public void put(String name, int id) {
    ids.put(name, Integer.valueOf(id));
    if (id>=next)
      next= id+1;
  }

  public boolean contains(String name) {
    return ids.containsKey(name);
  }
}
