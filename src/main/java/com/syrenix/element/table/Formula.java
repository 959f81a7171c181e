package com.syrenix.element.table;

/**
 * The content of a row: text, resolved for a run.
 */
public class Formula
{
  final String text;

  public Formula(String text)
  {
    this.text = text;
  }

  /**
   * The content as it reads in the run; generated text reads as it is.
   */
  Formula resolve(EvalContext ctx)
  {
    return this;
  }
}
