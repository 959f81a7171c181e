package com.syrenix.api.dsm;

/**
 * A declared attribute: name, allowed values, description, default, index and required flag.
 */
public interface DSMTypeAttribute extends DSMNode
{
	public String getAttrName();
	public Object[] getAttrValues();
	public String getAttrDescription();
	public Object getAttrDefault();
	public int getAttrIndex();
	public boolean isAttrRequired();
}
