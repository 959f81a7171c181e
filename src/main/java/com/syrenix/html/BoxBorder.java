/*
 * Holds one border spec per box side and a bitmask of which sides are set, and writes the set
 * sides as CSS. The bits are 1 left, 2 right, 4 top and 8 bottom. Each load method fills a
 * BorderSpec and turns on that side's bit only when the load returns true. hashCode, equals and
 * appendCss look only at sides whose bit is on. FontStyle loads a border with loadSide, trims it
 * against another style with removeEqualSides and writes it through appendCss.
 */
package com.syrenix.html;

import com.syrenix.engine.attr.AttributeSet;

import java.util.Vector;

final class BoxBorder
{
   /**
    * Bitmask of sides in use. A BorderSpec whose bit is off may still hold old data, and nothing
    * reads that data until its bit is set again.
    */
   private int flags;
   private BorderSpec left = new BorderSpec();
   private BorderSpec right = new BorderSpec();
   private BorderSpec top = new BorderSpec();
   private BorderSpec bottom = new BorderSpec();
   
   /**
    * One instance held statically, so every piece of code that uses it shares and changes the same
    * state.
    */
   static BoxBorder SHARED = new BoxBorder();
   //----------------------------------------------------------------
   void resetSides()
   {
      // Only the specs are emptied and flags is left as it was, so isEmpty and appendCss still
      // treat the earlier sides as set.
      left.clear();
      right.clear();
      top.clear();
      bottom.clear();
   }
   //----------------------------------------------------------------
   void loadSides(AttributeSet attribs, int[] borders, Vector exclude)
   {
      // Rebuilds the mask from zero. borders must hold at least four entries, in left, right, top,
      // bottom order.
      flags = 0;

      if (left.loadFrom(attribs, borders[0], exclude))
         flags |= 1;
         
      if (right.loadFrom(attribs, borders[1], exclude))
         flags |= 2;
         
      if (top.loadFrom(attribs, borders[2], exclude))
         flags |= 4;
      
      if (bottom.loadFrom(attribs, borders[3], exclude))
         flags |= 8;
   }
   //----------------------------------------------------------------
   void loadSide(AttributeSet attribs, int border, Vector exclude)
   {
      flags = 0;
      
      // Only the left spec is loaded. On success it is copied to the other three sides and all
      // four bits are set (15), so appendCss can write one "border" entry if BorderSpec.equals
      // finds the copies equal. On failure flags stays 0.
      if (left.loadFrom(attribs, border, exclude))
      {
         flags |= 15;
         right.copyFrom(left);
         top.copyFrom(left);
         bottom.copyFrom(left);
      }
   }
   //----------------------------------------------------------------
   void loadSidesNoVector(AttributeSet attribs, int[] borders)
   {
      flags = 0;

      // Same as loadSides but goes through loadBorder, which takes no exclusion list.
      if (left.loadBorder(attribs, borders[0]))
         flags |= 1;
         
      if (right.loadBorder(attribs, borders[1]))
         flags |= 2;
         
      if (top.loadBorder(attribs, borders[2]))
         flags |= 4;
      
      if (bottom.loadBorder(attribs, borders[3]))
         flags |= 8;
   }
   //----------------------------------------------------------------
   void loadLeft(AttributeSet attribs, int border)
   {
      // Sets or clears bit 1 only and leaves the other sides as they are, so these four methods
      // can adjust single sides after a full load.
      if (left.loadBorder(attribs, border))
         flags |= 1;
      else
         flags &= ~1;
   }
   //----------------------------------------------------------------
   void loadRight(AttributeSet attribs, int border)
   {
      if (right.loadBorder(attribs, border))
         flags |= 2;
      else
         flags &= ~2;
   }
   //----------------------------------------------------------------
   void loadTop(AttributeSet attribs, int border)
   {
      if (top.loadBorder(attribs, border))
         flags |= 4;
      else
         flags &= ~4;
   }
   //----------------------------------------------------------------
   void loadBottom(AttributeSet attribs, int border)
   {
      if (bottom.loadBorder(attribs, border))
         flags |= 8;
      else
         flags &= ~8;
   }
   //----------------------------------------------------------------
   void clear()
   {
      // Marks every side unset without touching the specs.
      flags = 0;
   }
   //----------------------------------------------------------------
   void removeEqualSides(BoxBorder b)
   {
      // if a side is both set and the same
      // -- clear that side
      
      if ((flags & 1) != 0)
      {
         // removeDefaults adjusts this side against the same side of b. If the side ends up as
         // none, its bit is dropped, so the side is neither output nor hashed.
         left.removeDefaults(b.left);
         if (left.isNone())
         flags &= ~1;
      }
      if ((flags & 2) != 0)
      {
         right.removeDefaults(b.right);
         if (right.isNone())
         flags &= ~2;
      }
      if ((flags & 4) != 0)
      {
         top.removeDefaults(b.top);
         if (top.isNone())
         flags &= ~4;
      }
      if ((flags & 8) != 0)
      {
         bottom.removeDefaults(b.bottom);
         if (bottom.isNone())
         flags &= ~8;
      }
      
   }
   //----------------------------------------------------------------
   public int hashCode()
   {
      // An unset side adds 0 but still takes its step in the 31 multiplier chain. For example, a
      // left-only border and a right-only border with equal specs hash differently.
      int hash = (flags & 1) != 0 ? left.hashCode() : 0;
      
      hash *= 31;
      if ((flags & 2) != 0)
         hash += right.hashCode();
      
      hash *= 31;
      if ((flags & 4) != 0)
         hash += top.hashCode();
      
      hash *= 31;
      if ((flags & 8) != 0)
         hash += bottom.hashCode();

      return hash;
   }
   //---------------------------------------------------------------
   public boolean equals(Object o)
   {
      if (!(o instanceof BoxBorder))
         return false;
      
      BoxBorder b = (BoxBorder) o;
      
      // flags is compared first, so stale specs behind unset bits never affect equality.
      return 
         flags == b.flags
         && ((flags & 1) == 0 || left.equals(b.left))
         && ((flags & 2) == 0 || right.equals(b.right))
         && ((flags & 4) == 0 || top.equals(b.top))
         && ((flags & 8) == 0 || bottom.equals(b.bottom));
   }
   //-----------------------------------------------------------------
   private boolean allSidesEqual()
   {
      // All four bits must be on. With only three equal sides set, the per-side form is used.
      return (flags & 15) == 15 && left.equals(right)
         && right.equals(top)
         && top.equals(bottom);
   }
   //---------------------------------------------------------------
   boolean isEmpty()
   {
      return flags == 0;
   }
   //----------------------------------------------------------------
   StringBuffer appendCss(StringBuffer buf)
   {
      // Example: flags 5 (left and top) writes border-left and then border-top, while flags 15
      // with four equal specs writes a single border entry.
      if (flags != 0)
         if (allSidesEqual())
            left.appendTo(buf, "border");
         else
         {
            if ((flags & 1) != 0)
               left.appendTo(buf, "border-left");
            
            if ((flags & 2) != 0)
               right.appendTo(buf, "border-right");
      
            if ((flags & 4) != 0)
               top.appendTo(buf, "border-top");
            
            if ((flags & 8) != 0)
               bottom.appendTo(buf, "border-bottom");
         }

      return buf;
   }
}
