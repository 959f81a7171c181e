/*
 * Defines the toBoolean query function: registerToBoolean adds it under that name with one value
 * argument, and evaluate passes the evaluated argument to RecordUtil.toBoolean. That helper alone
 * decides how each value maps to a boolean.
 */
package com.syrenix.conversion;

import com.syrenix.impl.functions.TypeConstants;
import com.syrenix.api.flexquery.BooleanFlexQuery;

/**
 * Function: toBoolean(value)
 * Converts the argument to boolean value.
 */
public final class ToBooleanFunction extends BooleanFlexQuery
{
   public static void registerToBoolean(com.syrenix.api.flexquery.FunctionRegistry defs)
   {
      defs.addFunction("toBoolean",
         new com.syrenix.api.flexquery.FunctionArgument[]{ TypeConstants.VALUE_ARG },
         null, new ToBooleanFunction());
   }

   public Object evaluate(com.syrenix.api.flexquery.FlexQueryRuntime context) throws com.syrenix.api.SyreNixException
   {
      return com.syrenix.engine.RecordUtil.toBoolean(this.arguments[0].evaluate(context));
   }
}
