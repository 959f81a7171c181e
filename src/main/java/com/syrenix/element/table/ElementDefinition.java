package com.syrenix.element.table;

import com.syrenix.model.AttrElement;
import com.syrenix.template.TemplateImpl;

/**
 * A template element as the generator prepares it: the element and its template.
 */
public class ElementDefinition
{
  public final TemplateImpl template;
  public final AttrElement element;

  ElementDefinition(TemplateImpl template, AttrElement element)
  {
    this.template = template;
    this.element = element;
  }
}
