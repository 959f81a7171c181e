package com.syrenix.api.template;

/**
 * A template element that links within a document: the document's title and template, and the
 * frame its links open in (null: decided per link).
 */
public interface DocumentLinkHost
{
  public String getDocumentTitle();

  public Template getTemplate();

  public String getFrameName();
}
