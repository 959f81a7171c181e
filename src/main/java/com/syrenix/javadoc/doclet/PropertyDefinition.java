package com.syrenix.javadoc.doclet;

import com.syrenix.api.dsm.DSMAttrDefinition;
import com.syrenix.api.dsm.DSMConstants;

/**
 * One property of an element type: its name, its DSMConstants type code and, for a reference
 * (TYPE_IDREF), the name of the element type its values belong to. A single-valued property
 * (multi 0) is read by extractValue, a multi-valued one (multi 1) by extractValues; each
 * definition overrides the one it uses.
 */
class PropertyDefinition implements DSMAttrDefinition {

  private final String propertyName;
  private final int typeCode;
  private final boolean multiValued;
  private final String refTypeName;

  PropertyDefinition(String name, int typeCode) {
    this(name, typeCode, 0, null);
  }

  PropertyDefinition(String name, int typeCode, int multi, String refTypeName) {
    this.propertyName = name;
    this.typeCode = typeCode;
    this.multiValued = multi == 1;
    this.refTypeName = refTypeName;
  }

  Object extractValue(Object id) {
    return null;
  }

  Object[] extractValues(Object id) {
    return null;
  }

  int getTypeCode() {
    return typeCode;
  }

  public String getAttributeName() { return propertyName; }
  public String getLabel() { return propertyName; }
  public boolean isArray() { return multiValued; }
  public boolean isMultiValued() { return multiValued; }
  public boolean isRequired() { return false; }
  public String getHelpText() { return null; }
  public Object[] getAllowedValues() { return null; }

  public int getMaxOccurs() { return multiValued ? -1 : 1; }
  public int getMinOccurs() { return isRequired() ? 1 : 0; }

  /**
   * The referred element type for a reference, otherwise the name of the type code.
   */
  public String getBaseType() { return refTypeName != null ? refTypeName : DSMConstants.TYPE_NAMES[typeCode]; }
  public Object[] getDefaultValues() { return null; }
  public Object getDefaultObject() { return null; }
  public String getFormat() { return null; }
  public String getPrefix() { return null; }
}
