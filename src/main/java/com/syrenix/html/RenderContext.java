package com.syrenix.html;

import com.syrenix.element.table.ContentWriter;
import com.syrenix.element.table.OutputDocument;
import com.syrenix.element.table.OutputOptions;
import com.syrenix.engine.LayoutMetrics;
import com.syrenix.engine.RecordUtil;
import com.syrenix.engine.StringUtil;
import com.syrenix.engine.attr.AttributeSet;
import com.syrenix.model.StyleEntry;

import java.awt.Color;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The CSS class engine of a document: it turns the styles and the direct formatting of blocks,
 * text runs, tables and rules into class names, and at the end writes the rules of the classes
 * used. A template style gives a named rule (StyleSheet); other formatting gives an anonymous
 * rule a1, a2, ... (an interned Selector). The element bits of markUsed tell which tags a rule is
 * written for. Pooled parts (selectors, font styles, span states) are shared by all contexts.
 */
class RenderContext {

   static CssRule cssRulePool;
   static FontStyle[] fontStylePool = new FontStyle[3];
   static PooledCellState[] cellStates = new PooledCellState[2];
   static PooledSpanState[] spanStates = new PooledSpanState[2];
   static RuleGroup ruleGroupPool;
   static Selector[] selectorPool = new Selector[3];
   static StyleSheet styleSheetPool;
   /** The background of a style whose background is on but names no colour. */
   static Color defaultBackground = Color.white;

   final HtmlRenderer creator;
   final RenderContext parent;
   /** Font properties go on the span rules of a paragraph style with a box. */
   boolean compactRules;
   /** Rules of their own by name ("div.Key"); null when there are none. */
   Map namedRules;
   final OutputOptions options;
   final OutputDocument document;
   final HashMap internTable;
   private final StyleSheet styleSheet;
   /** The styles of the template as style sheet entries. */
   private final HashMap elements;
   private final HtmlOutputFormat settings;

   /**
    * A nested context writes into the style sheet and class names of its parent.
    */
   RenderContext(HtmlRenderer creator, RenderContext parent) {
      this.creator = creator;
      this.parent = parent;
      settings = creator.settings;
      document = creator.document;
      options = document.getOptions();
      internTable = parent != null ? parent.internTable : new HashMap();
      elements = parent != null ? parent.elements : new HashMap();
      styleSheet = parent != null ? parent.styleSheet : StyleSheet.obtain(this);
   }

   static void clearPools() {
      cssRulePool = null;
      Arrays.fill(fontStylePool, null);
      Arrays.fill(cellStates, null);
      Arrays.fill(spanStates, null);
      ruleGroupPool = null;
      Arrays.fill(selectorPool, null);
      styleSheetPool = null;
   }

   /**
    * The colour as #rrggbb.
    */
   static String formatColor(Color c) {
      return String.format("#%06x", c.getRGB() & 0xffffff);
   }

   static void writeHeading(ContentWriter cw, String heading) {
      cw.writeComment("/* " + heading + " */");
   }

   void dispose() {
      if (parent == null) {
         styleSheet.reset();
         internTable.clear();
         elements.clear();
      }
   }

   //------------------------------------------------------------------
   // lengths

   int toPixels(float points) {
      return LayoutMetrics.SCREEN.toPixels(points);
   }

   /**
    * The length in the units of the option html.output.css.units: em of the base font size
    * (relative), px or pt; auto for NEGATIVE_INF.
    */
   void appendLength(StringBuffer buf, float points) {
      if (points == BoxSpacing.NEGATIVE_INF)
         buf.append("auto");
      else if (points == 0)
         buf.append('0');
      else if (settings.units == HtmlStyleConstants.UNIT_PIXELS)
         buf.append(toPixels(points)).append("px");
      else if (settings.units == HtmlStyleConstants.UNIT_POINTS)
         buf.append(StringUtil.formatNumber(RecordUtil.round(points, 1))).append("pt");
      else
         buf.append(StringUtil.formatNumber(RecordUtil.round(points / settings.baseFontSize, 2))).append("em");
   }

   void appendSize(StringBuffer buf, float points) {
      appendLength(buf, points);
   }

   //------------------------------------------------------------------
   // class names

   /**
    * The anonymous class of the CSS text, used on the elements of the bit.
    */
   String resolveStyle(String css, int elemBit) {
      Selector s = Selector.obtain(this);
      s.setRaw(css);
      return intern(s, elemBit);
   }

   private String intern(Selector probe, int elemBit) {
      String key = probe.intern().markUsed(elemBit);
      probe.recycle();
      return key;
   }

   String marginStyle(BoxSpacing margins, int elemBit) {
      return resolveStyle(margins.appendMargin(new StringBuffer(), this).toString(), elemBit);
   }

   /**
    * The class of a vertical space before a block.
    */
   String spaceStyle(float space, int elemBit) {
      StringBuffer css = new StringBuffer("margin-top: ");
      appendLength(css, space);
      return resolveStyle(css.append("; ").toString(), elemBit);
   }

   /**
    * The markup of a vertical space.
    */
   String spacer(float space) {
      StringBuffer css = new StringBuffer("height: ");
      appendLength(css, space);
      return HtmlOutputFormat.openDiv(resolveStyle(css.append("; ").toString(), 1)) + "</div>";
   }

