/*
 * Describes classes and interfaces: a ClassDoc id matches this type, whose elements also carry the
 * properties and child lists of ProgramElementDoc and Type through their lineage. Its interfaces
 * and superclass become ClassDoc references, and its constructors, methods and fields become
 * children. A child reached here first takes the class element as its fallback parent.
 */
package com.syrenix.javadoc.doclet;

import com.syrenix.api.dsm.DSMConstants;
import com.sun.javadoc.ClassDoc;

/**
 * Element type for classes and interfaces; its children are the constructors, methods and fields.
 */
public final class ClassDocElement extends NamedElement {

  public ClassDocElement(RootDocElement owner) {
    super(owner, "ClassDoc", new String[] {"ProgramElementDoc", "Type"});
    attributes = new PropertyDefinition[] {
        new PropertyDefinition("interfaces", DSMConstants.TYPE_IDREF, 1, "ClassDoc") {
          final Object[] extractValues(Object id) {
            return ((ClassDoc) id).interfaces();
          }
        },
        new PropertyDefinition("superclass", DSMConstants.TYPE_IDREF, 0, "ClassDoc") {
          final Object extractValue(Object id) {
            return ((ClassDoc) id).superclass();
          }
        },
    };
    children = new ChildSpec[] {
        new ChildSpec("ConstructorDoc", this) {
          final Object[] extractChildren(Object id) {
            return ((ClassDoc) id).constructors();
          }
        },
        new ChildSpec("MethodDoc", this) {
          final Object[] extractChildren(Object id) {
            return ((ClassDoc) id).methods();
          }
        },
        new ChildSpec("FieldDoc", this) {
          final Object[] extractChildren(Object id) {
            return ((ClassDoc) id).fields();
          }
        },
    };
  }

  boolean matches(Object id) {
    return id instanceof ClassDoc;
  }
}
