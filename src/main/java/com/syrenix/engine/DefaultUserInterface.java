/*
 * Keeps state across calls: status holds the answer of the last openFile, confirm or askChoice,
 * and header is the title of later messages until reset clears both. Most message methods end in
 * show, which opens a JOptionPane dialog when isVisible holds and otherwise prints information to
 * standard output and warnings and errors to standard error. The report and log methods first pass
 * their throwable to keep, so getLastError gives the latest IOException seen until clearHistory.
 */
package com.syrenix.engine;

import com.syrenix.api.DialogHandler;
import com.syrenix.api.SyreNixException;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * The DialogHandler an Engine uses when none is given. While visible it talks to the user through
 * dialogs; when hidden, or when there is no display, messages go to the console, confirm answers
 * false and questions answer RESULT_CANCEL.
 */
public class DefaultUserInterface implements DialogHandler {

  /**
   * Only a request: isVisible also needs a display, so true here still falls back to the console
   * when headless.
   */
  private boolean visible= true;
  private Component parent= null;
  private String header= null;
  /**
   * The answer of the last question; reset sets it back to RESULT_NO.
   */
  private int status= RESULT_NO;
  private File selectedFile= null;
  /**
   * Set only by keep, from reported IOExceptions.
   */
  private IOException lastError= null;

  public void reset() {
    header= null;
    status= RESULT_NO;
  }

  public void addMessage(String val) {
    addMessages(new String[]{val});
  }

  /**
   * Copies the array into a Vector, so single messages and arrays take the same path as
   * addMessageList.
   */
  public void addMessages(String[] val) {
    Vector v= new Vector();
    for (int i= 0; i<val.length; i++)
      v.add(val[i]);
    addMessageList(v);
  }

  /**
   * Asks for a file, starting at the given path; without a user the path itself is taken.
   */
  public void openFile(String val) {
    // Without a user the given path is accepted as the selection, with status RESULT_YES and no
    // check that the file exists.
    if (!isVisible()) {
      selectedFile= new File(val);
      status= RESULT_YES;
      return;
    }
    JFileChooser chooser= new JFileChooser(val);
    // A cancelled or closed chooser leaves selectedFile null and status RESULT_CANCEL.
    boolean ok= chooser.showOpenDialog(parent)==JFileChooser.APPROVE_OPTION;
    selectedFile= ok ? chooser.getSelectedFile() : null;
    status= ok ? RESULT_YES : RESULT_CANCEL;
  }

  public File getSelectedFile() {
    return selectedFile;
  }

  public IOException getLastError() {
    return lastError;
  }

  public void clearHistory() {
    selectedFile= null;
    lastError= null;
  }

  /**
   * Shows the entries and asks whether to go on with all of them.
   */
  public boolean checkAll(Vector val) {
    // confirm returns true on cancel, so this is true when the user pressed OK; headless, confirm
    // returns false, so this returns true.
    return !confirm(join(val), null);
  }

  public int getStatus() {
    return status;
  }

  public void flush() {
    System.out.flush();
    System.err.flush();
  }

  public void setHeader(String header) {
    this.header= header;
  }

  public void writeLine(String text) {
    System.out.println(text);
  }

  /**
   * One dialog for all entries, or one console block per entry.
   */
  public void addMessageList(Vector messages) {
    // An empty list prints nothing, not even the header.
    if (messages.isEmpty())
      return;
    if (isVisible()) {
      show(parent, header, join(messages), JOptionPane.WARNING_MESSAGE);
      return;
    }
    // The header is printed once, above all the entries.
    if (header!=null)
      System.err.println(header);
    for (int i= 0; i<messages.size(); i++)
      System.err.println(messages.get(i));
  }

  public void setVisible(boolean val) {
    visible= val;
  }

  public boolean isVisible() {
    return visible && !GraphicsEnvironment.isHeadless();
  }

  public void showInfo(String message) {
    show(parent, header, message, JOptionPane.INFORMATION_MESSAGE);
  }

  public void setParent(Component val) {
    parent= val;
  }

  public Component getParent() {
    return parent;
  }

  public void showWarning(String message) {
    show(parent, header, message, JOptionPane.WARNING_MESSAGE);
  }

  public void showThrowable(Throwable e) {
    show(parent, header, describeThrowable(e), JOptionPane.ERROR_MESSAGE);
  }

  /**
   * Asks whether to stop; true when the user cancels.
   */
  public boolean confirm(String msg, SyreNixException ex) {
    String text= formatMessage(msg, ex);
    // Headless, the text goes to standard error and the answer is RESULT_NO with false, that is,
    // go on.
    if (!isVisible()) {
      System.err.println(text);
      status= RESULT_NO;
      return false;
    }
    int answer= JOptionPane.showConfirmDialog(parent, text, header, JOptionPane.OK_CANCEL_OPTION);
    status= answer==JOptionPane.OK_OPTION ? RESULT_YES : RESULT_CANCEL;
    // Any answer other than OK, closing the dialog included, counts as cancel.
    return status==RESULT_CANCEL;
  }

