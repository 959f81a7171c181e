/*
 * Adds an isOverriddenBy query function that decides whether one method doc is overridden by
 * another. Both GOM elements' ids must be MethodDocs with equal name and signature, and neither
 * may be private. If either is package-private, both must be in the same package. The second's
 * class must also pass DSMContext.isSubclass against the first's; otherwise the result is FALSE.
 */
package com.syrenix.javadoc.doclet;

import com.syrenix.api.SyreNixException;
import com.syrenix.api.flexquery.FlexQueryRuntime;
import com.syrenix.api.flexquery.FunctionRegistry;
import com.syrenix.api.flexquery.FunctionArgument;
import com.syrenix.api.flexquery.AbstractFlexQuery;
import com.syrenix.api.generator.GOMContext;
import com.syrenix.api.generator.GOMElement;
import com.sun.javadoc.MethodDoc;

public final class IsOverriddenByFunction extends AbstractFlexQuery {

  public static void register(FunctionRegistry fq) {
    FunctionArgument overridingMethod = new FunctionArgument("overridingMethod", GOMElement.CLASS);
    // With one argument, the current context element is checked against it; with two, the first is
    // checked against the second.
    fq.addFunction("isOverriddenBy", new FunctionArgument[][] {
        new FunctionArgument[] {
          overridingMethod
        }, new FunctionArgument[] {
            new FunctionArgument("method", GOMElement.CLASS), overridingMethod
          }
      }, ArgTypes.gomScope, new IsOverriddenByFunction());
  }

  public Object evaluate(FlexQueryRuntime evalContext) throws SyreNixException {

    GOMElement el;
    GOMElement target;

    if (argumentCount == 1) {
      GOMContext context = (GOMContext) evalContext.getContext();
      el = context.getContextElement();
      target = (GOMElement) arguments[0].evaluate(evalContext);
    }
    else {
      el = (GOMElement) arguments[0].evaluate(evalContext);
      target = (GOMElement) arguments[1].evaluate(evalContext);
    }

    if (el != null && target != null) {
      Object id = el.getId();
      Object id2 = target.getId();
      if (id instanceof MethodDoc && id2 instanceof MethodDoc) {
        MethodDoc m1 = (MethodDoc) id;
        MethodDoc m2 = (MethodDoc) id2;
        if (m1.name().equals(m2.name()) && m1.signature().equals(m2.signature())) {
          if (m1.isPrivate() || m2.isPrivate())
            return Boolean.FALSE;
          if (m1.isPackagePrivate() || m2.isPackagePrivate()) {
            // Packages are compared by reference, not by name.
            if (m1.containingPackage() != m2.containingPackage())
              return Boolean.FALSE;
          }
          // Argument order matters: with el a method of A and target the same method in B, the
          // call made is isSubclass(B, A).
          if (DSMContext.isSubclass(m2.containingClass(), m1.containingClass())) {
            return Boolean.TRUE;
          }
        }
      }
    }

    return Boolean.FALSE;
  }

}
