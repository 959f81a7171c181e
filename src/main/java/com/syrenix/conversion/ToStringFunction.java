/*
 * Defines the toString query function, registered with one value argument, whose evaluate turns
 * any value into a String by checking its type in order. Strings pass through unchanged and
 * Numbers lose a trailing ".0". Object arrays are joined item by item, and any other value uses
 * its own toString.
 */
package com.syrenix.conversion;

import com.syrenix.impl.functions.TypeConstants;
import com.syrenix.engine.StringUtil;

/**
 * Function: toString(value)
 * Converts the argument to string value.
 * Converts arrays into one string consisting of
 * stringified non-null items separated by spaces.
 * Returns empty string if the argument isn't defined.
 */
public final class ToStringFunction extends com.syrenix.api.flexquery.StringFlexQuery
{
   public static void registerToString(com.syrenix.api.flexquery.FunctionRegistry defs)
   {
      defs.addFunction("toString",
             new com.syrenix.api.flexquery.FunctionArgument[]{ TypeConstants.VALUE_ARG },
             null, new ToStringFunction());
   }

   public Object evaluate(com.syrenix.api.flexquery.FlexQueryRuntime context) throws com.syrenix.api.SyreNixException
   {
      Object arg = this.arguments[0].evaluate(context);

      String str;

      if (arg instanceof String)
         str = (String) arg;
      else if (arg == null)
      {
         str = StringUtil.EMPTY;
      }
      else if (arg instanceof java.lang.Number)
      {
         str = arg.toString();
         // Example: Double 3.0 prints "3.0" and becomes "3"; 3.5 stays "3.5"; Integer 10 has no
         // ".0" and is unchanged.
         if (str.endsWith(".0"))
            str = str.substring(0, str.length()-2);
      }
      else if (arg instanceof Object[])
      {
         Object[] arr = (Object[]) arg;
         int len = arr.length;
         StringBuffer sb = new StringBuffer();
         int items = 0;
         for (int i = 0; i < len; i++)
         {
            Object item = arr[i];
            if (item != null)
            {
               String s = item.toString();
               if (item instanceof java.lang.Number && s.endsWith(".0"))
                  s = s.substring(0, s.length()-2);  // remove .0 extension of doubles
               // Items with empty text are skipped as well as nulls, so separators never double:
               // ["a", null, "", 2.0] gives "a 2".
               if (s.length() > 0)
               {
                  // The items counter, not the index i, decides the separator, so skipped leading
                  // entries add no leading space.
                  if (items > 0)
                     sb.append(' ');
                  sb.append(s);
                  items++;
               }
            }
         }
         str = sb.toString();
      }
      else
      {
         str = arg.toString();
      }
      return str;
   }
}
