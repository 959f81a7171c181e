/*
 * Defines the toNumber query function: registerToNumber adds it under that name with one value
 * argument, and evaluate passes the evaluated argument to RecordUtil.toNumber. That helper alone
 * decides how each value becomes a Number, including the undefined case.
 */
package com.syrenix.conversion;

import com.syrenix.impl.functions.TypeConstants;
import com.syrenix.api.flexquery.NumberFlexQuery;
import com.syrenix.engine.RecordUtil;

/**
 * Function: toNumber(value)
 * Converts the argument to Number value.
 */
public final class ToNumberFunction extends NumberFlexQuery
{
   public static void registerToNumber(com.syrenix.api.flexquery.FunctionRegistry defs)
   {
      defs.addFunction("toNumber",
             new com.syrenix.api.flexquery.FunctionArgument[]{ TypeConstants.VALUE_ARG },
             null, new ToNumberFunction());
   }

   public Object evaluate(com.syrenix.api.flexquery.FlexQueryRuntime context) throws com.syrenix.api.SyreNixException
   {
      return RecordUtil.toNumber(this.arguments[0].evaluate(context));
   }
}
