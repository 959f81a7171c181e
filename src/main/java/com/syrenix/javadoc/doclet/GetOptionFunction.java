/*
 * Adds a getOption query function taking one string in template scope. It returns that option's
 * value from the DSMContext held by the template context.
 */
package com.syrenix.javadoc.doclet;

import com.syrenix.api.SyreNixException;
import com.syrenix.api.flexquery.FlexQueryRuntime;
import com.syrenix.api.flexquery.FunctionRegistry;
import com.syrenix.api.flexquery.FunctionArgument;
import com.syrenix.api.flexquery.AbstractFlexQuery;
import com.syrenix.api.template.TemplateParamContext;

public final class GetOptionFunction extends AbstractFlexQuery {
  public GetOptionFunction() {
    super(OBJECT_TYPE);
  }

  public static void register(FunctionRegistry fq) {
    fq.addFunction("getOption", new FunctionArgument[] {
        ElementKinds.stringArg
      }, ArgTypes.templateScope, new GetOptionFunction());
  }

  public Object evaluate(FlexQueryRuntime evalContext) throws SyreNixException {
    TemplateParamContext context = (TemplateParamContext) evalContext.getContext();
    DSMContext jc = (DSMContext) context.getDsm();
    // With no DSM attached, the result is null and the argument is never evaluated.
    if (jc == null) {
      return null;
    }
    else
      return jc.getOption((String) arguments[0].evaluate(evalContext));
  }
}
