package com.syrenix.element.table;

import com.syrenix.api.dsm.DSMElementType;
import com.syrenix.api.dsm.DSMException;
import com.syrenix.api.flexquery.FlexQuery;
import com.syrenix.api.flexquery.FlexQueryException;
import com.syrenix.api.flexquery.FlexQueryTypes;
import com.syrenix.api.generator.GeneratorException;
import com.syrenix.api.template.TemplateContext;
import com.syrenix.api.template.TemplateLocation;
import com.syrenix.engine.RecordUtil;
import com.syrenix.template.TemplateImpl;

/**
 * One key expression (e.g. a sort key): compiled by generate, evaluated on the context element.
 */
public class Expression extends ExpressionBase
{
  private static final String label = "at Sort Key Expression";

  private TemplateLocation host;
  private FlexQuery query;

  public Expression()
  {
  }

  public Expression(String text, TemplateLocation host)
  {
    descriptor = text;
    this.host = host;
  }

  /**
   * Compiles the text. With ignoreErrors, an expression that does not compile gives null values.
   */
  public void generate(TemplateImpl template, DSMElementType rootType,
                       TemplateContext outputContext, boolean ignoreErrors)
          throws GeneratorException
  {
    query = null;
    if (descriptor == null) return;
    try
    {
      query = template.compileQuery(descriptor, FlexQueryTypes.OBJECT_TYPE, host, label);
    }
    catch (GeneratorException e)
    {
      if (!ignoreErrors) throw e;
    }
  }

  public Object evaluate(EvalContext ctx, TemplateContext outputCtx)
          throws GeneratorException, DSMException
  {
    if (query == null) return null;
    try
    {
      return ctx.getEvaluator().evaluate(query);
    }
    catch (FlexQueryException qe)
    {
      throw FlexQueryRegistry.toGeneratorException(qe, host, label);
    }
  }

  /**
   * Null comes first; numbers compare by value, other values of one class by their order, and
   * the rest by their text.
   */
  public int compareValues(Object a, Object b)
  {
    if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
    if (a instanceof Number && b instanceof Number)
      return Double.compare(((Number)a).doubleValue(), ((Number)b).doubleValue());
    if (a instanceof Comparable && a.getClass() == b.getClass())
      return ((Comparable)a).compareTo(b);
    return RecordUtil.toString(a).compareTo(RecordUtil.toString(b));
  }
}
