package com.syrenix.element.table;

/**
 * A template element whose records can be link targets.
 */
public interface HyperlinkCapable
{
  HyperlinkContent getContent();
}
