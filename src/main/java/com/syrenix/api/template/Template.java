package com.syrenix.api.template;

/**
 * A loaded template.
 */
public interface Template {

  public String getFileName();
}
