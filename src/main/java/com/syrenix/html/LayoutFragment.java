package com.syrenix.html;

/**
 * A part of a CSS rule (the font part or the box part) kept in the pools of a RenderContext.
 * propertyCount counts the properties that are set; hash is kept current by the subclass.
 */
abstract class LayoutFragment {

   RenderContext context;
   int hash;
   int propertyCount;

   /**
    * Hands the instance back to its pool.
    */
   abstract void recycle();

   boolean hasValue() {
      return propertyCount > 0;
   }

   abstract void appendCss(StringBuffer buf);

   public int hashCode() {
      return hash;
   }
}
