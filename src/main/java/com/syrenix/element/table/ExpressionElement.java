/*
 * A generator element whose text comes from an optional source query and whose output is gated by
 * an optional condition query. prepare compiles both queries against the context's template.
 * evaluate then runs them through an EvalContext and stores the trimmed text in sourceValue.
 * hasContent and write read that stored text, so prepare has to come before evaluate, and evaluate
 * before write.
 */
package com.syrenix.element.table;

import com.syrenix.api.SyreNixException;
import com.syrenix.api.flexquery.FlexQuery;
import com.syrenix.api.flexquery.FlexQueryException;
import com.syrenix.api.flexquery.FlexQueryTypes;
import com.syrenix.api.generator.GeneratorException;
import com.syrenix.api.template.Template;
import com.syrenix.engine.FileUtil;
import com.syrenix.engine.StringUtil;
import com.syrenix.model.GeneratorElement;

import java.io.File;

public abstract class ExpressionElement extends GeneratorElement implements Evaluable
{
  private static final String sourceLabel = "at Source Expression";

  protected ElementContext     context;

  private FlexQuery            condition = null;
  private boolean              evaluated = true;
  private FlexQuery            sourceQuery = null;

// ------ Runtime Fields

  public String          sourceValue;
  /** Its share of a frameset. */
  protected int          weight = 1;

  public ExpressionElement(ElementContext context)
  {
    this.context = context;
  }

  protected void prepare() throws SyreNixException
  {
    // A disabled element compiles nothing, so both queries stay null. evaluate checks isDisabled
    // first and so never reaches them.
    if (!isDisabled())
    {
      if (StringUtil.isNotEmpty(sourceExpression))
      {
        sourceQuery = context.template.compileQuery(sourceExpression, FlexQueryTypes.STRING_TYPE, this, sourceLabel);
      }

      // condition that decides whether the element is evaluated
      condition = context.template.compileCondition(this);
    }
  }
  
  // ----------------------------------------------------------------------
  // Method implementations of Evaluable interface
  // ----------------------------------------------------------------------

  public boolean isEvaluated()
  {
    return evaluated;
  }

  public void evaluate(EvalContext queryCtx) throws GeneratorException
  {
    // A skipped element keeps whatever sourceValue an earlier call left. hasContent still reports
    // false because evaluated is cleared.
    if (isDisabled() || condition != null && !queryCtx.matchesQuery(condition, this))
    {
      evaluated = false;
    }
    else try
    {
      evaluated = true;

      // With no source query the value is the empty string, which hasContent treats as no content.
      sourceValue = sourceQuery != null ? queryCtx.evaluateString(sourceQuery).trim() : StringUtil.EMPTY;

      // an absolute file path is replaced with a relative one
      if (sourceValue.length() > 0 && !FileUtil.isUrl(sourceValue))
      {
        File f = new File(sourceValue.replace('/', File.separatorChar));
        // The relative path is converted back to '/' separators, so the stored value uses the same
        // separator on every platform.
        if (f.isAbsolute()) sourceValue = context.generator.toRelativePath(f).replace(File.separatorChar, '/');
      }
    }
    catch (FlexQueryException qe)
    {
      // Query failures are rethrown as GeneratorException tagged with this element and the source
      // label, so the message points at the source expression.
      throw FlexQueryRegistry.toGeneratorException(qe, this, sourceLabel);
    }
  }

  public boolean hasContent()
  {
    return isEvaluated() && sourceValue != null && sourceValue.length() > 0;
  }

  public int getWeight()
  {
    return weight;
  }

  /**
   * Writes the value as a line at the indent.
   */
  public void write(OutputWriter out, int indent)
  {
    // Each indent level adds one tab; for example, indent 2 with value "a.txt" writes "\t\ta.txt".
    out.writeLine(StringUtil.repeat("\t", indent) + sourceValue);
  }

  public String describeLocation()
  {
    return StringUtil.format("at %1%", this.toString());
  }

  public Template getTemplate()
  {
    return context.template;
  }

}
