package com.syrenix.element.table;

import com.syrenix.api.SyreNixException;
import com.syrenix.api.flexquery.AbstractFlexQuery;
import com.syrenix.api.flexquery.FlexQueryContext;
import com.syrenix.api.flexquery.FlexQueryOperator;
import com.syrenix.api.flexquery.FlexQueryProperty;
import com.syrenix.api.flexquery.FlexQueryRuntime;
import com.syrenix.api.flexquery.FunctionArgument;
import com.syrenix.api.flexquery.FunctionRegistry;
import com.syrenix.api.generator.GOMContext;
import com.syrenix.api.generator.GOMElement;
import com.syrenix.api.template.TemplateParamContext;
import com.syrenix.engine.RecordUtil;

/**
 * The FlexQuery functions and properties of the generator object model:
 * <UL>
 *  <LI> <CODE>name</CODE>, <CODE>value</CODE>: the name and the value of a GOM element;
 *  <LI> <CODE>getAttrValue(name)</CODE>: the value of an attribute of the context element;
 *  <LI> <CODE>getVar(key)</CODE>: the value of the query under the key in the nearest scope;
 *  <LI> <CODE>getParam(name)</CODE>: the value of a template parameter.
 * </UL>
 * A value or attribute for which the template defines a formula is calculated.
 */
final class GOMFunctions extends AbstractFlexQuery
{
  private static final int ATTR_VALUE = 0, VAR = 1, PARAM = 2;

  private final int function;

  private GOMFunctions(int function)
  {
    this.function = function;
  }

  static void register(FunctionRegistry registry)
  {
    FunctionArgument[] name = {new FunctionArgument("name", STRING_TYPE)};
    registry.addFunction("getAttrValue", name, GeneratorConstants.GOM_CONTEXT_CLASSES, new GOMFunctions(ATTR_VALUE));
    registry.addFunction("getVar", new FunctionArgument[] {new FunctionArgument("key", STRING_TYPE)},
                         GeneratorConstants.GOM_CONTEXT_CLASSES, new GOMFunctions(VAR));
    registry.addFunction("getParam", name, GeneratorConstants.TEMPLATE_PARAM_CLASSES, new GOMFunctions(PARAM));
    registry.addFunction("getParam", name, GeneratorConstants.GOM_CONTEXT_CLASSES, new GOMFunctions(PARAM));
    registry.addProperties(GeneratorConstants.GOM_CONTEXT_CLASSES, GOMElement.CLASS, new FlexQueryProperty[] {
      new FlexQueryProperty("name", STRING_TYPE, new Property(false)),
      new FlexQueryProperty("value", OBJECT_TYPE, new Property(true))});
  }

  public Object evaluate(FlexQueryRuntime runtime) throws SyreNixException
  {
    FlexQueryContext ctx = runtime.getContext();
    String name = RecordUtil.toString(evaluateArgument(runtime, 0));
    if (function == PARAM)
      return ((DocumentGenerator)(ctx instanceof GOMContext ? ((GOMContext)ctx).getEnvironment()
                                  : ((TemplateParamContext)ctx).getEnvironment())).getParam(name);
    EvalContext context = (EvalContext)ctx;
    if (function == VAR) return context.getVar(name);
    ElementRecord record = (ElementRecord)context.getContextElement();
    return record != null ? record.getAttrValue(name, context) : null;
  }

  private static final class Property extends FlexQueryOperator
  {
    private final boolean value;

    Property(boolean value)
    {
      this.value = value;
    }

    public Object apply(FlexQueryContext context, Object target) throws SyreNixException
    {
      GOMElement element = (GOMElement)target;
      if (!value) return element.getDSMElement().getName();
      if (element instanceof ElementRecord && context instanceof EvalContext)
        return ((ElementRecord)element).getValue((EvalContext)context);
      return element.getDSMElement().getValue();
    }
  }
}
