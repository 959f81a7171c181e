package com.syrenix.javadoc.doclet;

import com.syrenix.api.SyreNixException;
import com.syrenix.api.flexquery.EvalContext;
import com.syrenix.api.flexquery.FlexQuery;
import com.syrenix.api.flexquery.FunctionParam;
import com.syrenix.api.flexquery.OverloadedFunction;
import com.syrenix.api.generator.GOMContext;
import com.syrenix.api.generator.GOMElement;
import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.Doc;
import com.sun.javadoc.Type;

public final class IsIncludedFunction extends OverloadedFunction {

  /**
   * Overload 0 takes no parameters and tests the context element; overload 1 tests the element
   * passed in.
   */
  public static void register(FlexQuery fq) {
    fq.addFunction("isIncluded", new FunctionParam[][] {
        null, new FunctionParam[] {
          ElementKinds.elementArg
        }
      }, ArgTypes.gomScope, new IsIncludedFunction());
  }

  public Object evaluate(EvalContext evalContext) throws SyreNixException {

    GOMElement element;
    GOMContext context = (GOMContext) evalContext.getContext();
    if (overloadIndex == 0)
      element = context.getContextElement();
    else
      element = (GOMElement) args[0].evaluate(evalContext);

    if (element != null) {
      Object id = element.getId();
      if (id instanceof Doc) {
        return ((Doc) id).isIncluded() ? Boolean.TRUE : Boolean.FALSE;
      }
      else if (id instanceof Type) {
        ClassDoc dc = ((Type) id).asClassDoc();
        return dc != null && dc.isIncluded() ? Boolean.TRUE : Boolean.FALSE;
      }
    }
    return Boolean.FALSE;
  }

}
