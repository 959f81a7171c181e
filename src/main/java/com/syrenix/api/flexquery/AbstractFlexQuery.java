package com.syrenix.api.flexquery;

import com.syrenix.api.SyreNixException;

/**
 * Base class for internal implementations of {@link FlexQuery} interface.
 */
public abstract class AbstractFlexQuery implements Cloneable, FlexQuery, FlexQueryTypes {

  private Class resultType;

  protected FlexQuery[] arguments;
  protected int argumentCount;

  public AbstractFlexQuery() {
    this.resultType = OBJECT_TYPE;
  }

  public AbstractFlexQuery(Class resultType) {
    this.resultType = resultType;
  }

  //

  /**
   * Returns a copy of this query with the given argument array.
   * <P>
   * Argument array will be substituted into the copy <I>by reference</I>,
   * so the new query will share this argument array with the caller.
   *
   * @param arguments an array of argument queries
   * @throws FlexQueryException if query cannot be cloned for some reason.
   */
  public final FlexQuery withArguments(FlexQuery[] arguments) throws FlexQueryException {
    // Shallow clone: fields other than the arguments are copied as they stand, and the arguments
    // array is shared, not copied.
    try {
      AbstractFlexQuery clone = (AbstractFlexQuery) clone();
      clone.arguments = arguments;
      // A null array fails here with NullPointerException.
      clone.argumentCount = arguments.length;
      return clone;
    }
    catch (CloneNotSupportedException ex) {
      // Reached only if a subclass's clone() throws, since this class implements Cloneable; only
      // the exception's text is kept.
      throw new FlexQueryException(ex.toString());
    }
  }

  //

  public com.syrenix.api.util.SourceLocation getLocation() {
    return null;
  }

  public Class getResultType() {
    return resultType;
  }

  /**
   * Default implementation that returns {@code false}.
   */
  public boolean isConstant(FlexQueryRuntime runtime) throws FlexQueryException {
    return false;
  }

  /**
   * Default implementation that returns this query (no additional simplification).
   */
  public FlexQuery simplify(FlexQueryRuntime runtime) throws FlexQueryException {
    return this;
  }


  /**
   * Utility method that calculates values of all arguments of operator.
   */
  public final Object[] evaluateArguments(FlexQueryRuntime runtime) throws SyreNixException  {
    // Arguments are evaluated in index order; a count of zero gives an empty array, and the first
    // failure stops the rest.
    Object[] vals = new Object[argumentCount];
    for (int i = 0; i < argumentCount; i++ )
      vals[i] = arguments[i].evaluate(runtime);
    return vals;
  }

  /** Utility method that returns value of an argument with a given index */
  public final Object evaluateArgument(FlexQueryRuntime runtime, int idx) throws SyreNixException  {
    return arguments[idx].evaluate(runtime);
  }

  /** Utility method that returns string value of argument with a given index */
  public final String evaluateString(FlexQueryRuntime runtime, int idx) throws SyreNixException  {
    return (String)arguments[idx].evaluate(runtime);
  }

  /** Utility method that returns integer value of argument with a given index */
  public final int evaluateInt(FlexQueryRuntime runtime, int idx) throws SyreNixException  {
    // A non-Number result throws ClassCastException and a null result throws NullPointerException;
    // evaluateBoolean behaves the same for Boolean.
    return ((Number)arguments[idx].evaluate(runtime)).intValue();
  }

  /** Utility method that returns boolean value of argument with given index */
  public final boolean evaluateBoolean(FlexQueryRuntime runtime, int idx) throws SyreNixException  {
    return ((Boolean)arguments[idx].evaluate(runtime)).booleanValue();
  }

}
