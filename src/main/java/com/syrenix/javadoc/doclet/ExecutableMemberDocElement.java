/*
 * Describes constructors and methods to the DSM. Its properties read signatures, tags and thrown
 * exceptions off the id cast to ExecutableMemberDoc. Its children are the parameters and, unless
 * mode 1 disables them, type variables. RootDocElement.loadSource sets owner.mode before these
 * definitions are queried, and isRequired and isDisabled read it on each call. The parent is
 * always looked up from the containing class.
 */
package com.syrenix.javadoc.doclet;

import com.syrenix.api.dsm.DSMElement;
import com.syrenix.api.dsm.DSMAttrDefinition;
import com.syrenix.api.dsm.DSMNamedValue;
import com.syrenix.api.dsm.DSMConstraint;
import com.syrenix.api.dsm.SimpleNamedValue;
import com.syrenix.api.dsm.DSMConstants;
import com.sun.javadoc.ExecutableMemberDoc;
import com.sun.javadoc.ProgramElementDoc;

/**
 * Element type for constructors and methods. Its parent is the element of the containing class.
 */
public final class ExecutableMemberDocElement extends ElementBase {

  /**
   * getName reports this string, and IDREF properties elsewhere can name it as a target type.
   */
  static final String typeName = "ExecutableMemberDoc";

  private PropertyDefinition[] attributes = new PropertyDefinition[] {
      new PropertyDefinition("flatSignature", DSMConstants.TYPE_STRING) {
        final Object extractValue(Object id) {
          // flatSignature uses unqualified type names, so a method taking a String and an int
          // gives "(String, int)".
          return ((ExecutableMemberDoc) id).flatSignature();
        }
      },
      new PropertyDefinition("isNative", DSMConstants.TYPE_BOOLEAN) {
        final Object extractValue(Object id) {
          // Javadoc's boolean is mapped onto the shared Boolean constants, so the value is never
          // null.
          return ((ExecutableMemberDoc) id).isNative() ? Boolean.TRUE : Boolean.FALSE;
        }
      }, new PropertyDefinition("isSynchronized", DSMConstants.TYPE_BOOLEAN) {
        final Object extractValue(Object id) {
          return ((ExecutableMemberDoc) id).isSynchronized() ? Boolean.TRUE : Boolean.FALSE;
        }
      },

      new PropertyDefinition("isVarArgs", DSMConstants.TYPE_BOOLEAN) {
        // isVarArgs always reports false, and typeParamTags always yields null.
        final Object extractValue(Object id) {
          return Boolean.FALSE;
        }
      }, new PropertyDefinition("paramTags", DSMConstants.TYPE_IDREF, 1, "ParamTag") {
        final Object[] extractValues(Object id) {
          // One ParamTag id per @param tag in the comment.
          return ((ExecutableMemberDoc) id).paramTags();
        }
      }, new PropertyDefinition("rawSignature", DSMConstants.TYPE_STRING) {
        final Object extractValue(Object id) {
          // Built by DSMContext.rawSignature, separately from the signature property below.
          return DSMContext.rawSignature((ExecutableMemberDoc) id);
        }
      }, new PropertyDefinition("signature", DSMConstants.TYPE_STRING) {
        final Object extractValue(Object id) {
          // The qualified form of the same signature, giving "(java.lang.String, int)" for the
          // example above.
          return ((ExecutableMemberDoc) id).signature();
        }
      }, new PropertyDefinition("thrownExceptions", DSMConstants.TYPE_IDREF, 1,
          "ClassDoc") {
        final Object[] extractValues(Object id) {
          // These are the exception classes from the throws clause, not the @throws tags.
          return ((ExecutableMemberDoc) id).thrownExceptions();
        }
      }, new PropertyDefinition("thrownExceptionTypes", DSMConstants.TYPE_IDREF, 1,
          "Type") {
        // Returns the same ClassDoc array as thrownExceptions, declared here as Type; ClassDoc
        // extends Type, so the elements fit.
        final Object[] extractValues(Object id) {
          return ((ExecutableMemberDoc) id).thrownExceptions();
        }
      }, new PropertyDefinition("throwsTags", DSMConstants.TYPE_IDREF, 1, "ThrowsTag") {
        final Object[] extractValues(Object id) {
          // Yields the @throws and @exception tags written in the comment.
          return ((ExecutableMemberDoc) id).throwsTags();
        }
      }, new PropertyDefinition("typeParameters", DSMConstants.TYPE_IDREF, 1,
          "TypeVariable") {
        // Marked required only in mode 0, yet it always yields null.
        public boolean isRequired() {
          // Mode 0 comes from the first entry of ArgTypes.modeNames; any other source name gives
          // mode 1, and the property is then optional.
          return owner.mode == 0;
        }
        final Object[] extractValues(Object id) {
          return null;
        }
      }, new PropertyDefinition("typeParamTags", DSMConstants.TYPE_IDREF, 1,
          "ParamTag") {
        final Object[] extractValues(Object id) {
          return null;
        }
      },
  };

  private ChildSpec[] children = new ChildSpec[] {
      new ChildSpec("Parameter", this) {
        final Object[] extractChildren(Object id) {
          // Javadoc returns the parameters in declaration order, and each becomes a Parameter
          // child.
          return ((ExecutableMemberDoc) id).parameters();
        }
      }, new ChildSpec("TypeVariable", this) {
        // The TypeVariable child is disabled in mode 1 and yields null in either mode.
        public boolean isDisabled() {
          return owner.mode == 1;
        }
        final Object[] extractChildren(Object id) {
          return null;
        }
      },
  };

  public ExecutableMemberDocElement(RootDocElement owner) {
    super(owner);
  }

  public String getName() {
    return typeName;
  }

  /**
   * A new one-element array is built on every call, naming MemberDoc.
   */
  public DSMNamedValue[] getNamedValues() {
    return new DSMNamedValue[] {
        new SimpleNamedValue("MemberDoc")
      };
  }

  public DSMAttrDefinition[] getAttributeDefinitions() {
    return attributes;
  }

  public DSMConstraint[] getConstraints() {
    return children;
  }

  /**
   * ConstructorDoc and MethodDoc both extend ExecutableMemberDoc, so both kinds are accepted.
   */
  boolean matches(Object id) {
    return id instanceof ExecutableMemberDoc;
  }

  /**
   * There is no package fallback, unlike in DocElement: the containing class goes straight to
   * getElement with classDocElement as the type.
   */
  DSMElement getParentElement(Object id, DSMContext context) {
    // The cast holds because every ExecutableMemberDoc is a ProgramElementDoc.
    return context.getElement(((ProgramElementDoc) id).containingClass(), context.classDocElement);
  }
}
