/*
 * Adds a findPackage query function that takes one string in GOM scope. It looks up a package by
 * that name through the DSMContext and wraps the result as a GOM element.
 */
package com.syrenix.javadoc.doclet;

import com.syrenix.api.SyreNixException;
import com.syrenix.api.flexquery.FlexQueryRuntime;
import com.syrenix.api.flexquery.FunctionRegistry;
import com.syrenix.api.flexquery.FunctionArgument;
import com.syrenix.api.generator.GOMContext;
import com.syrenix.api.flexquery.AbstractFlexQuery;

public final class FindPackageFunction extends AbstractFlexQuery {

  public static void register(FunctionRegistry flexQuery) {

    flexQuery.addFunction("findPackage", new FunctionArgument[] {
        ElementKinds.stringArg
      }, ArgTypes.gomScope, new FindPackageFunction());

  }

  public Object evaluate(FlexQueryRuntime context) throws SyreNixException {

    GOMContext gomCtx = (GOMContext) context.getContext();
    // The DSM must be a DSMContext; any other kind fails this cast.
    DSMContext jdocCtx = (DSMContext) gomCtx.getDsm();
    return gomCtx.createElement(jdocCtx.findPackage((String) arguments[0].evaluate(context)));
  }
}
