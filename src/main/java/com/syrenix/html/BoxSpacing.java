package com.syrenix.html;

import com.syrenix.engine.attr.AttributeSet;
import com.syrenix.engine.RecordUtil;
import java.util.Vector;

/** Class BoxSpacing deals with box margins and padding for HTML/CSS 
 * generation. It holds up to four edge values (left, right, top, bottom),
 * each with a flag telling whether it is set, and writes them as CSS
 * margin or padding properties using a RenderContext object.
 */
public class BoxSpacing {

   /**
    * TableRenderer uses this as the margin value for sides set by table alignment.
    */
   static final float NEGATIVE_INF = Float.NEGATIVE_INFINITY;

   /* Field flags correspond with coordinates in this order: left, right, 
    * top, bottom */
   private int flags; // initialised 0
   public float left, right;
   public float top, bottom;

   /**
    * A shared BoxSpacing instance used as scratch space when loading
    * field values.
    */
   public static BoxSpacing SHARED = new BoxSpacing();

   /** 
    * Constructs an empty BoxSpacing instance.
    */
   BoxSpacing() { }

   /**
    * This method loads up to four values referenced in the given
    * order of distinct attribute IDs. Field status flags are set as they are
    * loaded into internal fields from the relevant attributes by ID.
    * Values are rejected if they take the same object reference as one of
    * the objects in the <b>excluded</b> {@link Vector} given in argument.
    * <p>
    * The <b>values</b> array referenced by the method argument MUST have a
    * length of 2 or 4:
    * <p><ul>
    * <li>When the length is 2, the first defines the <b>left</b> and
    * the second defines the <b>right</b> distance.
    * <li>When length is 4, the first defines the <b>left</b>, the second
    * defines the <b>right</b>, the third defines the <b>top</b>, and
    * fourth defines the <b>bottom</b> distance.
    * </ul>
    */
   void loadExcluding(AttributeSet source, int[] values,
         Vector excluded) {
      // Unlike loadValues, zero and negative values found here are kept and flagged.
      flags = 0;
      left = right = top = bottom = 0F;
      int target = values[0];
      com.syrenix.engine.attr.Attribute p;
      if ((p = source.getAttribute(target)) != null &&
            !RecordUtil.containsSame(excluded, p)) {
         left = com.syrenix.engine.attr.ValueConverter.toFloat(p, target);
         flags |= 1;
      }
      target = values[1];
      if ((p = source.getAttribute(target)) != null &&
            !RecordUtil.containsSame(excluded, p)) {
         right = com.syrenix.engine.attr.ValueConverter.toFloat(p, target);
         flags |= 2;
      }
      if (values.length > 2) {
         target = values[2];
         if ((p = source.getAttribute(target)) != null &&
               !RecordUtil.containsSame(excluded, p)) {
            top = com.syrenix.engine.attr.ValueConverter.toFloat(p, target);
            flags |= 4;
         }
         target = values[3];
         if ((p = source.getAttribute(target)) != null &&
               !RecordUtil.containsSame(excluded, p)) {
            bottom = com.syrenix.engine.attr.ValueConverter.toFloat(p, target);
            flags |= 8;
         }
      }
   }

   /**
    * values needs at least four IDs. Only positive lengths set a flag; zero or negative ones are
    * stored as 0.
    */
   public void loadValues(AttributeSet source, int[] values) {
      flags = 0;
      if ((left = source.lengthValue(values[0]))
            > 0F) {
         flags |= 1;
      } else {
         left = 0F;
      }
      if ((right = source.lengthValue(values[1]))
            > 0F) {
         flags |= 2;
      } else {
         right = 0F;
      }
      if ((top = source.lengthValue(values[2]))
            > 0F) {
         flags |= 4;
      } else {
         top = 0F;
      }
      if ((bottom = source.lengthValue(values[3]))
            > 0F) {
         flags |= 8;
      } else {
         bottom = 0F;
      }
   }

