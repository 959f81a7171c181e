/*
 * Holds the box properties of one block, table or cell and writes them as CSS declarations. An
 * instance comes from obtain already cleared, is filled by load (or set by hand and then sealed),
 * and is handed back with recycle. seal derives propertyCount and hash from the fields, and equals
 * and hashCode rely on them, so seal must follow any change.
 */
package com.syrenix.html;

import com.syrenix.base.CssAttributeMeta;
import com.syrenix.engine.RecordUtil;
import com.syrenix.engine.attr.Attribute;
import com.syrenix.engine.attr.AttributeSet;
import com.syrenix.engine.attr.AttributeValues;

import java.awt.Color;
import java.util.Vector;

/**
 * The box properties of a block, table or cell: background colour, borders, margins (auto for
 * NEGATIVE_INF), padding and no-wrap. Changes are made between beginChanges and seal, which
 * counts the set properties and computes the hash.
 */
final class RenderState extends LayoutFragment {

   /**
    * A pool of one: obtain takes the held instance or makes a new one, and recycle keeps this
    * instance only when the slot is empty, so any further recycled instance is dropped.
    */
   private static RenderState pool;

   Color background;
   BoxBorder borders = new BoxBorder();
   BoxSpacing margins = new BoxSpacing();
   BoxSpacing padding = new BoxSpacing();
   Boolean noWrap;

   private RenderState() { }

   /**
    * A cleared instance.
    */
   static RenderState obtain(RenderContext context) {
      RenderState rs = pool;
      if (rs != null)
         pool = null;
      else
         rs = new RenderState();
      // The context is set before use because appendCss passes it on for the length units.
      rs.context = context;
      rs.beginChanges();
      return rs;
   }

   void recycle() {
      // The pooled instance drops its context, so appendCss needs an instance fresh from obtain.
      context = null;
      if (pool == null)
         pool = this;
   }

   void beginChanges() {
      background = null;
      borders.clear();
      margins.clear();
      padding.clear();
      noWrap = null;
      hash = propertyCount = 0;
   }

   /**
    * Reads the box properties of a paragraph; attributes in exclude are left out.
    */
   void load(AttributeSet attrs, Vector exclude) {
      // Clearing first keeps values from an earlier load out of this one.
      beginChanges();
      Attribute a = attrs.getAttribute(CssAttributeMeta.PARAGRAPH_BACKGROUND);
      if (a != null && !RecordUtil.containsSame(exclude, a))
         background = AttributeValues.readColor(a, CssAttributeMeta.PARAGRAPH_BACKGROUND);
      borders.loadSides(attrs, CssAttributeMeta.PARAGRAPH_BORDERS, exclude);
      margins.loadExcluding(attrs, CssAttributeMeta.PARAGRAPH_MARGINS, exclude);
      padding.loadExcluding(attrs, CssAttributeMeta.PARAGRAPH_PADDINGS, exclude);
      a = attrs.getAttribute(CssAttributeMeta.PARAGRAPH_NO_WRAP);
      // Only the Boolean.TRUE instance counts, so a false no-wrap leaves noWrap null and
      // uncounted.
      if (a != null && a.getValue(CssAttributeMeta.PARAGRAPH_NO_WRAP) == Boolean.TRUE && !RecordUtil.containsSame(exclude, a))
         noWrap = Boolean.TRUE;
      seal();
   }

   void seal() {
      // Each present group adds one; for example a background and margins give 2.
      propertyCount = (background != null ? 1 : 0) + (borders.isEmpty() ? 0 : 1) + (margins.isEmpty() ? 0 : 1)
         + (padding.isEmpty() ? 0 : 1) + (noWrap != null ? 1 : 0);
      int h = background != null ? background.hashCode() : 0;
      h = h * 31 + borders.hashCode();
      h = h * 31 + margins.hashCode();
      h = h * 31 + padding.hashCode();
      hash = h * 31 + (noWrap != null ? 1 : 0);
   }

   boolean isEmpty() {
      return propertyCount == 0;
   }

   void appendCss(StringBuffer buf) {
      if (background != null)
         buf.append("background-color: ").append(RenderContext.formatColor(background)).append("; ");
      borders.appendCss(buf);
      margins.appendMargin(buf, context);
      padding.appendPadding(buf, context);
      if (noWrap != null)
         buf.append("white-space: nowrap; ");
   }

   public boolean equals(Object o) {
      if (!(o instanceof RenderState))
         return false;
      RenderState rs = (RenderState) o;
      // The hash is compared first to reject most differing states cheaply; noWrap compares by
      // identity because it is only ever null or Boolean.TRUE.
      return hash == rs.hash && RecordUtil.equal(background, rs.background) && borders.equals(rs.borders)
         && margins.equals(rs.margins) && padding.equals(rs.padding) && noWrap == rs.noWrap;
   }
}
