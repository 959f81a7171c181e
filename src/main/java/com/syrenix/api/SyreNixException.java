/*
 * A checked exception that keeps, besides its Exception message, a Vector of message parts mixing
 * plain Strings and nested SyreNixExceptions. It also keeps an underlying Throwable in its own
 * cause field rather than in Exception's cause. The wrapping constructors store the nested
 * exception object itself, so appendMessages and appendIndentedMessages can walk the nesting
 * recursively to build multi-line text. toString uses the indented form with an 80-column rule.
 * getRootException searches the nesting for one with a non-null getTemplate, which only subclasses
 * can supply, because this class returns null.
 */
package com.syrenix.api;

import com.syrenix.engine.StringUtil;

import java.util.Vector;

/**
 * Base class for SyreNix exceptions
 */
public class SyreNixException extends Exception
{
	protected SyreNixException()
	{
	}

	public SyreNixException(String message)
	{
		super(message);
		messages = new Vector();
		messages.add(message);
	}

   public SyreNixException(Throwable cause)
   {
      super(cause.toString());
      this.messages = new Vector();
      this.messages.add(this.getMessage());
      this.cause = cause;
   }

	public SyreNixException(SyreNixException e)
	{
		super(e.getMessage());
		this.messages = new Vector();
		// Stores the exception object rather than its text, so the append methods recurse into it
		// and getRootException can search it.
		this.messages.add(e);
		// Copies the wrapped exception's cause so getOriginalThrowable returns the innermost
		// Throwable, not the wrapper.
		this.cause = e.cause;
	}

   public SyreNixException(String message, Throwable cause)
   {
      // Example: message "Load failed" with cause IOException("x") gives "Load
      // failed\njava.io.IOException: x"; a null cause leaves just "Load failed".
      super(cause != null? message + '\n' + cause.toString(): message);
      this.messages = new Vector();
      this.messages.add(this.getMessage());
      this.cause = cause;
   }

	public SyreNixException(String message, SyreNixException cause)
	{
		super(message + '\n' + cause.getMessage());
		this.messages = new Vector();
		// The nested exception goes first, so the outer message prints after the inner text in
		// both append methods.
		this.messages.add(cause);
		this.messages.add(message);
		this.cause = cause.cause;
	}

	/**
	 * Returns the heading used by toString()
	 */
	public String getTitle()
	{
		return "SyreNix Exception:";
	}

	public com.syrenix.api.template.TemplateLocation getTemplate()
	{
		return null;
	}

	/**
	 * Returns the first nested exception that has a template, or itself.
	 */
	public SyreNixException getRootException()
	{
		// Depth-first in Vector order: the first nested exception whose own root has a template
		// wins.
		for (int i = 0; i < messages.size(); i++)
		{
			Object e = messages.get(i);
			if (e instanceof SyreNixException)
			{
				SyreNixException root = ((SyreNixException)e).getRootException();
				if (root.getTemplate() != null)
					return root;
			}
		}
		return this;
	}

	public String getDetail()
	{
		return null;
	}

	public void appendMessages(StringBuffer buf)
	{
		for (int i = 0; i < messages.size(); i++)
		{
			Object m = messages.get(i);
			if (m instanceof SyreNixException)
			{
				SyreNixException ex = (SyreNixException) m;
				ex.appendMessages(buf);
				// The detail text is appended only in this flat form; appendIndentedMessages does
				// not add getDetail.
				String d = ex.getDetail();
				if (d != null)
					buf.append('\n').append(d);
			}
			else
			{
				// The newline is added only between parts, so the text never starts with a blank
				// line.
				if (buf.length() > 0)
					buf.append('\n');
				buf.append(m.toString());
			}
		}
	}

	public String getMessageText()
	{
		StringBuffer buf = new StringBuffer();
		appendMessages(buf);
		return buf.toString();
	}

	public void appendIndentedMessages(StringBuffer buf, int lineLength)
	{
		SyreNixException prev = null;
		for (int i = 0; i < messages.size(); i++)
		{
			Object m = messages.get(i);
			if (buf.length() > 0)
				buf.append('\n');

			if (m instanceof SyreNixException)
			{
				prev = (SyreNixException) m;
				prev.appendIndentedMessages(buf, lineLength);
			}
			else
			{
				// A dash rule separates a nested exception's text from the plain message after it.
				// Example: with parts [inner, "Saving"] and lineLength 5, the text becomes
				// "inner\n-----\nSaving".
				if (prev != null)
				{
					StringUtil.appendRepeated(buf, '-', lineLength);
					buf.append('\n');
					prev = null;
				}
				buf.append(m.toString());
			}
		}
	}

	public String getIndentedMessageText(int lineLength)
	{
		StringBuffer buf = new StringBuffer();
		appendIndentedMessages(buf, lineLength);
		return buf.toString();
	}

   public Throwable getOriginalThrowable()
   {
      return cause;
   }

   public String toString()
   {
      return getTitle() + '\n' + this.getIndentedMessageText(80);
   }

	protected Vector messages = null;
	protected Throwable cause = null;
}