   /**
    * An attribute ID of 0 skips that edge, leaving it 0 and unflagged.
    */
   void loadFromSpec(AttributeSet node, int left, int right, 
         int top, int bottom) {
      flags = 0;
      if (left != 0
            && (this.left = node.lengthValue(left))
                  > 0F) {
         flags |= 1;
      } else {
         this.left = 0F; // discard negative
      }
      if (right != 0
            && (this.right = node.lengthValue(right))
                  > 0F) {
         flags |= 2;
      } else {
         this.right = 0F;
      }
      if (top != 0
            && (this.top = node.lengthValue(top))
                  > 0F) {
         flags |= 4;
      } else {
         this.top = 0F;
      }
      if (bottom != 0
            && (this.bottom = node.lengthValue(bottom))
                  > 0F) {
         flags |= 8;
      } else {
         this.bottom = 0F;
      }
   }

   void copyFrom(BoxSpacing other) {
      flags = other.flags;
      left = other.left;
      right = other.right;
      top = other.top;
      bottom = other.bottom;
   }

   /**
    * Computes a hash code given numeric values and flag bits of this 
    * BoxSpacing. 
    */
   public int hashCode() {
      // Only flagged edges contribute. Each step multiplies by 31, so equal values on different
      // edges hash differently.
      int code = ((flags & 0x1) != 0 ? hashOf(left) : 0) * 31;
      if ((flags & 0x2) != 0) {
         code += hashOf(right);
      }
      code *= 31;
      if ((flags & 0x4) != 0) {
         code += hashOf(top);
      }
      code *= 31;
      if ((flags & 0x8) != 0) {
         code += hashOf(bottom);
      }
      return code;
   }

   /**
    * The hash of an edge value; all non-positive values hash as 0, as sameValue takes them alike.
    */
   private static int hashOf(float value) {
      return Float.floatToIntBits(value > 0 ? value : 0);
   }

   public boolean equals(Object obj) {
      if (!(obj instanceof BoxSpacing)) {
         return false;
      }
      BoxSpacing other = (BoxSpacing) obj;
      // Flags must match exactly. Unset edges are ignored whatever they hold.
      return (flags == other.flags
            && ((flags & 0x1) == 0 || sameValue(left, other.left))
            && ((flags & 0x2) == 0 || sameValue(right, other.right))
            && ((flags & 0x4) == 0 || sameValue(top, other.top))
            && ((flags & 0x8) == 0 || sameValue(bottom, other.bottom)));
   }

   /**
    * Any two non-positive values count as equal, e.g. 0 and -2. NaN equals nothing.
    */
   private boolean sameValue(float a, float b) {
      return (a == b || (a <= 0 && b <= 0));
   }

   public boolean isEmpty() {
      return (flags == 0);
   }

   public boolean isFieldUnset(int flag) {
      return ((flags & flag) == 0);
   }

   /**
    * True only when all four edges are set and equal under sameValue.
    */
   public boolean isUniform() {
      return ((flags & 0xF) == 0xF
            && sameValue(left, right) 
            && sameValue(right, top)
            && sameValue(top, bottom));
   }

   public int countSet() {
      int count = 0;
      if ((flags & 1) != 0) { count++; }
      if ((flags & 2) != 0) { count++; }
      if ((flags & 4) != 0) { count++; }
      if ((flags & 8) != 0) { count++; }
      return count;
   }

   public void setAll(float value) {
      this.left = this.right = this.top = this.bottom = value;
      flags |= 0xF;
   }

   public void setLeft(float value) {
      this.left = value;
      flags |= 1;
   }

   public void setRight(float value) {
      this.right = value;
      flags |= 2;
   }

   public void setTop(float value) {
      this.top = value;
      flags |= 4;
   }

   public void setBottom(float value) {
      this.bottom = value;
      flags |= 8;
   }

   public void clear() {
      left = right = top = bottom = 0;
      flags = 0;
   }

   public void clearLeft() {
      left = 0;
      flags &= ~1;
   }

