package com.syrenix.engine;

import java.util.Collection;
import java.util.HashMap;

/**
 * A map from int ids to values. Reads of an absent id give 0, the empty string or false.
 */
public final class DocRecord {

  private HashMap values= new HashMap();

  public DocRecord() {
  }

  public Object get(int id) {
    return values.get(Integer.valueOf(id));
  }

  public void put(int id, Object value) {
    values.put(Integer.valueOf(id), value);
  }

  public Object remove(int id) {
    return values.remove(Integer.valueOf(id));
  }

  public Collection values() {
    return values.values();
  }

  /**
   * 0 when the id holds no number.
   */
  public int getInt(int id) {
    Object v= get(id);
    return v instanceof Number ? ((Number)v).intValue() : 0;
  }

  /**
   * Stores an Integer, so get(id) can be cast back to one.
   */
  public void setInt(int id, int value) {
    put(id, Integer.valueOf(value));
  }

  /**
   * The empty string when the id holds nothing.
   */
  public String getString(int id) {
    Object v= get(id);
    return v!=null ? v.toString() : StringUtil.EMPTY;
  }

  public boolean getFlag(int id) {
    return Boolean.TRUE.equals(get(id));
  }

  public void setFlag(int id, boolean flag) {
    put(id, Boolean.valueOf(flag));
  }
}
