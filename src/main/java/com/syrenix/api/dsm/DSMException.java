package com.syrenix.api.dsm;

import com.syrenix.api.SyreNixException;
import com.syrenix.engine.StringUtil;

/**
 * Exception thrown by DSM drivers.
 */
public class DSMException extends SyreNixException {

    /**
     * Nothing sets this field, so isRecoverable returns true.
     */
    private boolean recoverable = true;

    public boolean isRecoverable() { return recoverable; }

    private String[] commandArgs = null;

    /**
     * Create new DSMException with given message.
     */
    public DSMException(String message) {
        super(message);
    }

    /**
     * Create new DSMException with given message and an OS command.
     */
    public DSMException(String message, String[] commandArgs) {
        super(message);
        this.commandArgs = commandArgs;
    }

    public DSMException(String message, Throwable cause) {
    	super(message, cause);
    }
    /**
     * Create DSMException from error message and the original error (if any).
     */
    public DSMException(String message, SyreNixException cause) {
        // A SyreNixException argument binds to this overload rather than the Throwable one,
        // because it is the more specific type.
        super(message, cause);
        // When the cause is itself a DSMException, the inherited message list is rebuilt as
        // exactly this message followed by the cause object. This replaces whatever the superclass
        // constructor put there.
        if (cause instanceof DSMException) {
            messages.clear();
            messages.add(message);
            messages.add(cause);
        }
    }

    public DSMException(Throwable e) {
        super(e);
    }

    public String getTitle() { return "DSM Driver Exception:"; }

    public void appendIndentedMessages(StringBuffer sb, int indent) {
        super.appendIndentedMessages(sb, indent);
        // Only exceptions built with commandArgs get the OS command section.
        if (commandArgs != null) {
            // The dash rule is as wide as the indent, e.g. indent 4 gives "----".
            String indentStr = StringUtil.repeat('-', indent);
            sb.append('\n').append(indentStr);
            sb.append('\n').append("OS command and arguments:");
            sb.append('\n').append(indentStr);
            // Each argument goes on its own line with its index, e.g. "[0]: " followed by the
            // first argument.
            for (int i = 0; i < commandArgs.length; ++i) {
                sb.append("\n[").append(String.valueOf(i)).append("]: ");
                sb.append(commandArgs[i]);
            }
        }
    }
}