  public void showError(String message) {
    show(parent, header, message, JOptionPane.ERROR_MESSAGE);
  }

  public void showMessage(Component parent, String msg) {
    show(parent, header, msg, JOptionPane.INFORMATION_MESSAGE);
  }

  public void showTitledMessage(Component parent, String title, String msg) {
    show(parent, title, msg, JOptionPane.INFORMATION_MESSAGE);
  }

  public void showException(Component parent, Exception e, String title) {
    show(parent, title, describeThrowable(e), JOptionPane.ERROR_MESSAGE);
  }

  public void reportThrowable(Throwable ex) {
    reportError(parent, ex);
  }

  public void reportError(Component parent, Throwable e) {
    keep(e);
    show(parent, header, describeThrowable(e), JOptionPane.ERROR_MESSAGE);
  }

  public void reportSyreNixExceptionTitled(Component parent, SyreNixException ex, String mainMessage) {
    keep(ex);
    // The exception's own title takes the place of header here.
    show(parent, ex.getTitle(), formatMessage(mainMessage, ex), JOptionPane.ERROR_MESSAGE);
  }

  public void reportSyreNixException(Component parent, SyreNixException ex) {
    reportSyreNixExceptionTitled(parent, ex, null);
  }

  public int askChoice(Component parent, String message, String title) {
    if (!isVisible()) {
      System.err.println(message);
      // Sets status and returns the same value.
      return status= RESULT_CANCEL;
    }
    int answer= JOptionPane.showConfirmDialog(parent, message, title, JOptionPane.YES_NO_CANCEL_OPTION);
    // Yes and No map directly; Cancel and closing the dialog both give RESULT_CANCEL.
    return status= answer==JOptionPane.YES_OPTION ? RESULT_YES
      : answer==JOptionPane.NO_OPTION ? RESULT_NO : RESULT_CANCEL;
  }

  public int askChoiceFor(Component parent, SyreNixException ex, String mainMessage) {
    return askChoice(parent, formatMessage(mainMessage, ex), ex.getTitle());
  }

  /**
   * preMess, then the exception's messages on the next line; either may be null.
   */
  public String formatMessage(String preMess, SyreNixException e) {
    // Example: a null message and null exception give the empty string; "Saving" with an exception
    // gives "Saving", a newline, then the exception's text.
    if (e==null)
      return preMess!=null ? preMess : StringUtil.EMPTY;
    String text= e.getIndentedMessageText(80);
    return preMess!=null ? preMess+'\n'+text : text;
  }

  public String describeThrowable(Throwable e) {
    // Other throwables use toString, the class name followed by the message.
    if (e instanceof SyreNixException)
      return formatMessage(null, (SyreNixException)e);
    return e.toString();
  }

  public void reportErrorWithDetail(Component parent, Throwable e, String message, String detailMessage) {
    keep(e);
    // String concatenation turns a null message or detailMessage into the text "null".
    show(parent, header, message+'\n'+describeThrowable(e)+'\n'+detailMessage, JOptionPane.ERROR_MESSAGE);
  }

  public void reportThrowableAs(Throwable e, String message) {
    keep(e);
    show(parent, header, message+'\n'+describeThrowable(e), JOptionPane.ERROR_MESSAGE);
  }

  /**
   * Always to the console, with the stack trace.
   */
  public void logThrowable(Throwable e, String message) {
    keep(e);
    if (message!=null)
      System.err.println(message);
    // The stack trace goes to standard error whatever isVisible says.
    e.printStackTrace();
  }

  private void keep(Throwable e) {
    // Other throwables leave lastError as it was.
    if (e instanceof IOException)
      lastError= (IOException)e;
  }

  private void show(Component owner, String title, String text, int type) {
    // Information goes to standard output; warnings and errors go to standard error.
    if (isVisible())
      JOptionPane.showMessageDialog(owner, text, title, type);
    else if (type==JOptionPane.INFORMATION_MESSAGE)
      System.out.println(text);
    else
      System.err.println(text);
  }

  private static String join(Vector v) {
    // Entries are separated by a blank line: ["a", "b"] gives "a\n\nb"; a null entry becomes
    // "null".
    StringBuffer buf= new StringBuffer();
    for (int i= 0; i<v.size(); i++) {
      if (i>0)
        buf.append("\n\n");
      buf.append(v.get(i));
    }
    return buf.toString();
  }
}
