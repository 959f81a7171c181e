/*
 * Defines the toInt query function: registerToInt adds it under that name with one value argument,
 * and evaluate passes the evaluated argument to RecordUtil.toInt. That helper alone decides how
 * each value becomes an integer.
 */
package com.syrenix.conversion;

import com.syrenix.impl.functions.TypeConstants;

/**
 * Function: toInt(value)
 * Converts the argument to integer value.
 */
public final class ToIntFunction extends com.syrenix.api.flexquery.IntegerFlexQuery
{
   public static void registerToInt(com.syrenix.api.flexquery.FunctionRegistry defs)
   {
      defs.addFunction("toInt",
             new com.syrenix.api.flexquery.FunctionArgument[]{ TypeConstants.VALUE_ARG },
             null, new ToIntFunction());
   }

   public Object evaluate(com.syrenix.api.flexquery.FlexQueryRuntime context) throws com.syrenix.api.SyreNixException
   {
      return com.syrenix.engine.RecordUtil.toInt(this.arguments[0].evaluate(context));
   }
}
