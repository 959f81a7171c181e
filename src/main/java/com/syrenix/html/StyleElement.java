package com.syrenix.html;

import com.syrenix.engine.attr.Attribute;
import com.syrenix.engine.attr.AttributeSet;
import com.syrenix.engine.attr.AttributeValues;
import com.syrenix.model.StyleEntry;

import java.awt.Color;

/**
 * A paragraph or character style of the template as the style sheet sees it: its rules are named
 * after its group name (the style name made a CSS class name), and its measure is its font size.
 */
class StyleElement implements AttributeSet, Comparable {

   static final int FONT_SIZE = 34668545;

   final int id;
   final int groupId;
   final String groupName;
   private final StyleEntry entry;
   private final Attribute fontSize;

   StyleElement(StyleEntry entry, int id, int groupId, String groupName) {
      this.entry = entry;
      this.id = id;
      this.groupId = groupId;
      this.groupName = groupName;
      fontSize = entry.getMeasure() > 0 ? AttributeValues.of(String.valueOf(entry.getMeasure())) : null;
   }

   /**
    * 0 a paragraph style, 1 a character style.
    */
   int getType() {
      return entry.getKind();
   }

   String getName() {
      return entry.getName();
   }

   /**
    * The description of the style; a template style has none.
    */
   String getComment() {
      return "";
   }

   public int compareTo(Object o) {
      return getName().compareTo(((StyleElement) o).getName());
   }

   public Attribute getAttribute(int id) {
      return id == FONT_SIZE ? fontSize : null;
   }

   public int getInt(int id) {
      return 0;
   }

   public Color getColor(int id) {
      return null;
   }

   public float lengthValue(int id) {
      return id == FONT_SIZE ? entry.getMeasure() : 0F;
   }
}