   String styleOf(FontStyle fs, RenderState rs, int elemBit) {
      Selector s = Selector.obtain(this);
      s.setChildren(fs, rs);
      return intern(s, elemBit);
   }

   /**
    * The class of the text of a document that resets relative font sizes to the base size.
    */
   String getDefaultClass(int tagStyle) {
      StringBuffer css = new StringBuffer("font-size: ");
      appendSize(css, settings.baseFontSize);
      return resolveStyle(css.append("; ").toString(), tagStyle);
   }

   //------------------------------------------------------------------
   // styles

   /**
    * The style sheet entry of the template style (null for none).
    */
   StyleElement elementOf(StyleEntry style) {
      if (style == null)
         return null;
      StyleElement e = (StyleElement) elements.get(style);
      if (e == null) {
         String group = style.getName().replaceAll("[^A-Za-z0-9_-]", "_");
         if (!Character.isLetter(group.charAt(0)))
            group = 'S' + group;
         e = new LinkedElement(style, elements.size(), ((CssContext) document.getCssContext()).internName(group), group);
         elements.put(style, e);
      }
      return e;
   }

   CssRule ruleFor(StyleElement style) {
      return styleSheet.getOrCreate(style);
   }

   /**
    * The classes of a block: its paragraph style and its box; null when it has none.
    */
   PooledSpanState getBlockStyle(HrBlock block) {
      StyleEntry style = block.getStyle();
      StyleElement tag = style != null && style.getKind() == 0 ? elementOf(style) : null;
      Selector box = boxOf(block);
      if (tag == null && box == null)
         return null;
      PooledSpanState span = PooledSpanState.obtain();
      span.init(tag, tag != null ? ruleFor(tag) : null, box);
      span.finish();
      return span;
   }

   private Selector boxOf(AttributeSet attrs) {
      RenderState rs = RenderState.obtain(this);
      rs.load(attrs, null);
      if (rs.isEmpty()) {
         rs.recycle();
         return null;
      }
      Selector s = Selector.obtain(this);
      s.setChildren(null, rs);
      return s;
   }

   private Selector fontOf(AttributeSet attrs, boolean background) {
      FontStyle fs = FontStyle.obtain(this);
      fs.loadWithFlags(attrs, null, background);
      if (fs.hasNoProperties()) {
         fs.recycle();
         return null;
      }
      Selector s = Selector.obtain(this);
      s.setChildren(fs, null);
      return s;
   }

   /**
    * The classes of a text run: the character style of the writer and its direct font
    * formatting (with the background unless the run is a block); null when it has none. inUse
    * tells that the run needs the outer default class, as its relative font size would
    * otherwise compound.
    */
   PooledCellState getSpanStyle(HtmlContentWriter writer, PooledSpanState block, PooledCellState pending,
         boolean inline) {
      StyleEntry style = writer.getStyle();
      StyleElement tag = style != null && style.getKind() == 1 ? elementOf(style) : null;
      Selector font = fontOf(writer, inline);
      if (tag == null && font == null)
         return null;
      PooledCellState cell = PooledCellState.obtain(this);
      cell.init(tag, font, null);
      cell.inUse = settings.units == HtmlStyleConstants.UNIT_RELATIVE && cell.isMarked();
      return cell;
   }

   /**
    * The rules of a link: the character style of the writer, the link style (normal) and the
    * style under the mouse (hover), and the direct font formatting.
    */
   RuleGroup getLinkRules(HtmlContentWriter writer, LinkedElement normal, LinkedElement hover) {
      RuleGroup group = RuleGroup.obtain(this);
      StyleElement tag = elementOf(writer.getStyle());
      if (tag != null && tag.getType() == 1)
         group.add(ruleFor(tag));
      if (normal != null)
         group.add(linkRule(normal));
      if (hover != null)
         group.setHoverRule(linkRule(hover));
      Selector font = fontOf(writer, true);
      if (font != null)
         group.setSelector(font, 0x400);
      group.dirty = settings.units == HtmlStyleConstants.UNIT_RELATIVE && group.isSet();
      return group;
   }

   private CssRule linkRule(LinkedElement style) {
      CssRule rule = ruleFor(style);
      rule.hyperlink = true;
      return rule;
   }

   /**
    * The rules of a link whose text keeps the classes of the span around it: only the link
    * style.
    */
   RuleGroup getInheritedLinkRules(HtmlContentWriter writer, LinkedElement element, PooledSpanState block,
         PooledCellState pending) {
      RuleGroup group = RuleGroup.obtain(this);
      group.add(linkRule(element));
      group.dirty = settings.units == HtmlStyleConstants.UNIT_RELATIVE && group.isSet();
      return group;
   }

   //------------------------------------------------------------------

   /**
    * Writes the rules of the styles and then the anonymous rules that were used.
    */
   void writeStyles(ContentWriter cw) {
      styleSheet.write(cw, false);
      Selector[] selectors = (Selector[]) internTable.keySet().toArray(new Selector[0]);
      Arrays.sort(selectors);
      boolean lf = cw.position() > 0;
      for (int i = 0; i < selectors.length; i++) {
         selectors[i].write(cw, lf);
         lf = true;
      }
   }
}
