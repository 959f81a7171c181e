package com.syrenix.html;

/**
 * A CSS rule of its own that stands for the generated rule of the same name ("div.Key").
 */
final class NamedRule {

   private String name;
   private final String body;
   private final String comment;

   NamedRule(String body, String comment) {
      this.body = body;
      this.comment = comment;
   }

   void setName(String name) {
      this.name = name;
   }

   String render(boolean withComments) {
      StringBuffer buf = new StringBuffer();
      if (withComments && comment != null)
         buf.append("/* ").append(comment).append(" */\n");
      return buf.append(name).append(" { ").append(body).append('}').toString();
   }

   /**
    * The rule is written once per document: its name is set again by the next use.
    */
   void recycle() {
      name = null;
   }
}
