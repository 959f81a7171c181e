package com.syrenix.conversion;

import com.syrenix.impl.functions.TypeConstants;
import com.syrenix.engine.RecordUtil;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * Function: toVector(value)
 * Converts the argument to Vector value.
 * If the argument is Vector, the function returns it unchanged.
 * If the argument is array, Enumeration, Iterator, Collection or Map,
 * creates Vector and fills it with its elements (the values for a Map).
 * Other values are converted into one element vector.
 * Returns empty vector if the argument isn't defined.
 */
public final class ToVectorFunction extends com.syrenix.api.flexquery.AbstractFlexQuery
{
   public ToVectorFunction()
   {
      super(VECTOR_TYPE);
   }

   public static void registerToVector(com.syrenix.api.flexquery.FunctionRegistry defs)
   {
      defs.addFunction("toVector",
             new com.syrenix.api.flexquery.FunctionArgument[]{ TypeConstants.VALUE_ARG },
             null, new ToVectorFunction());
   }

   public Object evaluate(com.syrenix.api.flexquery.FlexQueryRuntime context) throws com.syrenix.api.SyreNixException
   {
      Object value = this.arguments[0].evaluate(context);

      Vector v;

      // A Vector argument is returned as the same object, so later changes to the result also
      // change the argument.
      if (value instanceof Vector)
         v = (Vector) value;
      else if (value instanceof Object[])
      {
         Object[] arr = (Object[]) value;
         int len = arr.length;
         // Presizes only above 10, the default Vector capacity. For example, 25 items allocate
         // exactly 25 slots instead of growing.
         v = (len > 10)? new Vector(len): new Vector();
         for (int i = 0; i < len; i++)
         {
            Object obj = arr[i];
            // Array and Enumeration items are retained one by one. Collection and Map values are
            // copied without retaining.
            com.syrenix.api.util.Retainable.retainValue(obj);
            v.add(obj);
         }
      }
      else if (value instanceof Enumeration)
      {
         v = new Vector();
         Enumeration e = (Enumeration)value;
         // This drains the Enumeration, so the caller's enumeration is exhausted afterwards.
         while (e.hasMoreElements())
         {
            Object obj = e.nextElement();
            com.syrenix.api.util.Retainable.retainValue(obj);
            v.add(obj);
         }
      }
      else if (value instanceof Iterator)
      {
         v = RecordUtil.toVector((Iterator)value);
      }
      else if (value instanceof Collection)
      {
         v = new Vector((Collection)value);
      }
      else if (value instanceof Map)
      {
         v = new Vector(((Map)value).values());
      }
      else
      {
         v = new Vector();
         // Null gives an empty vector. Any other single value is retained if Retainable and
         // becomes a one-element vector.
         if (value != null)
         {
            if (value instanceof com.syrenix.api.util.Retainable)
               ((com.syrenix.api.util.Retainable)value).retain();
            v.add(value);
         }
      }
      return v;
   }
}
