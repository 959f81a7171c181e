/*
 * Gathers the font, text decoration, color, background and border values of an attribute set,
 * skipping attributes that RecordUtil.contains finds in an exclusion list, and writes them as
 * inline CSS declarations. Instances come from a three-slot pool in RenderContext through obtain
 * and go back through recycle. loadWithFlags fills an instance, and clearSameValues or
 * clearSameRefs then drop what a second style already supplies. Each value field is null when
 * unset, and hash is built by a fixed 31-multiplier chain that computeHash repeats in the same
 * order.
 */
package com.syrenix.html;

import com.syrenix.engine.attr.AttributeValues;
import com.syrenix.engine.attr.Attribute;
import com.syrenix.engine.attr.AttributeSet;
import com.syrenix.engine.RecordUtil;
import com.syrenix.engine.StringUtil;

import java.awt.Color;
import java.util.Vector;

/**
 * Font, background and border properties of a fragment, rendered as CSS. hash and propertyCount are
 * kept current by loadWithFlags, clearSameValues and clearSameRefs. equals compares hash, so any
 * field change must go through one of them.
 */
final class FontStyle extends LayoutFragment
{
   /**
    * Generic family names added after the quoted font-family. Which one is added depends on how
    * the lowercased family matches the three name lists.
    */
   private static final String MONOSPACE_FAMILY = "monospace";
   private static final String SANS_SERIF_FAMILY = "sans-serif";
   private static final String SERIF_FAMILY = "serif";
   private static final String[] MONOSPACE_NAMES = {"courier", "monospace"};
   private static final String[] SANS_NAMES = {"arial", "helvetica", "verdana", "sans-serif", "sansserif"};
   private static final String[] SERIF_NAMES = {"times", "serif"};

   /**
    * Value fields. null means the property is unset, and it is then left out of the CSS, the hash
    * and propertyCount.
    */
   private String fontFamily;
   private Number fontSize;
   private Boolean italic;
   private Boolean bold;
   private Boolean underline, lineThrough;
   private Integer verticalAlign;
   private Color color, backgroundColor;
   private BoxBorder border = new BoxBorder();
   
