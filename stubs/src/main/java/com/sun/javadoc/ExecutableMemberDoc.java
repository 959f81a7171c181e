/* Stand-in for the old javadoc doclet API (com.sun.javadoc, gone from the JDK since 13): only the members the doclet calls. */
package com.sun.javadoc;

public interface ExecutableMemberDoc extends MemberDoc {
  String flatSignature();
  boolean isNative();
  boolean isSynchronized();
  ParamTag[] paramTags();
  String signature();
  ClassDoc[] thrownExceptions();
  ThrowsTag[] throwsTags();
  Parameter[] parameters();
}
