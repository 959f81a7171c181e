/*
 * Pairs a FontStyle with a LayoutFragment under a string key. Items sort by key, write selector
 * lists and the CSS of both parts, and release recycles both parts and drops the owner.
 */
package com.syrenix.html;

class LayoutItem implements Comparable {

   protected String key;
   FontStyle first = null;
   LayoutFragment second = null;
   boolean dirty;

   protected int index;
   RenderContext owner;

   void setChildren(FontStyle tagEntry, LayoutFragment fragment) {
      this.first = tagEntry;
      this.second = fragment;
   }

   void release() {
      if (first != null) {
         first.recycle();
         first = null;
      }
      if (second != null) {
         second.recycle();
         second = null;
      }
      owner = null;
   }

   boolean isEmpty() {
      return (first == null && second == null);
   }

   /*** Comparable implementation ***/

   public int compareTo(Object other) {
      // Ordering is by key alone, so a null key or a non-LayoutItem argument throws.
      return key.compareTo(((LayoutItem) other).key);
   }


   /*** CSS appendition methods ***/

   protected void appendPath(StringBuffer sb, String prefix) {
      // Entries are comma-separated: a call on a non-empty buffer writes ", " first.
      if (sb.length() > 0) {
         sb.append(", ");
      }
      sb.append(prefix).append('.').append(key);
   }

   /**
    * Writes a descendant pair with the same key on both sides, e.g. prefix "p", suffix "span", key
    * "k" gives "p.k span.k".
    */
   protected void appendPair(StringBuffer sb, String prefix, String suffix) {
      if (sb.length() > 0) {
         sb.append(", ");
      }
      sb.append(prefix).append('.').append(key);
      sb.append(' ');
      sb.append(suffix).append('.').append(key);
   }

   void appendTo(StringBuffer sb) {
      if (first != null) {
         first.appendCss(sb);
      }
      if (second != null) {
         second.appendCss(sb);
      }
   }

}

// end of LayoutItem.java
