/* Stand-in for the old javadoc doclet API (com.sun.javadoc, gone from the JDK since 13): only the members the doclet calls. */
package com.sun.javadoc;

public interface Type {
  ClassDoc asClassDoc();
  String dimension();
  boolean isPrimitive();
  String qualifiedTypeName();
  String typeName();
  String toString();
}
