package com.syrenix.model;

/**
 * A style of a template: a name, a kind (0 paragraph, 1 character) and a measure (a size in points).
 */
public class StyleEntry {

  protected String name;
  protected int kind;
  protected float measure;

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
}
