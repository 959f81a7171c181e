package com.syrenix.conversion;

import com.syrenix.impl.functions.TypeConstants;
import com.syrenix.api.util.Binary;

/**
 * Function: toBinary(value)
 * Converts the argument to Binary value.
 * If argument is already Binary, returned unchanged.
 * Other values are ignored and the function returns null.
 * Undefined arguments also converted into undefined value.
 */
public final class ToBinaryFunction extends com.syrenix.api.flexquery.AbstractFlexQuery
{
   public ToBinaryFunction()
   {
      super(BINARY_TYPE);
   }

   public static void registerToBinary(com.syrenix.api.flexquery.FunctionRegistry defs)
   {
      defs.addFunction("toBinary",
             new com.syrenix.api.flexquery.FunctionArgument[]{ TypeConstants.VALUE_ARG },
             null, new ToBinaryFunction());
   }

   public Object evaluate(com.syrenix.api.flexquery.FlexQueryRuntime context) throws com.syrenix.api.SyreNixException
   {
      Object arg = this.arguments[0].evaluate(context);

      // Only Binary passes. Strings, arrays and every other type give null, the same result as an
      // undefined argument, so the two cases cannot be told apart.
      if (arg instanceof Binary)
         return arg;
      else
         return null;
   }
}
