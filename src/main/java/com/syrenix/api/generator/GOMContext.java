/*
 * Gives GOM-scope functions the generator's elements, progress indicator, DSM and environment, on
 * top of the flex query context.
 */
package com.syrenix.api.generator;

import com.syrenix.api.dsm.DSM;
import com.syrenix.api.dsm.DSMElement;
import com.syrenix.api.flexquery.FlexQueryContext;

/**
 * The generator's run-time context, seen by functions of GOM scope.
 */
public interface GOMContext extends FlexQueryContext {

  public static final Class CLASS = GOMContext.class;

  public GOMElement getContextElement();

  public GOMElement getCurrentElement();

  public ProgressIndicator getProgressIndicator();

  /**
   * Gives the GOMElement for a DSM element, so GOM functions can work with it.
   */
  public GOMElement createElement(DSMElement elem);

  public DSM getDsm();

  public GeneratorContext getEnvironment();
}
