/*
 * Supplies a GOMContext base in which every method returns null except getDsmType, so a subclass
 * overrides only what it needs. getDsmType instead delegates to getCurrentElement, which this
 * class does not implement.
 */
package com.syrenix.api.generator;

import com.syrenix.api.dsm.DSM;
import com.syrenix.api.dsm.DSMElement;
import com.syrenix.api.dsm.DSMType;

/**
 * Default implementation of {@link GOMContext} that returns <CODE>null</CODE>
 * from most of its methods.
 */
public abstract class DefaultGOMContext implements GOMContext {

  public GOMElement getContextElement() {
    return null;
  }

  public GOMElement getImageMapElement() {
    return null;
  }

  public GOMElement getRootElement() {
    return null;
  }

  public GOMContext getParentContext() {
    return null;
  }

	public GOMContext getRootContext() {
    return null;
  }
	
  public GOMContext getMainContext() {
    return null;
  }

  public GOMIterator getIterator() {
    return null;
  }

  public GOMIterator[] getIterators() {
    return null;
  }

  public GOMSectionBlock getSectionBlock() {
    return null;
  }

  public GOMSectionBlock[] getSectionBlocks() {
    return null;
  }

  public GOMStockSection getStockSectionCall() {
    return null;
  }

  public GOMStockSection[] getStockSectionCalls() {
    return null;
  }

	public GOMOutputInfo getOutputInfo() {
    return null;
  }

  public ProgressIndicator getProgressIndicator() {
    return null;
  }

  //

  public GOMElement createElement(DSMElement elem) {
    // Every DSM element yields null, so no element is created unless a subclass overrides this.
    return null;
  }

  //

	/**
	 * Returns DSM type of the current element.
	 */
  public DSMType getDsmType() {
		// If getCurrentElement returns null, this line throws NullPointerException, so a non-null
		// current element is required.
		return getCurrentElement().getDsmType();
	}
							
	/**
	 * Returns <I>null</I> in this implementation.
	 */
  public com.syrenix.api.dsm.DSM getDsm() {
		return null;
	}
  
  /**
   * Returns <I>null</I> in this implementation.
   */
  public String getString(int idx) {
  	// Any index, including one out of range, yields null here.
  	return null;
  }

}
