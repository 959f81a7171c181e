package com.syrenix.element.table;

import com.syrenix.api.flexquery.FlexQuery;
import com.syrenix.api.flexquery.FlexQueryException;
import com.syrenix.api.flexquery.FlexQueryTypes;
import com.syrenix.api.generator.GeneratorException;
import com.syrenix.api.template.TemplateLocation;
import com.syrenix.engine.RecordUtil;
import com.syrenix.model.AttrElement;
import com.syrenix.template.TemplateImpl;

import java.util.Collection;

/**
 * A key expression of a hyperlink or of a link target. A unique key alone picks its target.
 */
public class KeyExpression extends ExpressionBase
{
  private final boolean unique;
  private TemplateLocation host;
  private String label;
  private FlexQuery query;
  /** The last value was a list of values. */
  boolean multiValued;

  public KeyExpression(String text, boolean unique)
  {
    descriptor = text;
    this.unique = unique;
  }

  /**
   * The element's key expressions, its unique keys (expressions "uniqueKey") first, then the
   * others ("key"); null when it has none.
   */
  public static KeyExpression[] create(AttrElement element)
  {
    String[] unique = element.getExpressions(AttrElement.UNIQUE_KEY);
    String[] other = element.getExpressions(AttrElement.KEY);
    if (unique.length + other.length == 0) return null;
    KeyExpression[] keys = new KeyExpression[unique.length + other.length];
    for (int i = 0; i < keys.length; i++)
      keys[i] = i < unique.length ? new KeyExpression(unique[i], true) : new KeyExpression(other[i - unique.length], false);
    return keys;
  }

  public boolean isUnique()
  {
    return unique;
  }

  public void compile(TemplateImpl template, TemplateLocation host, String label) throws GeneratorException
  {
    this.host = host;
    this.label = label;
    query = template.compileQuery(descriptor, FlexQueryTypes.OBJECT_TYPE, host, label);
  }

  /**
   * The value on the context element: null (no link), MISSING for blank text, an Object[] for a
   * list of values (multiValued), or else the value.
   */
  public Object getValue(EvalContext context) throws GeneratorException
  {
    Object value;
    try
    {
      value = context.getEvaluator().evaluate(query);
    }
    catch (FlexQueryException e)
    {
      throw FlexQueryRegistry.toGeneratorException(e, host, label);
    }
    multiValued = value instanceof Object[] || value instanceof Collection;
    if (value instanceof Collection) return ((Collection)value).toArray();
    if (value != null && !multiValued && RecordUtil.toString(value).trim().length() == 0) return MissingValue.MISSING;
    return value;
  }
}
