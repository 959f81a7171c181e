package com.syrenix.api.generator;

/**
 * Shows the progress of a long operation and tells whether the user canceled it.
 */
public interface ProgressIndicator {

  public void message(String text);

  public boolean isCanceled();
}
