package com.syrenix.api.util;

import java.net.URL;

/**
 * Opens the URLs the user follows from messages and help pages.
 */
public interface ProgressListener {

  /**
   * @param mimeType the type of the content, or null when unknown
   */
  public void openUrl(URL url, String mimeType) throws Exception;
}
