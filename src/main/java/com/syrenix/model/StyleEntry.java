package com.syrenix.model;

import com.syrenix.engine.StringUtil;

/**
 * A style of a template: a name, a kind (0 paragraph, 1 character) and a measure (a size in points).
 */
public class StyleEntry {

  protected String name;
  protected int kind;
  protected float measure;
  protected boolean marked;

  public StyleEntry() {
  }

  public StyleEntry(String name, int kind, float measure) {
    this.name= name;
    this.kind= kind;
    this.measure= measure;
  }

  public String getName() {
    return name;
  }

  public int getKind() {
    return kind;
  }

  public float getMeasure() {
    return measure;
  }

  /**
   * A marked style is shown emphasized in the style lists.
   */
  public boolean isMarked() {
    return marked;
  }

  public void setMarked(boolean marked) {
    this.marked= marked;
  }

  /**
   * The name with the kind and the measure, e.g. "Title (paragraph, 14 pt)".
   */
  public String getFullName() {
    return name+" ("+(kind==1 ? "character" : "paragraph")+", "+StringUtil.formatNumber(measure)+" pt)";
  }

  public String toString() {
    return name;
  }
}
