package com.syrenix.api;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

/**
 * Callbacks for status, progress, errors and user choices; SyreNixEngine.setErrorHandler takes
 * one. Several methods take a Component to place the dialog over. askRetry and getChoice return
 * the user's answer. confirmAll takes the options as a Vector. getLastError returns an
 * IOException, not a general Throwable.
 */
public interface SyreNixDialogs {
    public void setStatus(String status);
    public void hideProgress();

    public void openFile(String fName);
    public void openFiles(String[] fNames);
    public File getOutputFile();
    public void clearErrors();
    public IOException getLastError();

    public void reportError(Throwable ex);
    public void setItems(Vector items);
    public void setEnabled(boolean enabled);
    public void setTitle(String title);
    public void setParent (Component parent);
    public boolean isCancelled();
    public boolean askRetry(String message, SyreNixException ex);
    public Component getParentComponent();
    public void showWarning(String message);
    public void showInfo(String message);
    public void showDialog ();
    public void showThrowable(Throwable ex);
    public int getChoice();
    public void reportSyreNixError(Component c, SyreNixException ex, String msg);
    public void reportSyreNixException(Component c, SyreNixException ex);
    public String formatMessage(String letter, SyreNixException ex);
    public void logMessage(String msg);
    public void showMessage(String msg);
    public void showDialogMessage(Component c, String msg);
    public void showDialogTitled(Component c, String msg, String title);
    public void reportExceptionIn(Component c, Exception ex, String msg);
    public String describeThrowable(Throwable ex);
    public boolean confirmAll(Vector options);
    public void showThrowableWith(Throwable ex, String msg);
    public void reportThrowable(Component c, Throwable ex);
    public void reportThrowableDetailed
      (Component c, Throwable ex, String msg1, String msg2);
    public void reportThrowableWith(Throwable ex, String msg);
}
