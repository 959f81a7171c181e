package com.syrenix.html;

import com.syrenix.element.table.OutputWriter;

/**
 * One nested item of the block flow (an indented or list item): a div with its left margin and
 * first-line indent when it is rendered.
 */
final class NestedItem {

   private static NestedItem pool;

   private boolean render;
   private float indent, offset;

   static NestedItem obtain() {
      NestedItem f = pool;
      if (f != null)
         pool = null;
      else
         f = new NestedItem();
      return f;
   }

   void set(boolean render, float indent, float offset) {
      this.render = render;
      this.indent = indent;
      this.offset = offset;
   }

   void recycle() {
      if (pool == null)
         pool = this;
   }

   /**
    * An item that is not rendered writes only a plain div.
    */
   boolean isEmpty() {
      return !render;
   }

   void open(OutputWriter out, RenderContext context) {
      if (!render) {
         out.write("<div>");
         return;
      }
      StringBuffer css = new StringBuffer("margin-left: ");
      context.appendLength(css, indent);
      css.append("; text-indent: ");
      context.appendLength(css, offset);
      css.append("; ");
      out.write(HtmlOutputFormat.openDiv(context.resolveStyle(css.toString(), 1)));
   }

   void close(OutputWriter out) {
      out.write("</div>");
   }

   public boolean equals(Object o) {
      return o instanceof NestedItem && ((NestedItem) o).render == render && ((NestedItem) o).indent == indent
         && ((NestedItem) o).offset == offset;
   }

   public int hashCode() {
      return Float.floatToIntBits(indent) * 31 + Float.floatToIntBits(offset);
   }
}
