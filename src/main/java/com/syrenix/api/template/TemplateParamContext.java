package com.syrenix.api.template;

import com.syrenix.api.dsm.DSM;
import com.syrenix.api.flexquery.FlexQueryContext;
import com.syrenix.api.generator.GeneratorContext;

/**
 * The context in which template parameters are evaluated.
 */
public interface TemplateParamContext extends FlexQueryContext {

  public static final Class CLASS = TemplateParamContext.class;

  public GeneratorContext getEnvironment();

  public DSM getDsm();
}
