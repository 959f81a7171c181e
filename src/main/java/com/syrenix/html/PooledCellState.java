package com.syrenix.html;

import com.syrenix.engine.RecordUtil;

final class PooledCellState {

   StyleElement tag = null;
   CssRule leftPart = null;
   Selector rightPart = null;
   private CssRule extra = null;

   private RenderContext owner;
   boolean inUse = false;

   private PooledCellState() { }

   /**
    * Takes an instance from the two-slot static pool in RenderContext before allocating one. The
    * slot is nulled so the same instance is never handed out twice.
    */
   static PooledCellState obtain(RenderContext owner) {
      PooledCellState state;
      if ((state = RenderContext.cellStates[0]) != null) {
         RenderContext.cellStates[0] = null;
      } else if ((state = RenderContext.cellStates[1]) != null) {
         RenderContext.cellStates[1] = null;
      } else {
         state = new PooledCellState();
      }
      state.owner = owner;
      return state;
   }

   /**
    * With a null tag, tag and leftPart keep their current values, which are null after recycle.
    */
   void init(StyleElement tag, Selector tagChain, CssRule parentWidthRule) {
      if (tag != null) {
         this.tag = tag;
         this.leftPart = owner.ruleFor(tag);
      }
      this.rightPart = tagChain;
      this.extra = parentWidthRule;
   }

   void finish() {
      if (rightPart != null) {
         rightPart.intern();
      }
   }

   /**
    * rightPart is recycled before its reference is dropped. The instance goes into the first free
    * pool slot; if both slots are taken it is simply left for the garbage collector.
    */
   void recycle() {
      if (rightPart != null) {
         rightPart.recycle();
      }
      if (RenderContext.cellStates[0] == null) {
         RenderContext.cellStates[0] = this;
      } else if (RenderContext.cellStates[1] == null) {
         RenderContext.cellStates[1] = this;
      }
      this.owner = null;
      this.tag = null;
      this.leftPart = null;
      this.rightPart = null;
      this.extra = null;
      this.inUse = false;
   }

   /** 
    * Indicates whether some other PooledCellState object is "equal to" this
    * one. Two instances are equal if and only if they are both
    * PooledCellState objects for which each of the following tests return
    * true:
    * <ol>
    * <li>tag identity: <code>tag == other.tag</code>
    * <li>Selector equality:
    *     <code>RecordUtil.equal(rightPart, other.rightPart)</code>
    * <li>extra CssRule identity: 
    *     <code>extra == other.extra</code>
    * </ol>
    * @return  true if and only if this object is "equal to" the other object.
    */
   public boolean equals(Object obj) {
      // tag and extra compare by identity. leftPart is not compared.
      if (!(obj instanceof PooledCellState)) {
         return false;
      }
      final PooledCellState other = (PooledCellState) obj;
      return (tag == other.tag
            && RecordUtil.equal(rightPart, other.rightPart)
            && extra == other.extra);
   }

   /**
    * An alternative to equals(Object) which compares the Selectors with
    * {@code sameAs}. Returns true if and only if {@code other != null} and
    * there is tag and CssRule identity and Selector sameness between this
    * instance and the other.
    */
   boolean sameAs(PooledCellState other) {
      return ((other != null)
            && tag == other.tag
            && ((rightPart != null) 
               ? rightPart.sameAs(other.rightPart) 
               : (other.rightPart == null))
            && extra == other.extra);
   }

   /**
    * && binds tighter than ||, so this is true when either part is non-null and has a value.
    */
   boolean hasContent() {
      return (leftPart != null && leftPart.hasValue()
            || (rightPart != null && rightPart.hasValue()));
   }

   boolean isMarked() {
      return (((rightPart != null && rightPart.dirty)
            || (leftPart != null && leftPart.dirty)));
   }

   /**
    * Output order is extra, then leftPart, then the selector's canonical name, each filtered by
    * the same suppressMask.
    */
   String render(int suppressMask) {
      StringBuffer sb = new StringBuffer();
      if (extra != null) {
         extra.appendTo(sb, suppressMask);
      }
      if (leftPart != null) {
         leftPart.appendTo(sb, suppressMask);
      }
      if (rightPart != null) {
         rightPart.canonical.appendName(sb, suppressMask);
      }
      return sb.toString();
   }

}

// end of PooledCellState.java
