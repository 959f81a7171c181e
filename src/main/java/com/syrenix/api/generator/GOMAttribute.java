package com.syrenix.api.generator;

import com.syrenix.api.dsm.DSMAttr;

/**
 * Generator wrapper of a DSM attribute.
 */
public interface GOMAttribute {

  public static final Class CLASS = GOMAttribute.class;

  public DSMAttr getDSMAttr();
}
