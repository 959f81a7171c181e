/*
 * Defines the toArray query function, registered under that name with one value argument and
 * declaring an object-array result. Evaluation hands the evaluated argument to
 * ArrayConverter.toArray, so that helper alone decides how each kind of value becomes an array.
 */
package com.syrenix.conversion;

import com.syrenix.impl.ArrayConverter;
import com.syrenix.impl.functions.TypeConstants;

/**
 * Function: toArray(value)
 * Converts the argument to array value.
 */
public final class ToArrayFunction extends com.syrenix.api.flexquery.AbstractFlexQuery
{
   public ToArrayFunction()
   {
      super(OBJECT_ARRAY_TYPE);
   }

   public static void registerToArray(com.syrenix.api.flexquery.FunctionRegistry defs)
   {
      defs.addFunction("toArray",
             new com.syrenix.api.flexquery.FunctionArgument[]{ TypeConstants.VALUE_ARG },
             null, new ToArrayFunction());
   }

   public Object evaluate(com.syrenix.api.flexquery.FlexQueryRuntime context) throws com.syrenix.api.SyreNixException
   {
      return ArrayConverter.toArray(this.arguments[0].evaluate(context));
   }
}
