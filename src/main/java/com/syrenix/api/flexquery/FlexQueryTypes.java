/*
 * Gathers the class constants the query engine uses to declare and compare the value types that
 * queries pass and return, along with integer flag constants and a logical element name. Classes
 * such as AbstractFlexQuery implement this interface so they can use these names unqualified.
 */
package com.syrenix.api.flexquery;

import com.syrenix.api.util.Binary;

import java.awt.Rectangle;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.Vector;

/**
 * <B>INTERNAL USE ONLY!</B>
 *
 * <P>Interface with definitions of common classes used by the
 * {@link FlexQuery} engine to pass and return values.
 */
public interface FlexQueryTypes {
  public static final Class VOID_TYPE = Void.class;
  public static final Class STRING_TYPE = String.class;
  public static final Class NUMBER_TYPE = Number.class;
  public static final Class INTEGER_TYPE = Integer.class;
  public static final Class BOOLEAN_TYPE = Boolean.class;
  public static final Class DATE_TYPE = Date.class;
  public static final Class BINARY_TYPE = Binary.class;
  /**
   * AbstractFlexQuery takes this as its result type when no type is given, and ConstantFlexQuery
   * falls back to it for a null value.
   */
  public static final Class OBJECT_TYPE = Object.class;
  public static final Class OBJECT_ARRAY_TYPE = Object[].class;
  public static final Class VECTOR_TYPE = Vector.class;
  public static final Class MAP_TYPE = Map.class;
  public static final Class ENUMERATION_TYPE = Enumeration.class;

  public static final Class COMPARABLE_TYPE = Comparable.class;

  public static final Class FLEX_QUERY_TYPE = FlexQuery.class;
  public static final Class FLEX_VAR_TYPE = FlexVar.class;
  public static final Class ARGUMENT_LIST_TYPE = ArgumentList.class;

  public static final Class RECTANGLE_TYPE = Rectangle.class;

  public static final Class BOOLEAN_QUERY_TYPE =
      com.syrenix.api.flexquery.BooleanFlexQuery.class;

  /**
   * The flags are plain int values; FLAG_NONE, declared at the end, is zero.
   */
  public static final int FLAG_1 =  1;
  public static final int FLAG_2 =  2;
  public static final int FLAG_3 =  3;
  public static final int FLAG_4 =  4;
  public static final int FLAG_8 =  8;
  public static final int FLAG_16 = 16;


  /** Logical element name for string lists (sequences) */
  public static final String ELEMENT_NAME = "_element";

	public static final int FLAG_NONE = 0;

}
