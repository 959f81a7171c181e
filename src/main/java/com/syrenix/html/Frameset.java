/*
 * Writes a frameset element for the child frames that report content, giving each a share of 100
 * percent in proportion to its weight. A lone frame at a nonzero indent is written directly, with
 * no frameset around it. Otherwise each frame is written one indent level deeper inside the
 * element.
 */
package com.syrenix.html;

import com.syrenix.element.table.DocumentGenerator;
import com.syrenix.element.table.Evaluable;
import com.syrenix.element.table.FramesetBase;
import com.syrenix.element.table.OutputWriter;
import com.syrenix.engine.StringUtil;

import java.util.Enumeration;
import java.util.Vector;

public final class Frameset extends FramesetBase
{
   public Frameset(DocumentGenerator generator)
   {
      super(generator);
   }

   public void write(OutputWriter out, int indent)
   {
      // get all non-empty frames

      Vector frames = new Vector();

      // Total weight of the kept frames, used as the divisor for the percentages.
      int sum = 0;

      for (Enumeration en = getChildren(); en.hasMoreElements();)
      {
         Evaluable frame = (Evaluable)en.nextElement();

         if (frame.hasContent())
         {
            frames.add(frame);
            sum += frame.getWeight();
         }
      }

      if (frames.size() == 1 && indent > 0)
         ((Evaluable) frames.firstElement()).write(out, indent);
      else
      {
         StringBuffer buf = new StringBuffer();
         
         String prefix = StringUtil.repeat("\t", indent);
         
         buf.append(prefix);
         buf.append("<frameset ");
         
         // An orientation of 0 lays the frames out as columns; any other value lays them out as
         // rows.
         buf.append(orientation == 0 ? "cols" : "rows")
            .append("=\"");
         
         boolean first = true;
         
         int remaining = 100;

         for (Enumeration en = frames.elements();
            en.hasMoreElements();)
         {
            Evaluable frame = (Evaluable)en.nextElement();

            if (!first)
               buf.append(',');

            first = false;

            int width;

            // A zero weight total avoids the division and writes 0% for every frame.
            if (sum > 0)
            {
               // The last frame takes whatever percentage is left, so the shares add up to 100
               // when the rounded shares do not exceed it. The other frames round to the nearest
               // value by adding sum / 2. Example: weights 1, 1, 1 (sum 3) give 33%, 33%, 34%.
               if (!en.hasMoreElements())
                  width = remaining > 0 ? remaining : 0;
               else
               {
                  width = (frame.getWeight() * 100
                     + sum / 2) / sum;
   
                  remaining -= width;
               }
            }
            else
               width = 0;

            buf.append(String.valueOf(width)).append('%');
         }

         buf.append('"');
         
         if (onLoad.length() > 0)
            StringUtil.appendFormat(buf, 
               " onload=\"%1%\"", onLoad);
         
         buf.append('>');
            
         out.writeLine(buf.toString()); 

         for (Enumeration en = frames.elements();
            en.hasMoreElements();)
            ((Evaluable)en.nextElement()).write(out, indent + 1);
         
         out.writeLine(prefix+"</frameset>");
      }
   }
}
