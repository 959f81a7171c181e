/*
 * Implements the flexquery function isIncluded, which tells whether a generator element's Javadoc
 * item was selected for the run. It takes the context element, or the element passed in, and reads
 * its id. A Doc answers directly, and a Type answers through its ClassDoc. Anything else gives
 * false.
 */
package com.syrenix.javadoc.doclet;

import com.syrenix.api.SyreNixException;
import com.syrenix.api.flexquery.FlexQueryRuntime;
import com.syrenix.api.flexquery.FunctionRegistry;
import com.syrenix.api.flexquery.FunctionArgument;
import com.syrenix.api.flexquery.AbstractFlexQuery;
import com.syrenix.api.generator.GOMContext;
import com.syrenix.api.generator.GOMElement;
import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.Doc;
import com.sun.javadoc.Type;

public final class IsIncludedFunction extends AbstractFlexQuery {

  /**
   * Overload 0 takes no parameters and tests the context element; overload 1 tests the element
   * passed in.
   */
  public static void register(FunctionRegistry fq) {
    // The null entry is the overload with no arguments.
    fq.addFunction("isIncluded", new FunctionArgument[][] {
        null, new FunctionArgument[] {
          ElementKinds.elementArg
        }
      }, ArgTypes.gomScope, new IsIncludedFunction());
  }

  public Object evaluate(FlexQueryRuntime evalContext) throws SyreNixException {

    GOMElement element;
    GOMContext context = (GOMContext) evalContext.getContext();
    // argumentCount shows which overload was called.
    if (argumentCount == 0)
      element = context.getContextElement();
    else
      element = (GOMElement) arguments[0].evaluate(evalContext);

    if (element != null) {
      Object id = element.getId();
      if (id instanceof Doc) {
        return ((Doc) id).isIncluded() ? Boolean.TRUE : Boolean.FALSE;
      }
      else if (id instanceof Type) {
        // asClassDoc gives null for primitive types such as int, so the test yields false.
        ClassDoc dc = ((Type) id).asClassDoc();
        return dc != null && dc.isIncluded() ? Boolean.TRUE : Boolean.FALSE;
      }
    }
    // Reached for null elements and for ids that are neither Doc nor Type.
    return Boolean.FALSE;
  }

}
