/*
 * Defines the toDate query function: registerToDate adds it under that name with one value
 * argument, and evaluate passes the evaluated argument to RecordUtil.toDate. That helper alone
 * decides how each value becomes a Date.
 */
package com.syrenix.conversion;

import com.syrenix.impl.functions.TypeConstants;
import com.syrenix.api.flexquery.DateFlexQuery;
import com.syrenix.engine.RecordUtil;

/**
 * Function: toDate(value)
 * Converts the argument to Date value.
 */
public final class ToDateFunction extends DateFlexQuery
{
   public static void registerToDate(com.syrenix.api.flexquery.FunctionRegistry defs)
   {
      defs.addFunction("toDate",
             new com.syrenix.api.flexquery.FunctionArgument[]{ TypeConstants.VALUE_ARG },
             null, new ToDateFunction());
   }

   public Object evaluate(com.syrenix.api.flexquery.FlexQueryRuntime context) throws com.syrenix.api.SyreNixException
   {
      return RecordUtil.toDate(this.arguments[0].evaluate(context));
   }
}
