package com.syrenix.element.table;

import com.syrenix.api.flexquery.FlexQuery;
import com.syrenix.api.flexquery.FlexQueryException;
import com.syrenix.api.flexquery.FlexQueryTypes;
import com.syrenix.api.generator.GeneratorException;
import com.syrenix.model.AttrElement;
import com.syrenix.templates.ElementParent;

/**
 * The link-target part of a node: its key expressions and a filter expression (true: a target,
 * false: none, otherwise the node decides). Property recursive: a record must give its keys.
 */
abstract class HyperlinkNodeBase extends HyperlinkContent
{
  FlexQuery filterQuery;

  HyperlinkNodeBase(ElementDefinition definition, ElementParent parent)
  {
    super(definition);
  }

  void build() throws GeneratorException
  {
    super.build();
    String filter = definition.element.getExpression(AttrElement.FILTER);
    if (filter != null)
      filterQuery = definition.template.compileQuery(filter, FlexQueryTypes.OBJECT_TYPE, definition.element, GeneratorConstants.LABEL_FILTER);
  }

  /**
   * 1: the filter takes the context element, -1: it refuses it, 0: it does not decide.
   */
  int evaluateFilter(EvalContext context) throws GeneratorException
  {
    try
    {
      Object value = context.getEvaluator().evaluate(filterQuery);
      return value == Boolean.TRUE ? 1 : value == Boolean.FALSE ? -1 : 0;
    }
    catch (FlexQueryException e)
    {
      throw FlexQueryRegistry.toGeneratorException(e, definition.element, GeneratorConstants.LABEL_FILTER);
    }
  }

  boolean isRecursive()
  {
    return "true".equals(definition.element.getProperty("recursive"));
  }

  /**
   * Gives the node's key tuples to the evaluator; false when it has no keys.
   */
  boolean resolveWith(Object evaluator)
  {
    ((NodeEvaluator)evaluator).content = this;
    return keyExpressions != null;
  }

  abstract boolean matchesElement(EvalContext context, ElementRecord record) throws GeneratorException;

  abstract boolean matchesElement(EvalContext context, ElementRecord record, boolean required) throws GeneratorException;

  boolean matchesTarget(EvalContext context, ElementRecord record) throws GeneratorException
  {
    return isRecursive() ? matchesElement(context, record, true) : matchesElement(context, record);
  }
}
