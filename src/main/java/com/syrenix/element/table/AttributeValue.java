/*
 * Pairs a copy of a ValueHolder's content with an attribute definition and recycles instances
 * through Pools.attributeValues. obtain takes a pooled instance or allocates one. recycle clears
 * the attribute and returns the instance to that pool.
 */
package com.syrenix.element.table;

import com.syrenix.api.generator.GOMAttribute;

public final class AttributeValue extends ValueHolder
{
  private AttributeDefinition attribute = null;

  //-------------------------------------------------------------------------

  private AttributeValue()
  {
  }

  // reuses a pooled instance when one is available
  static AttributeValue obtain(ValueHolder source, AttributeDefinition attribute)
  {
    AttributeValue ordered = (AttributeValue)Pools.attributeValues.get();
    if (ordered == null) ordered = new AttributeValue(); 
    ordered.copyFrom(source);

    // The attribute is set after copyFrom, so a reused instance ends up with the caller's
    // attribute and not the previous one's.
    ordered.attribute = attribute;

    return ordered;
  }

  void clearFields()
  {
    reference = null;
  }

  void recycle()
  {
    super.recycle();
    attribute = null;
    // Once pooled, this instance may be handed out again by obtain, so a caller must not keep
    // using it after recycle.
    Pools.attributeValues.put(this);
  }

  //-------------------------------------------------------------------------

  AttributeDefinition getAttribute()
  {
    return attribute;
  }

  public GOMAttribute getAttr()
  {
    return attribute;
  }

  public Object getValue()
  {
    return value;
  }
  
}
