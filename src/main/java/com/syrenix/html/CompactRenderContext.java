package com.syrenix.html;

/**
 * The render context of the compact formatting mode: the font of a paragraph style with a box
 * goes on its span rule, so the div rule holds the box alone.
 */
final class CompactRenderContext extends RenderContext {

   CompactRenderContext(HtmlRenderer creator, RenderContext parent) {
      super(creator, parent);
      compactRules = true;
   }
}
