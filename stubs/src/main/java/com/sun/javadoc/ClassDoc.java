/* Stand-in for the old javadoc doclet API (com.sun.javadoc, gone from the JDK since 13): only the members the doclet calls. */
package com.sun.javadoc;

public interface ClassDoc extends ProgramElementDoc, Type {
  ClassDoc superclass();
  ClassDoc[] interfaces();
  ConstructorDoc[] constructors();
  MethodDoc[] methods();
  FieldDoc[] fields();
}
