package com.syrenix.javadoc.doclet;

import com.syrenix.api.generator.GOMContext;
import com.syrenix.api.template.TemplateParamContext;

/**
 * Scopes of the doclet's FlexQuery functions (a run over a DSMContext, in generator or template
 * parameter context) and the mode names a type source may report: the first gives mode 0, with
 * the type parameters of the 1.5 API, any other mode 1 (the 1.4 API, which the doclet uses).
 */
final class ArgTypes {

  static final Class[] gomScope = {DSMContext.supportedClass, GOMContext.CLASS};
  static final Class[] templateScope = {DSMContext.supportedClass, TemplateParamContext.CLASS};

  static final String[] modeNames = {"javadoc-1.5", "javadoc-1.4"};

  private ArgTypes() {
  }
}
