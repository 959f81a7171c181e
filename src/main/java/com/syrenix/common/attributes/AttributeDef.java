package com.syrenix.common.attributes;

/**
 * The definition of an attribute (a named setting): its type code, an index into TYPE_NAMES; its
 * option code, an index into OPTION_NAMES (0 for none); and for the types VALUES and CHOICES the
 * allowed values or the suggested ones.
 */
public class AttributeDef {

  /** Type codes; STRING and BOOLEAN have the codes of the DSM types. */
  public static final int STRING= 2, BOOLEAN= 5, VALUES= 6, CHOICES= 7;
  /** Option code: the value is a default, not one of the owner's own. */
  public static final int DEFAULT= 1;

  public static final String[] TYPE_NAMES= {"", "", "string", "", "", "boolean", "values", "choices"};
  public static final String[] OPTION_NAMES= {"", "default"};

  private final String name;
  protected int type;
  protected int option;
  private final Object[] values;

  public AttributeDef(String name, int type, int option, Object[] values) {
    this.name= name;
    this.type= type;
    this.option= option;
    this.values= values;
  }

  public String getName() {
    return name;
  }

  public int getType() {
    return type;
  }

  public int getOptionCode() {
    return option;
  }

  /**
   * The allowed values of a VALUES attribute; null for the other types.
   */
  public Object[] getValues() {
    return type==VALUES ? values : null;
  }

  /**
   * The suggested values of a CHOICES attribute (others may be typed); null for the other types.
   */
  public Object[] getChoices() {
    return type==CHOICES ? values : null;
  }
}
