package com.syrenix.api.template;

/**
 * A place in a template, reported with errors.
 */
public interface TemplateLocation {

  /**
   * Returns the path of this location within its template.
   */
  public String getLocationTrace();
}
