package com.syrenix.api.dsm;

import com.syrenix.api.SyreNixException;

public class DSMException extends SyreNixException 
{
    /**
     * Always true, since nothing in this class changes it.
     */
    private boolean recoverable = true;

    public DSMException (String msg) { super (msg); }
    public DSMException (String msg, Throwable ex) { super (msg, ex); }

    /**
     * For a nested DSMException, messages are rebuilt as msg first, then ex, reversing the
     * parent's order.
     */
    public DSMException (String msg, SyreNixException ex) {
        super (msg, ex);
        if (ex instanceof DSMException) {
            messages.clear();
            messages.add(msg);
            messages.add(ex);
        }
    }

    public DSMException (Throwable ex) { super (ex); }

    public boolean isRecoverable() { return this.recoverable; }

    public String getPrefix() { return "DSM Driver Exception:"; }
}