   public void clearRight() {
      right = 0;
      flags &= ~2;
   }

   public void clearTop() {
      top = 0;
      flags &= ~4;
   }

   public void clearBottom() {
      bottom = 0;
      flags &= ~8;
   }

   /**
    * Only positive spacing is added. It flags both edges of the pair even if they were unset, e.g.
    * an unset left of 0 plus 4 becomes a set 4.
    */
   public void add(float horSpacing, float vertSpacing) {
      if (horSpacing > 0) {
         left += horSpacing;
         right += horSpacing;
         flags |= 3; // left and right
      }
      if (vertSpacing > 0) {
         top += vertSpacing;
         bottom += vertSpacing;
         flags |= 12; // top and bottom
      }
   }

   /**
    * Only positive edges change. Flags are untouched.
    */
   public void scale(float amount) {
      if (left > 0) {
         left *= amount;
      }
      if (right > 0) {
         right *= amount;
      }
      if (top > 0) {
         top *= amount;
      }
      if (bottom > 0) {
         bottom *= amount;
      }
   }

   /**
    * Non-positive edges become 0. Flags stay as they are, so a cleared value can still be emitted.
    */
   public void roundTo(int digitsAfterDecimal) {
      left = (left > 0)
            ? RecordUtil.round(left, digitsAfterDecimal)
            : 0;
      right = (right > 0)
            ? RecordUtil.round(right, digitsAfterDecimal)
            : 0;
      top = (top > 0)
            ? RecordUtil.round(top, digitsAfterDecimal)
            : 0;
      bottom = (bottom > 0)
            ? RecordUtil.round(bottom, digitsAfterDecimal)
            : 0;
   }

   private StringBuffer appendStyle(StringBuffer sb, String name,
         RenderContext context) {
      if (flags != 0) {
         if (flags == 0xF) { // all 4 spacing elements loaded
            // With all four edges set, the shorthand property is used.
            sb.append(name).append(": ");
            // One value when all edges agree. Otherwise the CSS shorthand order is top, right,
            // bottom, left.
            if (sameValue(left, right) && sameValue(right, top) &&
                  sameValue(top, bottom)) {
               context.appendLength(sb, left);
            } else {
               context.appendLength(sb, top);
               sb.append(' ');
               context.appendLength(sb, right);
               sb.append(' ');
               context.appendLength(sb, bottom);
               sb.append(' ');
               context.appendLength(sb, left);
            }
            sb.append("; ");
         } else { // sparse spacing edges loaded
            // One longhand property per set edge, in left, right, top, bottom order.
            if ((flags & 1) != 0) {
               sb.append(name).append("-left: ");
               context.appendLength(sb, left);
               sb.append("; ");
            }
            if ((flags & 2) != 0) {
               sb.append(name).append("-right: ");
               context.appendLength(sb, right);
               sb.append("; ");
            }
            if ((flags & 4) != 0) {
               sb.append(name).append("-top: ");
               context.appendLength(sb, top);
               sb.append("; ");
            }
            if ((flags & 8) != 0) {
               sb.append(name).append("-bottom: ");
               context.appendLength(sb, bottom);
               sb.append("; ");
            }
         }
      }
      return sb;
   }

   StringBuffer appendMargin(StringBuffer sb, RenderContext context) {
      return appendStyle(sb, "margin", context);
   }

   /**
    * Writes top even when it is unset, which then gives 0.
    */
   void appendMarginTop(StringBuffer sb, RenderContext context) {
      sb.append("margin-top: ");
      context.appendLength(sb, top);
      sb.append("; ");
   }

   /**
    * Writes bottom even when it is unset, which then gives 0.
    */
   void appendMarginBottom(StringBuffer sb, RenderContext context) {
      sb.append("margin-bottom: ");
      context.appendLength(sb, bottom);
      sb.append("; ");
   }

   StringBuffer appendPadding(StringBuffer sb, RenderContext context) {
      return appendStyle(sb, "padding", context);
   }

}

// end of BoxSpacing.java
