/*
 * Holds an ordered array of Expression objects and treats them as one compound expression.
 * generate forwards to every element. evaluateAll returns an Object[] with one result per element
 * at the same index. compareValues orders two such arrays lexicographically, so the first element
 * that differs decides.
 */
package com.syrenix.element.table;

import com.syrenix.api.dsm.DSMException;
import com.syrenix.api.generator.GeneratorException;
import com.syrenix.api.template.TemplateContext;
import com.syrenix.api.dsm.DSMElementType;
import com.syrenix.template.TemplateImpl;

import java.util.Vector;

public final class ExpressionList extends ExpressionBase
{
  private Expression[] elements;

// -------------------------------------------------------------------------

  public ExpressionList()
  {
    // An empty array lets every loop run zero times and sends getFirstElement to its fallback.
    elements = new Expression[0];
  }

  public ExpressionList(Expression expression)
  {
    elements = new Expression[] {expression};
    // Only this constructor copies a descriptor; the Vector constructor leaves it unset.
    descriptor = expression.descriptor;
  }

  public ExpressionList(Vector expressions)
  {
    // The Vector must hold only Expression objects, otherwise toArray fails with an
    // ArrayStoreException.
    this.elements = (Expression[])expressions.toArray(new Expression[expressions.size()]);
  }

// -------------------------------------------------------------------------

  public Expression[] getElements()
  {
    return elements;
  }

  public boolean equals(Object obj)
  {
    // Two lists are equal only when the superclass agrees, the lengths match and every pair at the
    // same index is equal.
    if (!(obj instanceof ExpressionList)) return false;
    if (!super.equals(obj)) return false;
    ExpressionList that = (ExpressionList)obj;
    if (this.elements.length != that.elements.length) return false;
    for (int i = elements.length; --i >= 0; )
    {
      if (!this.elements[i].equals(that.elements[i])) return false;
    }
    return true;
  }

  public Expression getFirstElement()
  {
    Expression e;
    if (elements.length > 0)
    {
      e = elements[0];
      // The list's descriptor is written onto its first element, which changes that shared element
      // for every holder of it.
      e.descriptor = descriptor;
    } else {
      // An empty list yields a new, separate Expression rather than null.
      e = new Expression();
    }
    return e;
  }

  public ExpressionList self()
  {
    return this;
  }

  public void generate(TemplateImpl template, DSMElementType rootType,
                       TemplateContext outputContext, boolean ignoreErrors)
          throws GeneratorException
  {
    // Elements are generated from last to first.
    for (int i = elements.length; --i >= 0; )
    {
      elements[i].generate(template, rootType, outputContext, ignoreErrors);
    }
  }

  /**
   * Evaluates every expression of the list.
   * 
   * @return array of the results, one per expression
   */
  Object evaluateAll(EvalContext ctx, TemplateContext outputCtx)
          throws GeneratorException, DSMException
  {
    final int count = elements.length;
    Object[] results = new Object[count];

    for (int i = count; --i >= 0; )
    {
      // Results are stored at their expression's index, so evaluating from the end still gives an
      // array in list order.
      results[i] = elements[i].evaluate(ctx, outputCtx);
    }
    return results;
  }

  /**
   * Compares two result arrays element by element.
   */
  int compareValues(Object a, Object b)
  {
    Object[] x = (Object[])a;
    Object[] y = (Object[])b;
    // Both arguments must be arrays produced by evaluateAll on this list. For example, [1, "b"]
    // against [1, "a"]: index 0 compares equal, so index 1 decides the result.
    for (int i = 0, n = elements.length; i < n; ++i)
    {
      int result = elements[i].compareValues(x[i], y[i]);
      if (result != 0) return result;
    }
    return 0;
  }
}
