package com.syrenix.element.table;

import com.syrenix.api.SyreNixException;
import com.syrenix.api.dsm.DSMElement;
import com.syrenix.api.dsm.DSMException;
import com.syrenix.api.dsm.DSMType;
import com.syrenix.api.generator.GOMElement;
import com.syrenix.engine.StringUtil;

/**
 * A data element as the generator sees it.
 */
public class ElementRecord implements GOMElement
{
  private final DSMElement element;

  public ElementRecord(DSMElement element)
  {
    this.element = element;
  }

  public DSMElement getDSMElement()
  {
    return element;
  }

  public Object getId()
  {
    return element.getSelf();
  }

  public DSMType getDsmType()
  {
    return element.getDsm().getType();
  }

  /**
   * The element is of the type (its name, or one of several separated by commas).
   */
  public boolean matches(String type) throws DSMException
  {
    return StringUtil.split(type, ',', true).contains(getTypeName());
  }

  /**
   * The name of the element's type (the element's name when it has no type).
   */
  String getTypeName()
  {
    return element.getType() != null ? element.getType().getName() : element.getName();
  }

  /**
   * The element's value, calculated where the run defines a formula for its type.
   */
  Object getValue(EvalContext context) throws SyreNixException
  {
    ValueSource source = context.generator.getValueSource(this, null);
    return source != null ? source.getValue(this, context) : element.getValue();
  }

  /**
   * The value of the element's attribute, calculated where the run defines a formula for it; an
   * attribute with several values gives them all, as an array. A data element in the value (the
   * value, or an item of an array) is given as the run's element.
   */
  Object getAttrValue(String name, EvalContext context) throws SyreNixException
  {
    ValueSource source = context.generator.getValueSource(this, name);
    if (source != null) return source.getValue(this, context);
    Object[] values = element.getAttributeValues(name, null);
    return toElements(values == null || values.length == 0 ? null : values.length > 1 ? values : values[0], context);
  }

  private static Object toElements(Object value, EvalContext context)
  {
    if (value instanceof DSMElement) return context.createElement((DSMElement)value);
    if (!(value instanceof Object[])) return value;
    Object[] items = (Object[])value, elements = new Object[items.length];
    for (int i = 0; i < items.length; i++) elements[i] = toElements(items[i], context);
    return elements;
  }

  /**
   * What the element stands for, as the object of the data names itself (a Javadoc class: its
   * qualified name).
   */
  public String toString()
  {
    return String.valueOf(getId());
  }
}
