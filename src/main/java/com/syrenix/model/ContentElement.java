package com.syrenix.model;

import com.syrenix.element.table.AnchorTarget;
import com.syrenix.element.table.Formula;
import com.syrenix.element.table.LinkTarget;
import com.syrenix.element.table.RowSource;
import com.syrenix.engine.ElementList;

/**
 * A row or cell of a generated table: a copy of the template element's attributes, and for a
 * row its cells, for a cell its text.
 */
public class ContentElement extends AttrElement implements RowSource, CellSource {

  /** Attribute id of a cell's height in points. */
  public static final int HEIGHT= 134217731;

  private final ElementList cells= new ElementList();
  private final String text;
  private LinkTarget[] linkTargets;
  private AnchorTarget[] anchors;

  public ContentElement(AttrElement template, String text) {
    super(template.getTypeId());
    this.text= text;
    int[] ids= template.getAttributeIds();
    for (int i= 0; i<ids.length; i++)
      setAttribute(ids[i], template.getAttribute(ids[i]));
  }

  public void addCell(ContentElement cell) {
    cells.add(cell);
  }

  public ElementList getCellList() {
    return cells;
  }

  public int getCellCount() {
    return cells.size();
  }

  public String getText() {
    return text;
  }

  public LinkTarget[] getLinkTargets() {
    return linkTargets;
  }

  public void setLinkTargets(LinkTarget[] targets) {
    linkTargets= targets;
  }

  public AnchorTarget[] getAnchors() {
    return anchors;
  }

  public void setAnchors(AnchorTarget[] anchors) {
    this.anchors= anchors;
  }

  public float getHeight() {
    String h= getAttribute(HEIGHT);
    return h!=null ? Float.parseFloat(h) : 0;
  }

  /**
   * The content of a generated row is its text, already evaluated.
   */
  public Formula getContent() {
    return new Formula(text);
  }
}
