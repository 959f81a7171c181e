package com.syrenix.element.table;

import com.syrenix.engine.LayoutMetrics;
import com.syrenix.template.TemplateImpl;

import java.util.Hashtable;

/**
 * The generation context of a template element that runs over records: its queries by key, the
 * record it runs on now, chained to the context of the enclosing element.
 */
public class ElementContext
{
  /**
   * Queries by key.
   */
  static final class QueryTable extends Hashtable
  {
    Object lookup(Object key)
    {
      return get(key);
    }
  }

  final TemplateImpl template;
  final DocumentGenerator generator;
  final ElementContext parent;
  final QueryTable queries = new QueryTable();
  final EvalContext queryContext;
  ElementRecord contextElement;
  /** The format the run writes, and the metrics its layout uses (lengths in pixels). */
  OutputFormatBase outputFormat;
  LayoutMetrics layoutMetrics = LayoutMetrics.SCREEN;
  LayoutMetrics layoutUnits = LayoutMetrics.SCREEN;

  ElementContext(TemplateImpl template, DocumentGenerator generator, ElementContext parent, EvalContext queryContext)
  {
    this.template = template;
    this.generator = generator;
    this.parent = parent;
    this.queryContext = queryContext;
  }

  ElementRecord getContextElement()
  {
    return contextElement;
  }
}
