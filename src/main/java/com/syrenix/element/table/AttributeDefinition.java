package com.syrenix.element.table;

import com.syrenix.api.dsm.DSMAttr;
import com.syrenix.api.generator.GOMAttribute;

/**
 * An attribute of a data element as the generator hands it to FlexQuery.
 */
final class AttributeDefinition implements GOMAttribute
{
  private final DSMAttr attr;

  AttributeDefinition(DSMAttr attr)
  {
    this.attr = attr;
  }

  public DSMAttr getDSMAttr()
  {
    return attr;
  }
}
