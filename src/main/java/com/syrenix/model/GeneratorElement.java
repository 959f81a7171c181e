package com.syrenix.model;

/**
 * A template element prepared for a generator run. It takes the disabled flag and the expressions
 * of the template element it is made from, and reports errors at that element's place.
 */
public abstract class GeneratorElement extends AttrElement {

  protected String sourceExpression;
  private AttrElement source;

  protected GeneratorElement() {
    super(0);
  }

  /**
   * Takes the disabled flag and the expression texts (the source expression among them) of the
   * template element.
   */
  protected void load(AttrElement element) {
    source= element;
    setDisabled(element.isDisabled());
    for (int i= 0; i<element.getExpressionCount(); i++)
      addExpression(element.getExpressionName(i), element.getExpressionText(i));
    sourceExpression= element.getExpression(SOURCE);
  }

  public int getTypeId() {
    return source!=null ? source.getTypeId() : super.getTypeId();
  }

  /**
   * This element's location, then those of the template element's ancestors.
   */
  public String getLocationTrace() {
    AttrElement parent= source!=null ? source.getParent() : null;
    return parent!=null ? describeLocation()+'\n'+parent.getLocationTrace() : describeLocation();
  }

  public String toString() {
    return source!=null ? source.toString() : super.toString();
  }
}
