/*
 * Describes Javadoc Doc ids to the DSM through three tables. A property table reads single values
 * or id arrays off the id. A child table yields the block tags and then the source position.
 * getParentElement walks from a program element to its class element or package element, and from
 * a package to the root. Since matches accepts any Doc, this type validates packages, classes and
 * members alike. Each extractor casts id to Doc without a check, so an object that matches rejects
 * throws ClassCastException there.
 */
package com.syrenix.javadoc.doclet;

import com.syrenix.api.dsm.DSMElement;
import com.syrenix.api.dsm.DSMAttrDefinition;
import com.syrenix.api.dsm.DSMConstraint;
import com.syrenix.api.dsm.DSMConstants;
import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.Doc;
import com.sun.javadoc.PackageDoc;
import com.sun.javadoc.ProgramElementDoc;
import com.sun.javadoc.SourcePosition;

/**
 * Base element type for every Doc id: packages, classes, members and other Doc kinds all match.
 */
public final class DocElement extends ElementBase {

  /**
   * getName reports this string, and PackageDocElement lists it as its named value.
   */
  static final String typeName = "Doc";

  /**
   * Each entry is an anonymous PropertyDefinition. Single-valued ones override extractValue and
   * return one value. The IDREF ones declared with 1 and a type name override extractValues and
   * return an array of ids of that type, here Tag or SeeTag.
   */
  private PropertyDefinition[] attributes = new PropertyDefinition[] {
      new PropertyDefinition("commentText", DSMConstants.TYPE_STRING) {
        final Object extractValue(Object id) {
          // Javadoc's commentText gives the processed comment with the block tags removed.
          return ((Doc) id).commentText();
        }
      },
      new PropertyDefinition("firstSentenceTags", DSMConstants.TYPE_IDREF, 1, "Tag") {
        final Object[] extractValues(Object id) {
          // The Tag array from Javadoc is returned as it is, one id per tag.
          return ((Doc) id).firstSentenceTags();
        }
      }, new PropertyDefinition("rawCommentText", DSMConstants.TYPE_STRING) {
        final Object extractValue(Object id) {
          // Comment text as written, unlike commentText above.
          return ((Doc) id).getRawCommentText();
        }
      }, new PropertyDefinition("inlineTags", DSMConstants.TYPE_IDREF, 1, "Tag") {
        final Object[] extractValues(Object id) {
          // Inline tags cover the whole comment body, not just the first sentence.
          return ((Doc) id).inlineTags();
        }
      }, new PropertyDefinition("isAnnotationType", DSMConstants.TYPE_BOOLEAN) {
        // isAnnotationType, isAnnotationTypeElement, isEnum and isEnumConstant always report
        // false, whatever the id.
        final Object extractValue(Object id) {
          return Boolean.FALSE;
        }
      }, new PropertyDefinition("isAnnotationTypeElement", DSMConstants.TYPE_BOOLEAN) {
        final Object extractValue(Object id) {
          return Boolean.FALSE;
        }
      }, new PropertyDefinition("isClass", DSMConstants.TYPE_BOOLEAN) {
        final Object extractValue(Object id) {
          // This and the other Boolean properties map Javadoc's primitive result onto the two
          // shared constants, so they never yield null.
          return ((Doc) id).isClass() ? Boolean.TRUE : Boolean.FALSE;
        }
      }, new PropertyDefinition("isConstructor", DSMConstants.TYPE_BOOLEAN) {
        final Object extractValue(Object id) {
          return ((Doc) id).isConstructor() ? Boolean.TRUE : Boolean.FALSE;
        }
      }, new PropertyDefinition("isEnum", DSMConstants.TYPE_BOOLEAN) {
        final Object extractValue(Object id) {
          return Boolean.FALSE;
        }
      }, new PropertyDefinition("isEnumConstant", DSMConstants.TYPE_BOOLEAN) {
        final Object extractValue(Object id) {
          return Boolean.FALSE;
        }
      }, new PropertyDefinition("isError", DSMConstants.TYPE_BOOLEAN) {
        final Object extractValue(Object id) {
          return ((Doc) id).isError() ? Boolean.TRUE : Boolean.FALSE;
        }
      }, new PropertyDefinition("isException", DSMConstants.TYPE_BOOLEAN) {
        final Object extractValue(Object id) {
          return ((Doc) id).isException() ? Boolean.TRUE : Boolean.FALSE;
        }
      }, new PropertyDefinition("isField", DSMConstants.TYPE_BOOLEAN) {
        final Object extractValue(Object id) {
          return ((Doc) id).isField() ? Boolean.TRUE : Boolean.FALSE;
        }
      }, new PropertyDefinition("isIncluded", DSMConstants.TYPE_BOOLEAN) {
        final Object extractValue(Object id) {
          // Reports whether Javadoc selected this item for the current run, as opposed to one only
          // referenced.
          return ((Doc) id).isIncluded() ? Boolean.TRUE : Boolean.FALSE;
        }
      }, new PropertyDefinition("isInterface", DSMConstants.TYPE_BOOLEAN) {
        final Object extractValue(Object id) {
          return ((Doc) id).isInterface() ? Boolean.TRUE : Boolean.FALSE;
        }
      }, new PropertyDefinition("isMethod", DSMConstants.TYPE_BOOLEAN) {
        final Object extractValue(Object id) {
          return ((Doc) id).isMethod() ? Boolean.TRUE : Boolean.FALSE;
        }
      }, new PropertyDefinition("isOrdinaryClass", DSMConstants.TYPE_BOOLEAN) {
        final Object extractValue(Object id) {
          return ((Doc) id).isOrdinaryClass() ? Boolean.TRUE : Boolean.FALSE;
        }
      }, new PropertyDefinition("name", DSMConstants.TYPE_STRING) {
        final Object extractValue(Object id) {
          // For a class this is the unqualified name, and for a member its simple name.
          return ((Doc) id).name();
        }
      }, new PropertyDefinition("seeTags", DSMConstants.TYPE_IDREF, 1, "SeeTag") {
        final Object[] extractValues(Object id) {
          // Typed as SeeTag rather than Tag, so templates can follow these ids as see-tag
          // elements.
          return ((Doc) id).seeTags();
        }
      },
  };

