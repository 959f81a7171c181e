/*
 * Declares, with no implementation here, the operations through which the program shows messages,
 * reports Throwables and SyreNixExceptions, and asks the user questions. Most reporting methods
 * take an optional parent Component for the dialog, and the message methods build text for
 * display. Choice methods return an int, and the three RESULT constants are the only answer values
 * this interface names. Several methods take raw Vectors, so the compiler does not check their
 * element types.
 */
package com.syrenix.api;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

/**
 * DialogHandler is used for displaying messages to the user
 * and getting feedback from the user.
 */
public interface DialogHandler
{
   /**
    * The three codes are distinct (0, 1, 2), so a caller comparing an int answer against them can
    * tell each case apart.
    */
   public static final int
      RESULT_NO = 0, RESULT_YES = 1, RESULT_CANCEL = 2;

   public abstract void reset();
   public abstract void addMessage(String val);
   public abstract void addMessages(String[] val);
   public abstract void openFile(String val);
   public abstract File getSelectedFile();
   public abstract IOException getLastError();
   public abstract void clearHistory();
   /**
    * A raw Vector is accepted, so the element type is whatever the caller and the implementation
    * agree on.
    */
   public abstract boolean checkAll(Vector val);
   public abstract int getStatus();
   public abstract void flush();
   public abstract void setHeader(String header);
   public abstract void writeLine(String text);
   public abstract void addMessageList(Vector messages);
   public abstract void setVisible(boolean val);
   public abstract boolean isVisible();
   public abstract void showInfo(String message);
   public abstract void setParent(Component val);
   public abstract Component getParent();
   public abstract void showWarning(String message);
   public abstract void showThrowable(Throwable e);
   /**
    * Takes a SyreNixException whose getMessageText and getIndentedMessageText can supply the
    * multi-line text to show beside the question.
    */
   public abstract boolean confirm(String msg, SyreNixException ex);
   public abstract void showError(String message);

   public abstract void showMessage(Component parent, String msg);

   public abstract void showTitledMessage(Component parent, String title, String msg);

   public abstract void showException(Component parent, Exception e, String title);

   public abstract void reportThrowable(Throwable ex);

   public abstract void reportError(Component parent, Throwable e);

   public abstract void reportSyreNixExceptionTitled(Component parent, SyreNixException ex, String mainMessage);

   public abstract void reportSyreNixException(Component parent, SyreNixException ex);

   /**
    * The signature does not restrict the returned int; the RESULT constants above are the values
    * this interface declares for it.
    */
   public abstract int askChoice(Component parent, String message, String title);

   public abstract int askChoiceFor(Component parent, SyreNixException ex, String mainMessage);

   /**
    * Pairs a leading text with a SyreNixException, whose own methods give its flat or indented
    * message text.
    */
   public abstract String formatMessage(String preMess, SyreNixException e);

   public abstract String describeThrowable(Throwable e);

   public abstract void reportErrorWithDetail(Component parent, Throwable e, String message, String detailMessage);

   public abstract void reportThrowableAs(Throwable e, String message);

   public abstract void logThrowable(Throwable e, String message);
}
