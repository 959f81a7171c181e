/*
 * Holds a frameset's nested frames and framesets and evaluates them as one unit. load reads the
 * orientation, the weight and the compiled onload query from the element, and add appends children
 * in display order. evaluate runs every child and then the onload query, keeping its trimmed text
 * in onLoad. hasContent reports whether any child produced output. load sets the element that
 * isEvaluated and error reporting read, so it must come before those calls.
 */
package com.syrenix.element.table;

import com.syrenix.api.flexquery.FlexQuery;
import com.syrenix.api.flexquery.FlexQueryException;
import com.syrenix.api.flexquery.FlexQueryTypes;
import com.syrenix.api.generator.GeneratorException;
import com.syrenix.model.AttrElement;
import com.syrenix.template.TemplateImpl;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A frameset of a template (element type 16): its frames and framesets (property orientation
 * "rows", else the frames stand side by side; property weight), with an onload expression.
 */
public abstract class FramesetBase implements Evaluable
{
  protected final DocumentGenerator generator;
  /** 0: columns, 1: rows. */
  protected int orientation;
  /** The evaluated onload script; never null. */
  protected String onLoad = "";
  private final Vector children = new Vector();
  private int weight = 1;
  private AttrElement element;
  private FlexQuery onLoadQuery;

  protected FramesetBase(DocumentGenerator generator)
  {
    this.generator = generator;
  }

  void load(AttrElement element, TemplateImpl template) throws GeneratorException
  {
    this.element = element;
    // Any orientation other than exactly "rows", including none, gives 0 (columns).
    orientation = "rows".equals(element.getProperty("orientation")) ? 1 : 0;
    weight = DocumentGenerator.weightOf(element);
    String text = element.getExpression(AttrElement.ONLOAD);
    if (text != null)
      onLoadQuery = template.compileQuery(text, FlexQueryTypes.STRING_TYPE, element, GeneratorConstants.LABEL_ONLOAD);
  }

  void add(Evaluable frame)
  {
    children.add(frame);
  }

  public Enumeration getChildren()
  {
    return children.elements();
  }

  public boolean isEvaluated()
  {
    return !element.isDisabled();
  }

  public void evaluate(EvalContext context) throws GeneratorException
  {
    // Children are evaluated before the onload query, in the order they were added.
    for (int i = 0; i < children.size(); i++) ((Evaluable)children.get(i)).evaluate(context);
    try
    {
      // Without an onload expression, onLoad is reset to empty on each run rather than keeping an
      // earlier value.
      onLoad = onLoadQuery != null ? context.evaluateString(onLoadQuery).trim() : "";
    }
    catch (FlexQueryException e)
    {
      throw FlexQueryRegistry.toGeneratorException(e, element, GeneratorConstants.LABEL_ONLOAD);
    }
  }

  public boolean hasContent()
  {
    // Returns at the first child with content; a frameset with no children gives false.
    for (int i = 0; i < children.size(); i++)
      if (((Evaluable)children.get(i)).hasContent()) return true;
    return false;
  }

  public int getWeight()
  {
    return weight;
  }
}