   /**
    * The Attribute each value was read from. clearSameRefs uses these to drop values that came
    * from the very same Attribute object in another style.
    */
   private Attribute fontFamilyRef, fontSizeRef, italicRef, 
      boldRef, underlineRef, lineThroughRef,
      verticalAlignRef, colorRef, backgroundColorRef;
   /**
    * Counts only the background color and the border. loadWithFlags adds to it without resetting
    * it, so it starts from the 0 set in obtain.
    */
   private int componentCount;
   //-----------------------------------------------------------
   private FontStyle() {}
   //------------------------------------------------------------
   static FontStyle obtain(RenderContext context)
   {
      // Takes the first filled pool slot and empties that slot. When all three slots are empty, a
      // new instance is made.
      FontStyle fs = RenderContext.fontStylePool[0];
      
      if (fs != null)
         RenderContext.fontStylePool[0] = null;
      else if ((fs = RenderContext.fontStylePool[1]) != null)
         RenderContext.fontStylePool[1] = null;
      else if ((fs = RenderContext.fontStylePool[2]) != null)
         RenderContext.fontStylePool[2] = null;
      else
         fs = new FontStyle();
         
      // These are zeroed because loadWithFlags starts from the current hash and propertyCount rather
      // than from 0.
      fs.context = context;
      // must clear -- since it's reused
      fs.hash = 0;
      fs.propertyCount = fs.componentCount = 0;
      return fs;
   }
   //------------------------------------------------------------
   void recycle()
   {
      // Stores this instance in the first empty slot, and when all three slots are taken the
      // instance is not kept. Only context is cleared, and the value fields stay until the next
      // load.
      if (RenderContext.fontStylePool[0] == null)
         RenderContext.fontStylePool[0] = this;
      else if (RenderContext.fontStylePool[1] == null)
         RenderContext.fontStylePool[1] = this;
      else if (RenderContext.fontStylePool[2] == null)
         RenderContext.fontStylePool[2] = this;
      
      this.context = null;
   }
   //------------------------------------------------------------
   void loadWithFlags(AttributeSet attribs, Vector allCss, 
      boolean loadBgnd)
   {
      // Each block below follows one pattern. If the attribute exists and is not found in allCss,
      // its value is stored, hashed into hsh and counted; otherwise the value and its ref are
      // nulled. The hsh *= 31 step runs in both cases, so every property keeps a fixed place in
      // the chain.
      int hsh = hash;
      Attribute e;
      int numComp = propertyCount;
      
      if ((e = attribs.getAttribute(34603009)) != null
         && !RecordUtil.contains(allCss, e))
      {
         fontFamily = (String) e.getValue(34603009);
         hsh += fontFamily.hashCode();
         fontFamilyRef = e;
         ++numComp; 
      }
      else
      {
         fontFamily = null;
         fontFamilyRef = null;
      }
         
      hsh *= 31;
      
      if ((e = attribs.getAttribute(StyleElement.FONT_SIZE)) != null
         && !RecordUtil.contains(allCss, e))
      {
         fontSizeRef = e;
         fontSize = (Number) e.getValue(StyleElement.FONT_SIZE);
         // A size of 0 or less counts as unset: the value is nulled and not counted, although
         // fontSizeRef still points at the attribute.
         if (fontSize.floatValue() > 0)
         {
            hsh += fontSize.hashCode();
            ++numComp;
         }
         else
            fontSize = null;
      }
      else
      {
         fontSizeRef = null;
         fontSize = null;
      }

      hsh *= 31;
         
      if ((e = attribs.getAttribute(34734082)) != null
         && !RecordUtil.contains(allCss, e))
      {
         italic = (Boolean) e.getValue(34734082);
         hsh += italic.hashCode();
         italicRef = e;
         ++numComp;
      }
      else
      {
         italic = null;
         italicRef = null;
      }
      
      hsh *= 31;
      
      if ((e = attribs.getAttribute(34734081)) != null
         && !RecordUtil.contains(allCss, e))
      {
         bold = (Boolean) e.getValue(34734081);
         hsh += bold.hashCode();
         boldRef = e;
         ++numComp;
      }
      else
      {
         bold = null;
         boldRef = null;
      }
      
      hsh *= 31;
      
      if ((e = attribs.getAttribute(35651585)) != null
         && !RecordUtil.contains(allCss, e))
      {
         underline = (Boolean) e.getValue(35651585);
         hsh += underline.hashCode();
         underlineRef = e;
         ++numComp;
      }
      else
      {
         underline = null;
         underlineRef = null;
      }
   
      hsh *= 31;
      
      if ((e = attribs.getAttribute(35651586)) != null
         && !RecordUtil.contains(allCss, e))
      {
         lineThrough = (Boolean) e.getValue(35651586);
         hsh += lineThrough.hashCode();
         lineThroughRef = e;
         ++numComp;
      }
      else
      {
         lineThrough = null;
         lineThroughRef = null;
      }

      hsh *= 31;
      
      if ((e = attribs.getAttribute(35651587)) != null
         && !RecordUtil.contains(allCss, e))
      {   
         verticalAlign = (Integer) e.getValue(35651587);
         hsh += verticalAlign.hashCode();
         verticalAlignRef = e;
         ++numComp;
      }
      else
      {
         verticalAlign = null;
         verticalAlignRef = null;
      }
      
      hsh *= 31;

      if ((e = attribs.getAttribute(36700161)) != null
         && !RecordUtil.contains(allCss, e))
      {
         color = AttributeValues.readColor(e, 36700161);
         hsh += color.hashCode();
         colorRef = e;
         ++numComp;
      }
      else
      {
         color = null;
         colorRef = null;
      }
   
      // Both branches apply two multiplies, one before the background slot and one before the
      // border slot, so the result matches computeHash for the same fields. Example with only bold
      // set, to a value whose hash is h: both methods give h * 31^6.
      if (loadBgnd)
      {
         backgroundColor = null;
         
         if ((e = attribs.getAttribute(36700162)) != null)
         {
            Object obj = e.getValue(36700162);
            
            // When the value is Boolean.TRUE, the color comes from attribute 36700163, subject to
            // the exclusion list. Any other value falls back to RenderContext.defaultBackground,
            // provided the first attribute is not excluded.
            if (obj == Boolean.TRUE)
            {
               if ( 
                  (e = attribs.getAttribute(36700163)) != null
                  && !RecordUtil.contains(allCss, e)
               )
                  backgroundColor = AttributeValues.readColor( e, 36700163);
            }
            else if ( !RecordUtil.contains(allCss, e))
               backgroundColor = RenderContext.defaultBackground;
               
               
         }

         hsh *= 31;
         if (backgroundColor != null)
         {
            hsh += backgroundColor.hashCode();
            // e is whichever attribute was looked up last: the color attribute in the TRUE branch,
            // or the first attribute in the fallback branch.
            backgroundColorRef = e;
            ++numComp;
            ++componentCount;
         }
         else
            backgroundColorRef = null;
         
         // One border spec read from 37748736 is applied to all four sides through loadSide.
         border.loadSide(attribs, 37748736, allCss);
         hsh *= 31;
         
         if (!border.isEmpty())
         {
            hsh += border.hashCode();
            ++numComp;
            ++componentCount;
         }
      }
      else
      {
         backgroundColor = null;
         backgroundColorRef = null;
         border.clear();
         hsh *= 31;
         hsh *= 31;   
      }

      // hash and propertyCount are built on top of their values on entry, so loading twice without
      // a fresh obtain adds to the earlier totals.
      hash = hsh;
      propertyCount = numComp;
   }
   //------------------------------------------------------------------
   void load(AttributeSet attr)
   {
      // Loads every property with no exclusion list, including background and border.
      loadWithFlags(attr, null, true);
   }
   //------------------------------------------------------------------
   void clearSameValues(FontStyle fs)
   {
      // clear all matching values
      int count = 0;
      
      // Every value equal to the one in fs is dropped. propertyCount falls by one per dropped value and
      // the hash is rebuilt. The Ref fields are left unchanged.
      if (fontFamily != null && fontFamily.equals(fs.fontFamily))
      {
         fontFamily = null;
         ++count;
      }

      if (fontSize != null && fontSize.equals(fs.fontSize))
      {
         fontSize = null;
         ++count;
      }
         
      if (italic != null && italic.equals(fs.italic))
      {
         italic = null;
         ++count;
      }
      
      if (bold != null && bold.equals(fs.bold))
      {
         bold = null;
         ++count;
      }

      if (underline != null && underline.equals(fs.underline))
      {
         underline = null;
         ++count;
      }
   
      if (lineThrough != null && lineThrough.equals(fs.lineThrough))
      {
         lineThrough = null;
         ++count;
      }
         
      if (verticalAlign != null && verticalAlign.equals(fs.verticalAlign))
      {
         verticalAlign = null;
         ++count;
      }

      if (color != null && color.equals(fs.color))
      {
         color = null;
         ++count;
      }
      
      if (backgroundColor != null && backgroundColor.equals(fs.backgroundColor))
      {
         backgroundColor = null;
         ++count;
      }

      // The border counts as dropped only once all its sides are gone. A border cleared in part
      // changes the hash but not propertyCount.
      final boolean hadBorder = !border.isEmpty();
      if (hadBorder)
      {
         border.removeEqualSides(fs.border);
         if (border.isEmpty())
            ++count;
      }
      
      if (count > 0 || hadBorder)
      {
         propertyCount -= count;
         computeHash();
      }
   }
   //------------------------------------------------------------------
   void clearSameRefs(FontStyle fs)
   {
      // Like clearSameValues, but a value is dropped only when its ref is the same Attribute
      // object as in fs. The values are nulled and the refs stay. The border is still compared by
      // value through removeEqualSides, because BoxBorder keeps no refs.
      int count = 0;
      
      // A value that is already null, such as a non-positive font size, is skipped here even when
      // its ref matches.
      if (fontFamily != null && fontFamilyRef == fs.fontFamilyRef)
      {
         fontFamily = null;
         ++count;
      }

      if (fontSize != null && fontSizeRef == fs.fontSizeRef)
      {
         fontSize = null;
         ++count;
      }
         
      if (italic != null && italicRef == fs.italicRef)
      {
         italic = null;
         ++count;
      }
      
      if (bold != null && boldRef == fs.boldRef)
      {
         bold = null;
         ++count;
      }

      if (underline != null && underlineRef == fs.underlineRef)
      {
         underline = null;
         ++count;
      }
   
      if (lineThrough != null && lineThroughRef == fs.lineThroughRef)
      {
         lineThrough = null;
         ++count;
      }
         
      if (verticalAlign != null && verticalAlignRef == fs.verticalAlignRef)
      {
         verticalAlign = null;
         ++count;
      }

      if (color != null && colorRef == fs.colorRef)
      {
         color = null;
         ++count;
      }
      
      if (backgroundColor != null && backgroundColorRef == fs.backgroundColorRef)
      {
         backgroundColor = null;
         ++count;
      }

      final boolean hadBorder = !border.isEmpty();
      if (hadBorder)
      {
         border.removeEqualSides(fs.border);
         if (border.isEmpty())
            ++count;
      }
      
      if (count > 0 || hadBorder)
      {
         propertyCount -= count;
         computeHash();
      }   
   }
   //-----------------------------------------------------------------
   private void computeHash()
   {
      // Rebuilds the hash from the value fields in the order loadWithFlags uses. An unset field
      // adds nothing but still takes its *31 step. Example: with only color set, to a value whose
      // hash is c, the result is c * 31 * 31.
      int hsh = 0;
      if (fontFamily != null)
         hsh += fontFamily.hashCode();
      hsh *= 31;
      if (fontSize != null)
         hsh += fontSize.hashCode();
      hsh *= 31;
      if (italic != null)
         hsh += italic.hashCode();
      hsh *= 31;
      if (bold != null)
         hsh += bold.hashCode();
      hsh *= 31;
      if (underline != null)
         hsh += underline.hashCode();
      hsh *= 31;
      if (lineThrough != null)
         hsh += lineThrough.hashCode();
      hsh *= 31;
      if (verticalAlign != null)
         hsh += verticalAlign.hashCode();
      hsh *= 31;
      if (color != null)
         hsh += color.hashCode();
      hsh *= 31;
      if (backgroundColor != null)
         hsh += backgroundColor.hashCode();
      hsh *= 31;
      if (!border.isEmpty())
         hsh += border.hashCode();
      hash = hsh;
   }
   //------------------------------------------------------------------
   public int hashCode()
   {
      // Returns the cached hash, which is only as current as the last load or clear call.
      return hash;
   }
   //-----------------------------------------------------------------
   public boolean equals(Object obj)
   {
      if (!(obj instanceof FontStyle))
         return false;
      
      FontStyle fs = (FontStyle) obj;
      
      // hash is compared first, so most differing styles fail before any field check. fontFamily
      // and the Boolean fields are compared with ==, and the rest through RecordUtil.equal or
      // BoxBorder.equals.
      return hash == fs.hash
         && fontFamily == fs.fontFamily
         && RecordUtil.equal(fontSize, fs.fontSize)
         && italic == fs.italic
         && bold == fs.bold
         && underline == fs.underline
         && lineThrough == fs.lineThrough
         && RecordUtil.equal(verticalAlign, fs.verticalAlign)
         && RecordUtil.equal(color, fs.color)
         && RecordUtil.equal(backgroundColor, fs.backgroundColor)
         && border.equals(fs.border);
   }
   //------------------------------------------------------------------
   boolean hasNoProperties()
   {
      return propertyCount == 0;
   }
   //-----------------------------------------------------------------
   boolean sameAs(FontStyle fs)
   {
      // Compares the font, decoration, vertical-align and border fields. Color, background color
      // and hash are not compared.
      return fs != null 
         && fontFamily == fs.fontFamily
         && RecordUtil.equal(fontSize, fs.fontSize)
         && italic == fs.italic
         && bold == fs.bold
         && underline == fs.underline
         && lineThrough == fs.lineThrough
         && RecordUtil.equal(verticalAlign, fs.verticalAlign)
         && border.equals(fs.border);    
   }
   //---------------------------------------------------------------
   boolean hasFontSize()
   {
      return fontSize != null;
   }
   //-------------------------------------------------------------
   boolean isFontSizeSet()
   {
      return fontSize != null;
   }
   //-------------------------------------------------------------
   Number getFontSize()
   {
      return fontSize;
   }
   //------------------------------------------------------------------
   boolean hasComponents()
   {
      // True once a background color or a border has been loaded into this instance since obtain.
      return componentCount != 0;
   }
   //-------------------------------------------------------------
   void appendCss(StringBuffer buf)
   {
      appendFontCss(buf);
      appendBackgroundCss(buf);
   }
   //---------------------------------------------------------------------
   void appendFontCss(StringBuffer buf)
   {
      // Example: for the family "Arial", if matchesAny accepts "arial" against SANS_NAMES, the
      // output is font-family: "Arial", sans-serif; . The lists are tried in the order monospace,
      // sans, serif, the first match wins, and no match adds no generic name.
      if (fontFamily != null)
      {
         buf.append("font-family: \"")
            .append(fontFamily)
            .append('"');
            
         String family = fontFamily.toLowerCase();
         
         if (StringUtil.matchesAny(family, MONOSPACE_NAMES))
            buf.append(", ").append(MONOSPACE_FAMILY);
         else if (StringUtil.matchesAny(family, SANS_NAMES))
            buf.append(", ").append(SANS_SERIF_FAMILY);
         else if (StringUtil.matchesAny(family, SERIF_NAMES))
            buf.append(", ").append(SERIF_FAMILY);
            
         buf.append("; ");
      }
   
      if (fontSize != null)
      {
         buf.append("font-size: ");
         // context must be set here, which holds only between obtain and recycle.
         context.appendSize(buf, fontSize.floatValue());
         
         buf.append("; ");
      }
         
      if (italic != null)
      {
         buf.append("font-style: ")
            .append(italic == Boolean.TRUE ? "italic" : "normal")
            .append("; ");
      }   
      
      if (bold != null)
      {
         buf.append("font-weight: ")
            .append(bold == Boolean.TRUE ? "bold" : "normal")
            .append("; ");
      }   
      
      if (underline != null || lineThrough != null)
      {
         buf.append("text-decoration:");
         
         // Only Boolean.TRUE counts as on. Example: underline TRUE with lineThrough FALSE gives
         // text-decoration: underline; , and both FALSE gives text-decoration: none; .
         boolean uline = underline == Boolean.TRUE,
            l_through = lineThrough == Boolean.TRUE; 
         
         if (!uline && !l_through)
            buf.append(' ').append("none");
         else
         {
            if (uline)
               buf.append(' ').append("underline");
               
            if (l_through)
               buf.append(' ').append("line-through");
         }
         
         buf.append("; ");
      }
      
      if (verticalAlign != null)
      {
         // Only 1 and 2 write anything; any other value adds no declaration.
         switch (verticalAlign.intValue())
         {
            case 1: // subscript
               buf.append("vertical-align: ").append("sub");
               buf.append("; ");
               break;
               
            case 2: // superscript
               buf.append("vertical-align: ").append("sup");
               buf.append("; ");
               break;
         }   
      }
         
      if (color != null)
      {
         buf.append("color: ")
            .append(RenderContext.formatColor(color));
            
         buf.append("; ");
      }
   }
   //-----------------------------------------------------------------
   void appendBackgroundCss(StringBuffer buf)
   {
      if (backgroundColor != null)
      {
         buf.append("background-color: ")
            .append(RenderContext.formatColor(backgroundColor));
         
         buf.append("; ");
      }
   
      // The border comes after the background and writes nothing when no side is set.
      border.appendCss(buf);
   }
   //-------------------------------------------------------------------------
   public String toString()
   {
      StringBuffer buf = new StringBuffer();
      appendCss(buf);
      return buf.toString();
   }
}
