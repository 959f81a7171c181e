package com.syrenix.model;

import com.syrenix.api.template.TemplateLocation;
import com.syrenix.engine.StringUtil;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;

/**
 * A template element: a type id, a disabled flag, attributes by numeric id, named properties,
 * expression texts by name and child elements. Each child sits in a section of its parent
 * (e.g. header, body, footer, alternative, cells); null is the default section.
 */
public class AttrElement implements TemplateLocation, ElementModel, SectionElement, ListNodeData, ItemList {

  /** Names of expression texts; KEY, UNIQUE_KEY and SORT_KEY may repeat and keep their order. */
  public static final String SOURCE= "source";
  public static final String CONDITION= "condition";
  public static final String ELEMENT_QUERY= "elementQuery";
  public static final String CONTEXT_ELEMENT= "contextElement";
  public static final String TITLE= "title";
  public static final String FRAME= "frame";
  public static final String FILTER= "filter";
  public static final String KEY= "key";
  public static final String UNIQUE_KEY= "uniqueKey";
  public static final String ONLOAD= "onload";
  public static final String SORT_KEY= "sortKey";
  public static final String QUERY= "query";

  private int typeId;
  private boolean disabled;
  private String section;
  private AttrElement parent;
  private LinkedHashMap attributes= new LinkedHashMap();
  private LinkedHashMap properties= new LinkedHashMap();
  private Vector exprNames= new Vector();
  private Vector exprTexts= new Vector();
  private Vector children= new Vector();
  private float scale;

  public AttrElement(int typeId) {
    this.typeId= typeId;
  }

  public int getTypeId() {
    return typeId;
  }

  public boolean isDisabled() {
    return disabled;
  }

  public void setDisabled(boolean disabled) {
    this.disabled= disabled;
  }

  /**
   * The section of the parent this element sits in; null for the default one.
   */
  public String getSection() {
    return section;
  }

  public AttrElement getParent() {
    return parent;
  }

  public String getAttribute(int id) {
    return (String)attributes.get(Integer.valueOf(id));
  }

  /**
   * A null value removes the attribute.
   */
  public void setAttribute(int id, String value) {
    if (value==null)
      attributes.remove(Integer.valueOf(id));
    else
      attributes.put(Integer.valueOf(id), value);
  }

  /**
   * The ids of the attributes, in the order they were first set.
   */
  public int[] getAttributeIds() {
    int[] ids= new int[attributes.size()];
    int i= 0;
    for (Iterator it= attributes.keySet().iterator(); it.hasNext(); )
      ids[i++]= ((Integer)it.next()).intValue();
    return ids;
  }

  public String getProperty(String name) {
    return (String)properties.get(name);
  }

  /**
   * A null value removes the property.
   */
  public void setProperty(String name, String value) {
    if (value==null)
      properties.remove(name);
    else
      properties.put(name, value);
  }

  public String[] getPropertyNames() {
    return (String[])properties.keySet().toArray(new String[properties.size()]);
  }

  /**
   * The first expression text of the name, or null.
   */
  public String getExpression(String name) {
    int i= exprNames.indexOf(name);
    return i>=0 ? (String)exprTexts.get(i) : null;
  }

  /**
   * All expression texts of the name, in order.
   */
  public String[] getExpressions(String name) {
    Vector v= new Vector();
    for (int i= 0; i<exprNames.size(); i++)
      if (name.equals(exprNames.get(i)))
        v.add(exprTexts.get(i));
    return (String[])v.toArray(new String[v.size()]);
  }

  public void addExpression(String name, String text) {
    exprNames.add(name);
    exprTexts.add(text);
  }

  public int getExpressionCount() {
    return exprNames.size();
  }

  public String getExpressionName(int i) {
    return (String)exprNames.get(i);
  }

  public String getExpressionText(int i) {
    return (String)exprTexts.get(i);
  }

  /**
   * The children of all sections, in order.
   */
  public Enumeration getChildElements() {
    return children.elements();
  }

  public int getChildCount() {
    return children.size();
  }

  /**
   * The children of one section (null: the default one), in order.
   */
  public Vector getChildren(String section) {
    Vector v= new Vector();
    for (int i= 0; i<children.size(); i++) {
      AttrElement e= (AttrElement)children.get(i);
      if (section==null ? e.section==null : section.equals(e.section))
        v.add(e);
    }
    return v;
  }

  public void addChild(AttrElement child, String section) {
    child.parent= this;
    child.section= section;
    children.add(child);
  }

  /**
   * A deep copy in the same section, without a parent.
   */
  public Object duplicate() {
    AttrElement e= new AttrElement(typeId);
    e.disabled= disabled;
    e.section= section;
    e.attributes.putAll(attributes);
    e.properties.putAll(properties);
    e.exprNames.addAll(exprNames);
    e.exprTexts.addAll(exprTexts);
    for (int i= 0; i<children.size(); i++) {
      AttrElement c= (AttrElement)children.get(i);
      e.addChild((AttrElement)c.duplicate(), c.section);
    }
    return e;
  }

  public void insert(int index, AttrElement child) {
    child.parent= this;
    children.insertElementAt(child, index);
  }

  public boolean canRemove(RootNode child) {
    return children.contains(child);
  }

  public int getKind() {
    return typeId<ElementKinds.kinds.length ? ElementKinds.kinds[typeId] : 0;
  }

  /**
   * The designer's size and colour properties: "height" and "width" in display units, "mode" and
   * "color" (#RRGGBB). Without a "height", the height is the scale a row is drawn with.
   */
  public float getHeightSpec() {
    return getProperty("height")!=null ? toFloat(getProperty("height")) : scale;
  }

  public void setHeightSpec(float height) {
    setProperty("height", StringUtil.formatNumber(height));
  }

  public void setScale(float scale) {
    this.scale= scale;
  }

  public float getWidthSpec() {
    return toFloat(getProperty("width"));
  }

  public int getMode() {
    return (int)toFloat(getProperty("mode"));
  }

  public Color getColor() {
    String c= getProperty("color");
    return c!=null ? Color.decode(c) : null;
  }

  public ItemList getItems() {
    return this;
  }

  private static float toFloat(String s) {
    return s!=null ? Float.parseFloat(s) : 0f;
  }

  public String describeLocation() {
    return "at "+toString();
  }

  /**
   * This element's location, then those of its ancestors, one a line.
   */
  public String getLocationTrace() {
    StringBuffer buf= new StringBuffer(describeLocation());
    for (AttrElement e= parent; e!=null; e= e.parent)
      buf.append('\n').append(e.describeLocation());
    return buf.toString();
  }

  public String toString() {
    return "element "+typeId+(section!=null ? " ("+section+")" : "");
  }
}
