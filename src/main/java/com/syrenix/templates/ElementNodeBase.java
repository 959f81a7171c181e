package com.syrenix.templates;

import com.syrenix.element.table.KeyExpression;
import com.syrenix.engine.RecordUtil;
import com.syrenix.model.AttrElement;
import com.syrenix.model.GeneratorElement;

/**
 * A template element that links: its key expressions ("uniqueKey" first, then "key"), key mode
 * (2: the unique keys are required, the others only where they match), the type of its context
 * element (property contextElementType), its title, frame and context element expressions, the
 * frame mode (not 0: the frame is named explicitly) and skipIfNested.
 */
public abstract class ElementNodeBase extends GeneratorElement
{
  /** The key expressions, a KeyExpression[]; null when there are none. */
  protected Object[] keys;
  protected int keyMode;
  protected boolean skipIfNested;
  protected String contextElementType;
  protected int frameMode;

  protected ElementNodeBase()
  {
  }

  /**
   * Takes the expressions and properties of the template element.
   */
  public void loadFrom(AttrElement element)
  {
    load(element);
    keys = KeyExpression.create(element);
    keyMode = toInt(element.getProperty("keyMode"));
    frameMode = toInt(element.getProperty("frameMode"));
    skipIfNested = "true".equals(element.getProperty("skipIfNested"));
    contextElementType = element.getProperty("contextElementType");
  }

  private static int toInt(String text)
  {
    Integer value = RecordUtil.toInt(text);
    return value != null ? value.intValue() : 0;
  }

  public String getContextElementExpression()
  {
    return getExpression(CONTEXT_ELEMENT);
  }

  public String getTitleExpression()
  {
    return getExpression(TITLE);
  }

  public String getFrameExpression()
  {
    return getExpression(FRAME);
  }
}
