package com.syrenix.api;

import com.syrenix.api.template.TemplateLocation;
import com.syrenix.b.TextUtils;

import java.util.Vector;

/**
 * Base exception whose messages form a tree. messages holds Strings and nested SyreNixExceptions
 * in insertion order, and findTemplateError, appendMessages and appendIndented walk it
 * recursively.
 */
public class SyreNixException extends Exception {
    protected Vector messages = null; // of String or SyreNixException
    protected Throwable cause = null;

    /**
     * Leaves messages null, so a subclass using this constructor must assign it before any message
     * method runs.
     */
    protected SyreNixException() {}

    public SyreNixException(String msg) {
        super(msg);
        messages = new Vector();
        messages.add(msg);
    }

    /**
     * ex must not be null; its toString() becomes the message.
     */
    public SyreNixException (Throwable ex) {
        super(ex.toString());
        messages = new Vector();
        messages.add(getMessage());
        this.cause = ex;
    }

    /**
     * Stores ex itself as a child node, not its text, and takes over ex's cause rather than ex.
     */
    public SyreNixException(SyreNixException ex) {
        super (ex.getMessage());
        messages = new Vector();
        messages.add(ex);
        this.cause = ex.cause;
    }

    public SyreNixException(String msg, Throwable ex) {
        // The cause text goes on a new line only when ex is non-null.
        super(ex != null ? msg + '\n' + ex.toString() : msg);
        messages = new Vector();
        messages.add(getMessage());
        this.cause = ex;
    }

    /**
     * The child is added before msg, so nested messages print above this one. ex must not be null.
     */
    public SyreNixException (String msg, SyreNixException ex) {
        super (msg + '\n' + ex.getMessage());
        messages = new Vector();
        messages.add(ex);
        messages.add(msg);
        this.cause = ex.cause;
    }

    public String getPrefix() { return "SyreNix Exception:"; }
    public TemplateLocation getTemplate() { return null; }

    /**
     * Depth-first search that returns the first nested exception reporting a template. If none
     * does, it returns this, even when this has no template.
     */
    public SyreNixException findTemplateError() {
        for (int i=0; i < messages.size(); i++) {
            Object o = messages.get(i);
            if (o instanceof SyreNixException) {
                SyreNixException tex =
                    ((SyreNixException) o).findTemplateError();
                if (tex.getTemplate() != null)
                    return tex;
            }
        }
        return this;
    }

    public String getDetail () { return null; }

    /**
     * A nested exception's detail follows its own messages. Plain strings get a leading newline
     * only when sb is not empty.
     */
    public void appendMessages(StringBuffer sb) {
        for (int i=0; i < messages.size(); i++) {
            Object o = messages.get(i);
            if (o instanceof SyreNixException) {
                SyreNixException ex = (SyreNixException) o;
                ex.appendMessages(sb);
                String detail = ex.getDetail();
                if (detail != null) {
                    sb.append('\n').append(detail);
                }
            }
            else {
                if (sb.length() > 0)
                    sb.append('\n');
                sb.append(o.toString());
            }
        }
    }

    public String getFullMessage() {
        StringBuffer sb = new StringBuffer();
        appendMessages(sb);
        return sb.toString();
    }

    /**
     * After a nested exception, the next plain string is preceded by a separator of '-' sized by
     * indent.
     */
    public void appendIndented(StringBuffer sb, int indent) {
        SyreNixException wasEx = null;
        for (int i = 0; i < messages.size(); i++) {
            Object o = messages.get(i);
            if (sb.length() > 0)
                sb.append('\n');
            if (o instanceof SyreNixException) {
                wasEx = (SyreNixException) o;
                wasEx.appendIndented(sb, indent);
            }
            else {
                if (wasEx != null) {
                    TextUtils.appendChars(sb, '-', indent);
                    sb.append('\n');
                    wasEx = null;
                }
                sb.append(o.toString());
            }
        }
    }
    public String getIndentedMessage(int indent) {
        StringBuffer sb = new StringBuffer();
        appendIndented(sb, indent);
        return sb.toString();
    }

    public Throwable getWrappedCause() { return this.cause; }

    /**
     * Uses width 80 for the separator lines.
     */
    public String toString() {
        return getPrefix() + '\n' + getIndentedMessage(80);
    }
}
