package com.syrenix.element.table;

import com.syrenix.api.generator.GeneratorException;

import java.util.Vector;

/**
 * The link-target part of a link-capable template element: its key expressions (see
 * KeyExpression.create), evaluated on each record it writes, and the
 * anchor that the record gets under those keys.
 */
public abstract class HyperlinkContent
{
  final ElementDefinition definition;
  /** Built and ready to take targets. */
  boolean resolved;
  /** The compiled key expressions; null when the element has none. */
  KeyExpression[] keyExpressions;

  HyperlinkContent(ElementDefinition definition)
  {
    this.definition = definition;
  }

  /**
   * Compiles the key expressions.
   */
  void build() throws GeneratorException
  {
    keyExpressions = KeyExpression.create(definition.element);
    for (int i = 0; keyExpressions != null && i < keyExpressions.length; i++)
      keyExpressions[i].compile(definition.template, definition.element, "at Hyperlink Key Expression");
  }

  /**
   * The key tuples of the context element (one per value of a multi-valued key); null when a
   * key has no value.
   */
  KeyTuple[] getKeyTuples(EvalContext context) throws GeneratorException
  {
    if (keyExpressions == null) return null;
    Object[] single = new Object[keyExpressions.length];
    Object[][] multi = new Object[keyExpressions.length][];
    for (int i = 0; i < keyExpressions.length; i++)
    {
      Object value = keyExpressions[i].getValue(context);
      if (value == null || value == MissingValue.MISSING) return null;
      if (keyExpressions[i].multiValued) multi[i] = (Object[])value;
      else single[i] = value;
    }
    Vector tuples = new Vector();
    HyperlinkSetFactory.expand(single, multi, keyExpressions.length, 0, new Object[keyExpressions.length], tuples);
    return tuples.isEmpty() ? null : (KeyTuple[])tuples.toArray(new KeyTuple[tuples.size()]);
  }

  /**
   * Registers the context element as a target: its anchor (at its place, or the whole
   * document) under its key tuples; null when it has none.
   */
  AnchorTarget applyTo(EvalContext context, boolean wholeDocument) throws GeneratorException
  {
    KeyTuple[] tuples = getKeyTuples(context);
    return tuples == null ? null
           : context.getSetFactory().register(this, context.getContext(), tuples, context.generator.document, wholeDocument);
  }

  /** The record is a target of this element. */
  abstract boolean matchesTarget(EvalContext context, ElementRecord record) throws GeneratorException;

  /** How many of the record's key tuples a hyperlink of the run found. */
  abstract int countMatches(EvalContext context) throws GeneratorException;

  /**
   * The anchors to write before the output of the record, which is the context element: when
   * collecting, the record registers as a target and none are written; when writing, its anchor
   * if a hyperlink found it.
   */
  AnchorTarget[] anchors(EvalContext context, ElementRecord record, boolean collecting) throws GeneratorException
  {
    if (!resolved || !matchesTarget(context, record)) return null;
    AnchorTarget anchor = applyTo(context, false);
    return anchor != null && !collecting && countMatches(context) > 0 ? new AnchorTarget[] {anchor} : null;
  }
}
