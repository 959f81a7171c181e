package com.syrenix.conversion;

import com.syrenix.impl.functions.TypeConstants;
import com.syrenix.engine.ArrayEnumeration;
import com.syrenix.engine.IteratorEnumeration;
import com.syrenix.engine.RecordUtil;
import com.syrenix.engine.SingletonEnumeration;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * Function: toEnum(value)
 * Converts the argument to Enumeration value.
 * If the argument value is already Enumeration, returns it unchanged.
 * If the argument is array, Vector, Iterator, Collection or Map,
 * creates enumeration over its elements (the values for a Map).
 * Other values are converted into one item enumeration.
 * Returns RecordUtil.EMPTY_ENUMERATION if the argument isn't defined.
 */
public final class ToEnumFunction extends com.syrenix.api.flexquery.AbstractFlexQuery
{
   public ToEnumFunction()
   {
      super(ENUMERATION_TYPE);
   }

   public static void registerToEnum(com.syrenix.api.flexquery.FunctionRegistry defs)
   {
      defs.addFunction("toEnum",
             new com.syrenix.api.flexquery.FunctionArgument[]{ TypeConstants.VALUE_ARG },
             null, new ToEnumFunction());
   }

   public Object evaluate(com.syrenix.api.flexquery.FlexQueryRuntime context) throws com.syrenix.api.SyreNixException
   {
      Object value = this.arguments[0].evaluate(context);

      Enumeration e;

      // Order matters: an Enumeration is passed through unchanged, and Vector is tested before
      // Collection so its own elements() is used instead of an iterator wrapper.
      if (value instanceof Enumeration)
         e = (Enumeration) value;
      else if (value instanceof Object[])
      {
         Object[] arr = (Object[]) value;
         // Array items and a lone value are retained before enumeration. Items reached through a
         // Vector, Iterator, Collection or Map are not.
         com.syrenix.api.util.Retainable.retainValues(arr);
         e = new ArrayEnumeration(arr);
      }
      else if (value instanceof Vector)
         e = ((Vector) value).elements();
      else if (value instanceof Iterator)
         e = new IteratorEnumeration((Iterator)value);
      else if (value instanceof Collection)
         e = new IteratorEnumeration(((Collection)value).iterator());
      else if (value instanceof Map)
         e = new IteratorEnumeration(((Map)value).values().iterator());
      else
      {
         // Null yields the shared empty enumeration, never a one-item enumeration holding null.
         if (value != null)
         {
            com.syrenix.api.util.Retainable.retainValue(value);
            e = new SingletonEnumeration(value);
         }
         else
            e = RecordUtil.EMPTY_ENUMERATION;
      }
      return e;
   }
}
