package com.syrenix.html;

import com.syrenix.engine.model.PropertySource;
import com.syrenix.model.StyleEntry;

/**
 * The character style of the text of a hyperlink; its properties are those of the style.
 */
class LinkedElement extends StyleElement implements PropertySource {

   LinkedElement(StyleEntry entry, int id, int groupId, String groupName) {
      super(entry, id, groupId, groupName);
   }

   public boolean hasProperty(int key) {
      return super.hasProperty(key);
   }

   public Object getProperty(int key) {
      return hasProperty(key) ? getAttribute(key).getValue(key) : null;
   }
}
