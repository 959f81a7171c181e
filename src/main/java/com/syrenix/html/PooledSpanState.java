/*
 * Holds a style element, a CSS rule and a selector chain for one span, pooled in the two-slot
 * RenderContext.spanStates array. obtain takes a pooled instance or makes a new one, init fills
 * it, finish interns the selector, render writes the rule then the selector's canonical name, and
 * recycle returns the instance to a free slot.
 */
package com.syrenix.html;

import com.syrenix.engine.RecordUtil;

final class PooledSpanState {

   StyleElement tag = null;
   CssRule body = null;
   Selector rightPart = null;

   private PooledSpanState() { }

   static PooledSpanState obtain() {
      PooledSpanState sp;
      if ((sp = RenderContext.spanStates[0]) != null) {
         RenderContext.spanStates[0] = null;
      } else if ((sp = RenderContext.spanStates[1]) != null) {
         RenderContext.spanStates[1] = null;
      } else {
         sp = new PooledSpanState();
      }
      return sp;
   }

   /**
    * When both slots are already taken this instance is not pooled, but its fields are still
    * cleared.
    */
   void recycle() {
      if (rightPart != null) {
         rightPart.recycle();
      }
      if (RenderContext.spanStates[0] == null) {
         RenderContext.spanStates[0] = this;
      } else if (RenderContext.spanStates[1] == null) {
         RenderContext.spanStates[1] = this;
      }
      tag = null;
      body = null;
      rightPart = null;
   }

   void init(StyleElement tag, CssRule body, Selector tagChain) {
      this.tag = tag;
      this.body = body;
      this.rightPart = tagChain;
   }

   void finish() {
      if (rightPart != null) {
         rightPart.intern();
      }
   }

   /**
    * Only tag identity and selector equality count; body is not compared.
    */
   public boolean equals(Object obj) {
      if (!(obj instanceof PooledSpanState)) {
         return false;
      }
      final PooledSpanState other = (PooledSpanState) obj;
      return (tag == other.tag
            && RecordUtil.equal(rightPart, other.rightPart));
   }

   /**
    * A body counts only when it has no base and is dirty; the selector counts when dirty.
    */
   boolean hasContent() {
      return ((rightPart != null && rightPart.dirty)
            || ((body != null) 
               && (body.base == null) 
               && body.dirty));
   }

   String render(int suppressMask) {
      StringBuffer sb = new StringBuffer();
      if (body != null) {
         body.appendTo(sb, suppressMask);
      }
      if (rightPart != null) {
         rightPart.canonical.appendName(sb, suppressMask);
      }
      return sb.toString();
   }

}

// end of PooledSpanState.java
