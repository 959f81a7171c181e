package com.syrenix.templates;

import com.syrenix.api.template.Template;

/**
 * The document that a run of a template writes.
 */
public interface ElementDocument
{
  String getDocumentTitle();

  Template getTemplate();
}
