package com.syrenix.engine.layout;

import com.syrenix.engine.attr.Attribute;
import com.syrenix.engine.attr.AttributeSet;
import com.syrenix.engine.attr.AttributeValues;
import com.syrenix.engine.attr.ValueConverter;

import java.awt.Color;
import java.util.HashMap;

/**
 * A node of a layout that reads the attributes of its source element by id. Each attribute is
 * read once, so the same id gives the same Attribute object.
 */
public class Group implements AttributeSet {

  private final GroupSource source;
  private final HashMap attributes= new HashMap();

  public Group(GroupSource source) {
    this.source= source;
  }

  public GroupSource getSource() {
    return source;
  }

  public Attribute getAttribute(int id) {
    Integer key= Integer.valueOf(id);
    Attribute a= (Attribute)attributes.get(key);
    if (a==null && !attributes.containsKey(key)) {
      String text= source!=null ? source.getAttribute(id) : null;
      attributes.put(key, a= text!=null ? AttributeValues.of(text) : null);
    }
    return a;
  }

  public boolean isSpecified(int id) {
    return hasProperty(id);
  }

  public int getInt(int id) {
    Attribute a= getAttribute(id);
    return a!=null ? AttributeValues.readInt(a, id) : 0;
  }

  public Color getColor(int id) {
    Attribute a= getAttribute(id);
    return a!=null ? AttributeValues.readColor(a, id) : null;
  }

  public float lengthValue(int id) {
    Attribute a= getAttribute(id);
    return a!=null ? ValueConverter.toFloat(a, id) : 0F;
  }

  public boolean booleanValue(int id) {
    Attribute a= getAttribute(id);
    return a!=null && a.getValue(id)==Boolean.TRUE;
  }
}
