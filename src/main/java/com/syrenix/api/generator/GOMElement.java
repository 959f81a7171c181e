package com.syrenix.api.generator;

import com.syrenix.api.dsm.DSMElement;
import com.syrenix.api.dsm.DSMType;

/**
 * Generator wrapper of a DSM element.
 */
public interface GOMElement {

  public static final Class CLASS = GOMElement.class;

  public DSMElement getDSMElement();

  /**
   * Returns the object that the DSM element stands for.
   */
  public Object getId();

  public DSMType getDsmType();
}
