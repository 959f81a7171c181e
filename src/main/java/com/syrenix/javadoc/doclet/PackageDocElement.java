/*
 * Describes Javadoc packages to the DSM. Its properties read the package's class lists, split by
 * kind, off the id cast to PackageDoc. annotationTypes and enums are declared but yield nothing.
 * It has two children: every class that passes the access filter becomes a ClassDoc child, and the
 * AnnotationDesc child always yields null. matches accepts only PackageDoc ids, and each package's
 * parent is the root element held by the context. getNamedValues links the type to the name "Doc".
 */
package com.syrenix.javadoc.doclet;

import com.syrenix.api.dsm.DSMElement;
import com.syrenix.api.dsm.DSMAttrDefinition;
import com.syrenix.api.dsm.DSMNamedValue;
import com.syrenix.api.dsm.DSMConstraint;
import com.syrenix.api.dsm.SimpleNamedValue;
import com.syrenix.api.dsm.DSMConstants;
import com.sun.javadoc.PackageDoc;

/**
 * Element type for PackageDoc ids. Its parent is always the root element.
 */
public final class PackageDocElement extends ElementBase {

  /**
   * getName reports this string, and DocElement.getParentElement looks packages up with the
   * matching packageDocElement.
   */
  static final String typeName = "PackageDoc";

  private PropertyDefinition[] attributes = new PropertyDefinition[] {
      new PropertyDefinition("allClasses", DSMConstants.TYPE_IDREF, 1, "ClassDoc") {
        final Object[] extractValues(Object id) {
          // allClasses(false) lists classes without access filtering. The ClassDoc children below
          // use allClasses(), which applies the filter, so the two lists can differ.
          return ((PackageDoc) id).allClasses(false);
        }
      },
      new PropertyDefinition("annotationTypes", DSMConstants.TYPE_IDREF, 1, "AnnotationTypeDoc") {
        // annotationTypes and enums always yield null, whatever the package holds.
        final Object[] extractValues(Object id) {
          return null;
        }
      },
      new PropertyDefinition("enums", DSMConstants.TYPE_IDREF, 1, "ClassDoc") {
        final Object[] extractValues(Object id) {
          return null;
        }
      }, new PropertyDefinition("errors", DSMConstants.TYPE_IDREF, 1, "ClassDoc") {
        final Object[] extractValues(Object id) {
          // Each of these kind lists comes straight from Javadoc. A class appears in only the list
          // that fits its kind: error, exception, interface or ordinary class.
          return ((PackageDoc) id).errors();
        }
      }, new PropertyDefinition("exceptions", DSMConstants.TYPE_IDREF, 1, "ClassDoc") {
        final Object[] extractValues(Object id) {
          return ((PackageDoc) id).exceptions();
        }
      }, new PropertyDefinition("interfaces", DSMConstants.TYPE_IDREF, 1, "ClassDoc") {
        final Object[] extractValues(Object id) {
          return ((PackageDoc) id).interfaces();
        }
      }, new PropertyDefinition("ordinaryClasses", DSMConstants.TYPE_IDREF, 1, "ClassDoc") {
        final Object[] extractValues(Object id) {
          return ((PackageDoc) id).ordinaryClasses();
        }
      },
  };

  /**
   * Children come in this order: ClassDoc, then AnnotationDesc. The AnnotationDesc child always
   * yields null.
   */
  private ChildSpec[] children = new ChildSpec[] {
      new ChildSpec("ClassDoc", this) {
        final Object[] extractChildren(Object id) {
          // allClasses() applies the access filter of the run, so with default options only
          // classes that pass it become children.
          return ((PackageDoc) id).allClasses();
        }
      }, new ChildSpec("AnnotationDesc", this) {
        final Object[] extractChildren(Object id) {
          return null;
        }
      },
  };

  public PackageDocElement(RootDocElement owner) {
    super(owner);
  }

  public String getName() {
    return typeName;
  }

  /**
   * A new one-element array is built on every call, naming Doc.
   */
  public DSMNamedValue[] getNamedValues() {
    return new DSMNamedValue[] {
        new SimpleNamedValue("Doc")
      };
  }

  public DSMAttrDefinition[] getAttributeDefinitions() {
    return attributes;
  }

  public DSMConstraint[] getConstraints() {
    return children;
  }

  /**
   * Only package ids pass validate, so classes and members are left to the other types.
   */
  boolean matches(Object id) {
    return id instanceof PackageDoc;
  }

  /**
   * The parent is the same root element for every package, whatever the id.
   */
  DSMElement getParentElement(Object id, DSMContext context) {
    return context.rootElement;
  }

}
