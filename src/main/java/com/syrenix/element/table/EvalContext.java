package com.syrenix.element.table;

import com.syrenix.api.SyreNixException;
import com.syrenix.api.dsm.DSM;
import com.syrenix.api.dsm.DSMElement;
import com.syrenix.api.dsm.DSMException;
import com.syrenix.api.flexquery.DefaultFlexQueryRuntime;
import com.syrenix.api.flexquery.FlexQuery;
import com.syrenix.api.flexquery.FlexQueryException;
import com.syrenix.api.flexquery.FlexQueryRuntime;
import com.syrenix.api.generator.DefaultGOMContext;
import com.syrenix.api.generator.GOMElement;
import com.syrenix.api.generator.GeneratorContext;
import com.syrenix.api.generator.GeneratorException;
import com.syrenix.api.generator.ProgressIndicator;
import com.syrenix.api.template.TemplateLocation;
import com.syrenix.engine.RecordUtil;
import com.syrenix.engine.StringUtil;
import com.syrenix.model.QueryElement;

import java.util.Vector;

/**
 * The evaluation context of a generator run, the GOM context of its expressions: a stack of the
 * records whose scope was entered (the top one is the context element) over the FlexQuery run.
 */
public class EvalContext extends DefaultGOMContext
{
  private static final String conditionLabel = "at Condition Expression";

  final DocumentGenerator generator;
  /**
   * The context of the template element that runs now.
   */
  ElementContext elementContext;
  /** The key tuples bound while link targets are counted. */
  final BindingContext bindings = new BindingContext();

  private final FlexQueryRuntime evaluator = new DefaultFlexQueryRuntime(this);
  private final Vector scopes = new Vector();

  EvalContext(DocumentGenerator generator)
  {
    this.generator = generator;
  }

  public GOMElement getContextElement()
  {
    return scopes.isEmpty() ? null : (GOMElement)scopes.lastElement();
  }

  public GOMElement getCurrentElement()
  {
    return getContextElement();
  }

  public ProgressIndicator getProgressIndicator()
  {
    return generator.getProgressIndicator();
  }

  public GOMElement createElement(DSMElement elem)
  {
    return elem != null ? new ElementRecord(elem) : null;
  }

  public DSM getDsm()
  {
    return generator.dsm;
  }

  public GeneratorContext getEnvironment()
  {
    return generator;
  }

  /**
   * The context element as a record.
   */
  public ElementRecord getContext()
  {
    return (ElementRecord)getContextElement();
  }

  /**
   * The element that the query gives; null when it gives none or one not of the type (null:
   * any type).
   */
  public ElementRecord evaluateElement(FlexQuery query, String type) throws FlexQueryException, DSMException
  {
    Object value = evaluator.evaluate(query);
    ElementRecord record = value instanceof DSMElement ? new ElementRecord((DSMElement)value)
                           : value instanceof GOMElement ? new ElementRecord(((GOMElement)value).getDSMElement()) : null;
    return record != null && (type == null || record.matches(type)) ? record : null;
  }

  /**
   * The link targets of the run.
   */
  public HyperlinkSetFactory getSetFactory()
  {
    return generator.setFactory;
  }

  public FlexQueryRuntime getEvaluator()
  {
    return evaluator;
  }

  /**
   * Enters the scope of the record unless it is the context element already. True when it did;
   * endScope then leaves it.
   */
  public boolean enterScope(ElementRecord record)
  {
    GOMElement top = getContextElement();
    if (top != null && top.getDSMElement() == record.getDSMElement()) return false;
    scopes.add(record);
    return true;
  }

  public void endScope()
  {
    scopes.remove(scopes.size() - 1);
  }

  public boolean matchesQuery(FlexQuery query, TemplateLocation host) throws GeneratorException
  {
    try
    {
      return RecordUtil.toBoolean(evaluator.evaluate(query)).booleanValue();
    }
    catch (FlexQueryException qe)
    {
      throw FlexQueryRegistry.toGeneratorException(qe, host, conditionLabel);
    }
  }

  /**
   * The value as text; never null.
   */
  public String evaluateString(FlexQuery query) throws FlexQueryException
  {
    return RecordUtil.toString(evaluator.evaluate(query));
  }

  /**
   * Evaluates the query with the record as the context element.
   */
  public Object evaluate(FlexQuery query, ElementRecord record) throws FlexQueryException
  {
    boolean entered = enterScope(record);
    try
    {
      return evaluator.evaluate(query);
    }
    finally
    {
      if (entered) endScope();
    }
  }

  /**
   * The value of the query under the key in the nearest context that has one.
   */
  Object getVar(String key) throws SyreNixException
  {
    for (ElementContext ctx = elementContext; ctx != null; ctx = ctx.parent)
    {
      QueryElement qry = (QueryElement)ctx.queries.lookup(key);
      if (qry == null) continue;
      if (qry.isEnabled() && qry.isDefined()) return qry.getValue();
      break;
    }
    throw new GeneratorException(StringUtil.format(GeneratorConstants.ERROR_NO_SUCH_VARIABLE, key));
  }
}
