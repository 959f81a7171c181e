package com.syrenix.element.table;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

/**
 * The link targets of a run: the anchor of each target record under its key tuples (and their
 * leading parts), and the key tuples that hyperlinks found.
 */
public class HyperlinkSetFactory
{
  private final HashMap anchors = new HashMap();
  private final HashMap targets = new HashMap();
  private final HashSet requested = new HashSet();
  /** The anchor of each element whose image the run writes, found on the first walk. */
  final HashMap images = new HashMap();
  private int lastId;

  /**
   * The anchor of the record as a target of the content, made on the first call.
   */
  AnchorTarget register(HyperlinkContent content, ElementRecord record, KeyTuple[] tuples,
                        OutputDocument document, boolean wholeDocument)
  {
    Object key = Arrays.asList(content, record.getId());
    AnchorTarget anchor = (AnchorTarget)anchors.get(key);
    if (anchor != null) return anchor;
    anchor = new AnchorTarget(document, null, ++lastId, wholeDocument);
    anchors.put(key, anchor);
    for (int i = 0; i < tuples.length; i++)
      for (int n = 1; n <= tuples[i].size(); n++)
      {
        Vector v = (Vector)targets.computeIfAbsent(tuples[i].prefix(n), k -> new Vector());
        if (!v.contains(anchor)) v.add(anchor);
      }
    return anchor;
  }

  /**
   * A hyperlink found a target under the tuple or one of its leading parts.
   */
  boolean isLinked(KeyTuple tuple)
  {
    for (int n = 1; n <= tuple.size(); n++)
      if (requested.contains(tuple.prefix(n))) return true;
    return false;
  }

  /**
   * The set of the key tuples whose values are a single key value or, for a multi-valued key,
   * each of its values; null when no target has them.
   */
  public HyperlinkSet createSet(EvalContext context, Object[] singleKeys, int nkeys, Object[][] multiKeys,
                                int capacity, int keyMode, int required)
  {
    Vector tuples = new Vector(capacity);
    expand(singleKeys, multiKeys, nkeys, 0, new Object[nkeys], tuples);
    return find(tuples, required);
  }

  public HyperlinkSet createSet(EvalContext context, Object[] singleKeys, int nkeys, int keyMode, int required)
  {
    Vector tuples = new Vector(1);
    tuples.add(new KeyTuple(singleKeys, nkeys));
    return find(tuples, required);
  }

  static void expand(Object[] single, Object[][] multi, int nkeys, int i, Object[] values, Vector tuples)
  {
    if (i == nkeys)
    {
      tuples.add(new KeyTuple(values, nkeys));
      return;
    }
    Object[] choices = multi[i] != null ? multi[i] : new Object[] {single[i]};
    for (int j = 0; j < choices.length; j++)
    {
      values[i] = choices[j];
      expand(single, multi, nkeys, i + 1, values, tuples);
    }
  }

  /**
   * The anchors of each tuple, or else of its longest leading part of at least the required
   * keys that has some.
   */
  private HyperlinkSet find(Vector tuples, int required)
  {
    Vector found = new Vector();
    for (int i = 0; i < tuples.size(); i++)
    {
      KeyTuple tuple = (KeyTuple)tuples.get(i);
      for (int n = tuple.size(); n >= Math.max(1, Math.min(required, tuple.size())); n--)
      {
        Vector v = (Vector)targets.get(tuple.prefix(n));
        if (v == null) continue;
        requested.add(tuple.prefix(n));
        for (int j = 0; j < v.size(); j++)
          if (!found.contains(v.get(j))) found.add(v.get(j));
        break;
      }
    }
    return found.isEmpty() ? null : new HyperlinkSet(found);
  }
}
