/*
 * Holds two argument declarations for the doclet's FlexQuery functions: a string argument named
 * "name" and an argument named "element" whose values are generator elements.
 */
package com.syrenix.javadoc.doclet;

import com.syrenix.api.flexquery.FunctionArgument;
import com.syrenix.api.flexquery.FlexQueryTypes;
import com.syrenix.api.generator.GOMElement;

/**
 * Argument kinds of the doclet's FlexQuery functions.
 */
final class ElementKinds {

  static final FunctionArgument stringArg = new FunctionArgument("name", FlexQueryTypes.STRING_TYPE);
  static final FunctionArgument elementArg = new FunctionArgument("element", GOMElement.CLASS);

  private ElementKinds() {
  }
}
