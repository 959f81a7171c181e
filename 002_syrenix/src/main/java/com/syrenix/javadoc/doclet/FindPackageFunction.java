package com.syrenix.javadoc.doclet;

import com.syrenix.api.SyreNixException;
import com.syrenix.api.flexquery.EvalContext;
import com.syrenix.api.flexquery.FlexQuery;
import com.syrenix.api.flexquery.FunctionParam;
import com.syrenix.api.generator.GOMContext;
import com.syrenix.api.generator.GOMFunction;

public final class FindPackageFunction extends GOMFunction {

  /**
   * Registers findPackage in generator scope with a single string parameter.
   */
  public static void register(FlexQuery flexQuery) {

    flexQuery.addFunction("findPackage", new FunctionParam[] {
        ElementKinds.stringArg
      }, ArgTypes.gomScope, new FindPackageFunction());

  }

  /**
   * The string argument is passed to DSMContext.findPackage as the package name, and the result is
   * wrapped as a generator element.
   */
  public Object evaluate(EvalContext context) throws SyreNixException {

    GOMContext gomCtx = (GOMContext) context.getContext();
    DSMContext jdocCtx = (DSMContext) gomCtx.getDSMContext();
    return gomCtx.createElement(jdocCtx.findPackage((String) args[0].evaluate(context)));
  }
}
