package com.syrenix.api.flexquery;

import com.syrenix.api.SyreNixException;
import com.syrenix.engine.StringUtil;

/**
This exception class is thrown if an error occurs while parsing or
evaluating a FlexQuery expression.

<P>
Besides the message, an instance of this class may contain:

<UL>
  <LI><CODE>expression</CODE>: the expression which caused the error</LI>
  <LI><CODE>context</CODE>: description of the context of processing the expression</LI>
  <LI><CODE>location</CODE>: the location of the error in the expression
    (may be <CODE>null</CODE>)</LI>
  <LI><CODE>query</CODE>: the query in which the error occurred</LI>
</UL>

<P>
An instance of this class can be further wrapped into another exception - like
{@link com.syrenix.api.generator.GeneratorException} for additional context info.
 */
public class FlexQueryException extends SyreNixException {

  public static final int KIND_PARSE = 1;

  public static final int KIND_EVAL = 2;

  public static final int KIND_TYPE = 3;

  public static final int KIND_RUNTIME = 4;

  public String expression = null;
  public String context = null;
  public com.syrenix.api.util.SourceLocation location = null;
  public int errorCode = 0;
  public FlexQuery query = null;

  protected FlexQueryException() {};

  public FlexQueryException(String message) {
    super(message);
  }

  public FlexQueryException(String message, com.syrenix.api.util.SourceLocation location) {
    super(message);
    this.location = location;
  }

  public FlexQueryException(String message, String expression, com.syrenix.api.util.SourceLocation location) {
    super(message);
    this.expression = expression;
    this.location = location;
  }

  public FlexQueryException(String message, String expression, com.syrenix.api.util.SourceLocation location, int errorCode) {
    super(message);
    this.expression = expression;
    this.location = location;
    this.errorCode = errorCode;
  }

  public FlexQueryException(String message, String expression, com.syrenix.api.util.SourceLocation location, Throwable cause) {
    super(message, cause);
    this.expression = expression;
    this.location = location;
  }

  public FlexQueryException(String message, SyreNixException cause) {
    super(message, cause);
    if (cause instanceof FlexQueryException)  {
      // collapse similar exception messages
      FlexQueryException ex = (FlexQueryException) cause;
      // Discard the list the superclass built and chain the cause's messages before this one, so
      // nested FlexQuery errors read as one sequence rather than repeated titles.
      messages.clear();
      messages.addAll(ex.messages);
      messages.add(message);
      // The cause's error code is carried up; the other fields stay null until set.
      errorCode = ex.errorCode;
    }
  }

  public FlexQueryException(String message, String expression, com.syrenix.api.util.SourceLocation location, SyreNixException cause) {
    // Runs the collapsing constructor first, so expression and location come from the arguments,
    // never from the cause.
    this(message, cause);
    this.expression = expression;
    this.location = location;
  }

  public FlexQueryException(SyreNixException cause, FlexQuery query, String expression) {
    super(cause);
    this.query = query;
    this.expression = expression;
  }

  public FlexQueryException(SyreNixException cause, com.syrenix.api.util.SourceLocation location) {
    super(cause);
    this.location = location;
  }



  public String getTitle() {
    return "FlexQuery Exception:";
  }

  public String getMessage() {
    // The context is prefixed on its own line, e.g. context "In filter" gives "In filter:\n"
    // followed by the message.
    return context != null ? context + ":\n"  + super.getMessage() : super.getMessage();
  }

  public void appendMessages(StringBuffer buf) {
    super.appendMessages(buf);
    if (context != null)
      buf.append('\n').append(context);
  }



  public void appendIndentedMessages(StringBuffer buf, int indent) {
    super.appendIndentedMessages(buf, indent);

    // The expression block is added only when the expression has non-blank text.
    if (StringUtil.hasText(expression)) {
      String line = StringUtil.repeat('-', indent);
      // On an empty buffer a leading dashed line opens the block; indent sets its length, e.g. 4
      // gives "----".
      if (buf.length() == 0)
        buf.append('\n').append(line);
      // Without a context the heading falls back to a fixed phrase.
      buf.append('\n').append(context != null ? context : "When processing expression").append(':');
      buf.append('\n').append(line);
      buf.append('\n').append(expression.trim());
    }
  }



}
