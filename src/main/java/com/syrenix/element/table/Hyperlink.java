package com.syrenix.element.table;

/**
 * The link of one output spot: its set of targets, title and target frame.
 */
public class Hyperlink
{
  final HyperlinkSet set;
  String title;
  String target;
  int frameMode;

  Hyperlink(HyperlinkSet set)
  {
    this.set = set;
  }

  /**
   * A file target per anchor of the set, in the frame the link names (explicitly, when its frame
   * mode is not 0), or else in the frame of the anchor's document.
   */
  LinkTarget[] getTargets()
  {
    LinkTarget[] targets = new LinkTarget[set.anchors.size()];
    for (int i = 0; i < targets.length; i++)
    {
      AnchorTarget anchor = (AnchorTarget)set.anchors.get(i);
      targets[i] = new FileTarget(anchor);
      targets[i].title = title;
      targets[i].frameName = target != null ? target : anchor.location.frameName;
      targets[i].explicitTarget = target != null && frameMode != 0;
    }
    return targets;
  }
}
