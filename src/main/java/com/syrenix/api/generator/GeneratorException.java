package com.syrenix.api.generator;

import com.syrenix.api.SyreNixException;
import com.syrenix.api.flexquery.FlexQueryException;
import com.syrenix.api.template.TemplateLocation;
import com.syrenix.engine.StringUtil;

/**
An exception for Generator, thrown if an error occurs during document generation
process.
<P>
It may contain information about the location inside the template
where the problem has originated, as well as an additional detail message.
 */
public class GeneratorException extends SyreNixException {

  /**
   * Part of the template where error occurred.
   */
  private TemplateLocation location = null;

  /**
   * A message or expression, or some String containing more information.
   * Optional.
   */
  private String detail = null;

  public GeneratorException(String message) {
    super(message);
  }

  public GeneratorException(String message, TemplateLocation where) {
    super(message);
    this.location = where;
  }

  /**
   * Constructor with some additional textual info (e.g. an expression that
   * caused the error).
   */
  public GeneratorException(String message, TemplateLocation where, String detail) {
    super(message);
    this.location = where;
    this.detail = detail;
  }

  public GeneratorException(String message, Throwable ex) {
    super(message, ex);
  }

  public GeneratorException(String message, Throwable ex, TemplateLocation where) {
    super(message, ex);
    this.location = where;
  }

  /**
   * Wrap-up constructor
   * @param where Location where the exception occurred.
   */
  public GeneratorException(String message, GeneratorException ex, TemplateLocation where) {
    // The wrapped exception's message follows the new one after a newline.
    super(message + '\n' + ex.getMessage());

    messages.clear();
    // Order matters: the wrapped exception's messages come first, then this higher-level message.
    messages.add(ex);           // Add cause first
    messages.add(message);     // then high-level message

    // Takes the wrapped exception's own cause, so the cause chain skips the wrapper.
    cause = ex.cause;

    this.location = where;
  }

  /**
   * Wrap-up constructor, that takes error string message as an additional parameter
   * ("wrapper" message).
   * @param where Location where the exception occurred
   * @param message the wrapper message
   */
  public GeneratorException(String message, SyreNixException ex, TemplateLocation where) {
    super(message + '\n' + ex.getTitle() + '\n' + ex.getMessage());

    messages.clear();
    // The list holds the wrapped exception's title, then the exception, then the wrapper message,
    // in that order.
    messages.add(ex.getTitle());

    messages.add(ex);
    messages.add(message);

    // The cause is the innermost throwable rather than the wrapped exception itself.
    cause = ex.getOriginalThrowable();

    this.location = where;
  }

  /**
   * Constructor that takes a Generator exception and sets the location
   * of the template and the detail message.
   */
  public GeneratorException(GeneratorException ex, TemplateLocation where, String detail) {
    super(ex.getMessage());

    // The message list is shared by reference, so later additions on either exception show in
    // both.
    this.messages  = ex.messages;
    this.cause = ex.cause;

    this.location = where;
    this.detail = detail;
  }

  /**
   * Wrap-up constructor, which takes <I>wrapper</I> message as an additional parameter.
   * @param ex Exception to be wrapped.
   * @param where template location
   * @param wrapper the <I>wrapper</I> message, if needed.
   */
  public GeneratorException(SyreNixException ex, TemplateLocation where, String wrapper) {
    super(ex);

    location = where;

    // A FlexQueryException takes the wrapper as its context, changing the wrapped exception
    // itself; a null wrapper leaves any existing context in place.
    if (ex instanceof FlexQueryException)  {
      if (wrapper != null)
        ((FlexQueryException)ex).context = wrapper;
    }
    else
      detail = wrapper; // Use the wrapper message instead
  }

  public GeneratorException(SyreNixException ex, TemplateLocation where) {
    super(ex);
    this.location = where;
  }

  public GeneratorException(SyreNixException ex, String wrapper) {
    super(ex);

    if (ex instanceof FlexQueryException)  {
      if (wrapper != null)
        ((FlexQueryException)ex).context = wrapper;
    }
    else
      detail = wrapper; // Use the wrapper message instead
  }


  public GeneratorException(SyreNixException ex) {
    super(ex);
  }

  public GeneratorException(Throwable ex, TemplateLocation where, String detail) {
    super(ex);
    this.location = where;
    this.detail = detail;
  }

  public TemplateLocation getTemplate() {
    return location;
  }

  public String getDetail() {
    return detail;
  }

  public String getTitle() {
    return "Generator Exception:";
  }

  public void appendIndentedMessages(StringBuffer buf, int indent) {
    super.appendIndentedMessages(buf, indent);

    // With a location, the detail sits inside the trace block ahead of the trace; without one,
    // only the detail is written.
    if (location != null) {
      String line = StringUtil.repeat('-', indent);
      buf.append('\n').append(line);
      buf.append('\n').append("Template Location Trace:");
      buf.append('\n').append(line);

      if (detail != null)
        buf.append('\n').append(detail);

      buf.append('\n').append(location.getLocationTrace());
    }
    else
      if (detail != null)
        buf.append('\n').append(detail);
  }

}
