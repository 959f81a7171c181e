package com.syrenix.javadoc.doclet;

import com.syrenix.api.SyreNixException;
import com.syrenix.api.flexquery.EvalContext;
import com.syrenix.api.flexquery.FlexQuery;
import com.syrenix.api.flexquery.FunctionParam;
import com.syrenix.api.flexquery.SimpleFunction;
import com.syrenix.api.template.TemplateParamContext;

public final class GetOptionFunction extends SimpleFunction {
  public GetOptionFunction() {
    super(DEFAULT_FLAGS);
  }

  /**
   * Registered in template scope rather than generator scope, with one string argument.
   */
  public static void register(FlexQuery fq) {
    fq.addFunction("getOption", new FunctionParam[] {
        ElementKinds.stringArg
      }, ArgTypes.templateScope, new GetOptionFunction());
  }

  /**
   * Returns null when the template context carries no DSM context. Otherwise it looks up the
   * option named by the string argument.
   */
  public Object evaluate(EvalContext evalContext) throws SyreNixException {
    TemplateParamContext context = (TemplateParamContext) evalContext.getContext();
    DSMContext jc = (DSMContext) context.getDSMContext();
    if (jc == null) {
      return null;
    }
    else
      return jc.getOption((String) args[0].evaluate(evalContext));
  }
}
