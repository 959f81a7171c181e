/* Stand-in for the old javadoc doclet API (com.sun.javadoc, gone from the JDK since 13): only the members the doclet calls. */
package com.sun.javadoc;

public interface Doc {
  String commentText();
  Tag[] firstSentenceTags();
  String getRawCommentText();
  Tag[] inlineTags();
  boolean isClass();
  boolean isConstructor();
  boolean isError();
  boolean isException();
  boolean isField();
  boolean isIncluded();
  boolean isInterface();
  boolean isMethod();
  boolean isOrdinaryClass();
  String name();
  SeeTag[] seeTags();
  Tag[] tags();
  SourcePosition position();
}
