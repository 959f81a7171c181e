/*
 * A growable array stack of NestedItem frames: push adds on top and grows capacity by ten when
 * full, pop removes the top and returns null when empty.
 */
package com.syrenix.html;

import com.syrenix.engine.RecordUtil;

final class ItemStack {

   private NestedItem[] items = new NestedItem[10];
   private int size;

   void push(NestedItem frame) {
      if (items.length <= size) {
         items = (NestedItem[]) RecordUtil.grow(items, items.length + 10);
      }
      items[size++] = frame;
   }

   NestedItem pop() {
      NestedItem el = null;
      if (size > 0) {
         el = items[--size];
         // The freed slot is cleared so the array no longer holds the popped frame.
         items[size] = null;
      }
      return el;
   }

   /**
    * Counts down from the top: peek(1) returns the top item, and a relIndex above size gives null.
    */
   NestedItem peek(int relIndex) {
      NestedItem ret;
      int absIndex = size - relIndex;
      if (absIndex >= 0) {
         ret = items[absIndex];
      } else {
         ret = null;
      }
      return ret;
   }

}

// end of ItemStack.java
