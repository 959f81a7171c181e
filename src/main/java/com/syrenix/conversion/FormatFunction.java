package com.syrenix.conversion;

import com.syrenix.engine.StringUtil;

import java.text.DecimalFormat;

/**
 * Function: format(number) or format(number, pattern)
 * Convert the number to string according to the given pattern.
 * If pattern argument is omitted, uses pattern: #,##0.00
 *
 * Throws exception if the given pattern is illegal.
 */
public final class FormatFunction extends com.syrenix.api.flexquery.StringFlexQuery
{
   public static void registerFormat(com.syrenix.api.flexquery.FunctionRegistry defs)
   {
      com.syrenix.api.flexquery.FunctionArgument numberArg = new com.syrenix.api.flexquery.FunctionArgument("value", NUMBER_TYPE);
      com.syrenix.api.flexquery.FunctionArgument[] oneArg = new com.syrenix.api.flexquery.FunctionArgument[]{ numberArg };
      com.syrenix.api.flexquery.FunctionArgument[] twoArgs = new com.syrenix.api.flexquery.FunctionArgument[]{ numberArg,
                                      new com.syrenix.api.flexquery.FunctionArgument("pattern", STRING_TYPE) };

      // Both variants map to one FormatFunction, so evaluate tells them apart by argumentCount.
      defs.addFunction("format", new com.syrenix.api.flexquery.FunctionArgument[][]{ oneArg, twoArgs }, null, new FormatFunction());
   }

   public Object evaluate(com.syrenix.api.flexquery.FlexQueryRuntime context) throws com.syrenix.api.SyreNixException
   {
      // A non-Number argument fails here with ClassCastException.
      Number num = (Number) this.arguments[0].evaluate(context);
      // An undefined number gives an undefined result.
      if (num == null)
         return null;

      String pattern;
      if (this.argumentCount > 1)
         pattern = evaluateString(context, 1);
      else
         pattern = StringUtil.EMPTY;

      // An omitted or empty pattern falls back to #,##0.00. In a locale using comma grouping,
      // 1234.5 becomes 1,234.50.
      if (StringUtil.isEmpty(pattern))
         pattern = "#,##0.00";

      // A new DecimalFormat is built on each call. An illegal pattern's IllegalArgumentException
      // is rethrown as SyreNixException quoting the pattern.
      try
      {
         return new DecimalFormat(pattern).format(num);
      }
      catch (IllegalArgumentException e)
      {
         throw new com.syrenix.api.SyreNixException(StringUtil.format("Invalid pattern \"%1%\"\n%2%", pattern, e.getMessage()));
      }
   }
}