  /**
   * Children come in this order: tags, then source position.
   */
  private ChildSpec[] children = new ChildSpec[] {
      new ChildSpec("Tag", this) {
        // Block tags of any kind become Tag children, one per entry in the returned array.
        final Object[] extractChildren(Object id) {
          return ((Doc) id).tags();
        }
      }, new ChildSpec("SourcePosition", this) {
        final Object[] extractChildren(Object id) {
          // A null position yields no SourcePosition child; otherwise there is exactly one.
          SourcePosition pos = ((Doc) id).position();
          // extractChildren must return an array, so the single position is wrapped in a
          // one-element array.
          return pos != null ? new Object[] {
            pos
          } : null;
        }
      },
  };

  /**
   * ElementBase keeps the owner, whose mode other element types read.
   */
  public DocElement(RootDocElement owner) {
    super(owner);
  }

  public String getName() {
    return typeName;
  }

  public DSMAttrDefinition[] getAttributeDefinitions() {
    return attributes;
  }

  /**
   * The child specs serve as this type's constraints, in the order of the children array.
   */
  public DSMConstraint[] getConstraints() {
    return children;
  }

  /**
   * ElementBase.validate calls this with the element's id, so any Doc passes, whatever its kind.
   */
  boolean matches(Object id) {
    return id instanceof Doc;
  }

  // Program elements belong to their containing class, or else to their package;
  // packages belong to the root element.
  DSMElement getParentElement(Object id, DSMContext context) {
    JavadocDSMElement element;
    if (id instanceof ProgramElementDoc) {
      // containingClass is set for members and nested classes.
      ClassDoc dc = ((ProgramElementDoc) id).containingClass();
      // A top-level class has no containing class, so its parent is its package element.
      if (dc != null) {
        // The parent is fetched through the context with classDocElement as its type, not created
        // here.
        element = context.getElement(dc, context.classDocElement);
      }
      else {
        PackageDoc pd = ((ProgramElementDoc) id).containingPackage();
        // Reached only for top-level classes, whose parent becomes their package's element.
        element = context.getElement(pd, context.packageDocElement);
      }
    }
    else if (id instanceof PackageDoc) {
      // A package hangs directly under the root element.
      element = context.rootElement;
    }
    else {
      // Any other Doc kind, such as the RootDoc, gets no parent.
      element = null;
    }
    // A null result leaves the element without a parent.
    return element;
  }

}
