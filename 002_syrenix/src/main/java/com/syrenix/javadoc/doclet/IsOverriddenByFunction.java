package com.syrenix.javadoc.doclet;

import com.syrenix.api.SyreNixException;
import com.syrenix.api.flexquery.EvalContext;
import com.syrenix.api.flexquery.FlexQuery;
import com.syrenix.api.flexquery.FunctionParam;
import com.syrenix.api.flexquery.OverloadedFunction;
import com.syrenix.api.generator.GOMContext;
import com.syrenix.api.generator.GOMElement;
import com.sun.javadoc.MethodDoc;

public final class IsOverriddenByFunction extends OverloadedFunction {

  public static void register(FlexQuery fq) {
    FunctionParam cEl = new FunctionParam("overridingMethod", GOMElement.CLASS);
    fq.addFunction("isOverriddenBy", new FunctionParam[][] {
        new FunctionParam[] {
          cEl
        }, new FunctionParam[] {
            new FunctionParam("method", GOMElement.CLASS), cEl
          }
      }, ArgTypes.gomScope, new IsOverriddenByFunction());
  }

  public Object evaluate(EvalContext evalContext) throws SyreNixException {

    GOMElement el;
    GOMElement target;

    if (overloadIndex == 1) {
      GOMContext context = (GOMContext) evalContext.getContext();
      el = context.getContextElement();
      target = (GOMElement) args[0].evaluate(evalContext);
    }
    else {
      el = (GOMElement) args[0].evaluate(evalContext);
      target = (GOMElement) args[1].evaluate(evalContext);
    }

    if (el != null && target != null) {
      Object id = el.getId();
      Object id2 = target.getId();
      if (id instanceof MethodDoc && id2 instanceof MethodDoc) {
        MethodDoc m1 = (MethodDoc) id;
        MethodDoc m2 = (MethodDoc) id2;
        // Name and signature must both match. Private methods never count, and package-private
        // ones count only when both containing packages are the same object.
        if (m1.name().equals(m2.name()) && m1.signature().equals(m2.signature())) {
          if (m1.isPrivate() || m2.isPrivate())
            return Boolean.FALSE;
          if (m1.isPackagePrivate() || m2.isPackagePrivate()) {
            if (m1.containingPackage() != m2.containingPackage())
              return Boolean.FALSE;
          }
          // The result is true only when m2's class is a subclass of m1's class. A null argument,
          // a non-method id or any failed check gives false.
          if (DSMContext.isSubclass(m2.containingClass(), m1.containingClass())) {
            return Boolean.TRUE;
          }
        }
      }
    }

    return Boolean.FALSE;
  }

}
