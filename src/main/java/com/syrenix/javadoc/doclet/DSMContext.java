package com.syrenix.javadoc.doclet;

import com.syrenix.api.dsm.AbstractDSM;
import com.syrenix.api.dsm.DSMElement;
import com.syrenix.api.dsm.DSMElementType;
import com.syrenix.api.dsm.DSMNamedValue;
import com.syrenix.api.dsm.DSMType;
import com.syrenix.api.generator.GOMElementType;
import com.syrenix.api.util.CompoundHashKey;
import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.ExecutableMemberDoc;
import com.sun.javadoc.Parameter;
import com.sun.javadoc.RootDoc;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Queue;
import java.util.Vector;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The DSM over one javadoc run (a RootDoc) with the element types of a RootDocElement. Each id
 * has one element per element type; reset hands the elements back to the shared pool.
 */
public final class DSMContext extends AbstractDSM {

  static final Queue elementPool = new ConcurrentLinkedQueue();

  static final Class supportedClass = DSMContext.class;

  private final RootDoc root;
  private final RootDocElement type;
  private final HashMap elements = new HashMap();
  private final HashMap lineages = new HashMap(); // element type -> its lineage

  final ElementBase classDocElement;
  final ElementBase packageDocElement;
  final JavadocDSMElement rootElement;

  public DSMContext(RootDoc root, RootDocElement type) {
    this.root = root;
    this.type = type;
    classDocElement = type.classDocElement;
    packageDocElement = type.packageDocElement;
    rootElement = getElement(root, type.rootDocNodeElement);
  }

  public DSMType getType() {
    return type;
  }

  public DSMElement getRootElement() {
    return rootElement;
  }

  /**
   * The element of the object, of the most specific type that matches it.
   */
  public DSMElement lookupElement(Object context, GOMElementType[] pathedBy) {
    return getElement(context, (String) null);
  }

  /**
   * Hands every element back to the pool.
   */
  public void reset() {
    for (Iterator i = elements.values().iterator(); i.hasNext(); )
      ((DSMElement) i.next()).reset();
    elements.clear();
  }

  JavadocDSMElement getElement(Object id, ElementBase type) {
    if (id == null || type == null)
      return null;
    CompoundHashKey key = CompoundHashKey.createInstance(new Object[] {id, type});
    JavadocDSMElement element = (JavadocDSMElement) elements.get(key);
    if (element == null)
      elements.put(key, element = (JavadocDSMElement) type.createElement(this, id));
    return element;
  }

  /**
   * The element of the id, of the most specific type that matches it among the type named
   * baseName and those derived from it (null: among all types).
   */
  JavadocDSMElement getElement(Object id, String baseName) {
    ElementBase found = null;
    DSMElementType[] types = type.getElementTypes();
    for (int i = 0; id != null && i < types.length; i++) {
      ElementBase t = (ElementBase) types[i];
      if (t.matches(id) && (baseName == null || isA(t, baseName)) && (found == null || isA(t, found.getName())))
        found = t;
    }
    return getElement(id, found);
  }

  /**
   * The type and its super-types (those its named values name), nearest first; computed once.
   */
  Vector lineage(ElementBase t) {
    Vector v = (Vector) lineages.get(t);
    if (v != null)
      return v;
    v = new Vector();
    v.add(t);
    for (int i = 0; i < v.size(); i++) {
      DSMNamedValue[] supers = ((ElementBase) v.get(i)).getNamedValues();
      for (int j = 0; supers != null && j < supers.length; j++) {
        ElementBase s = typeNamed(supers[j].getValue());
        if (s != null && !v.contains(s))
          v.add(s);
      }
    }
    lineages.put(t, v);
    return v;
  }

  private boolean isA(ElementBase t, String typeName) {
    for (Iterator i = lineage(t).iterator(); i.hasNext(); )
      if (((ElementBase) i.next()).getName().equals(typeName))
        return true;
    return false;
  }

  private ElementBase typeNamed(String typeName) {
    DSMElementType[] types = type.getElementTypes();
    for (int i = 0; i < types.length; i++)
      if (types[i].getName().equals(typeName))
        return (ElementBase) types[i];
    return null;
  }

  DSMElement findPackage(String name) {
    return getElement(root.packageNamed(name), packageDocElement);
  }

  /**
   * The argument of the javadoc option (its arguments when it has several, none: an empty array),
   * or null when the run has no such option.
   */
  Object getOption(String name) {
    String[][] options = root.options();
    for (int i = 0; i < options.length; i++)
      if (options[i][0].equals(name))
        return options[i].length == 2 ? options[i][1] : Arrays.copyOfRange(options[i], 1, options[i].length);
    return null;
  }

  /**
   * The parameter list as written in the source, with the parameter names: "(String[] args)".
   */
  static String rawSignature(ExecutableMemberDoc member) {
    StringBuffer buf = new StringBuffer("(");
    Parameter[] params = member.parameters();
    for (int i = 0; i < params.length; i++)
      buf.append(i > 0 ? ", " : "").append(params[i].typeName()).append(' ').append(params[i].name());
    return buf.append(')').toString();
  }

  /**
   * True when sup is a superclass or a super-interface of sub, directly or further up.
   */
  static boolean isSubclass(ClassDoc sub, ClassDoc sup) {
    if (sub == null || sup == null)
      return false;
    ClassDoc[] interfaces = sub.interfaces();
    for (int i = 0; i < interfaces.length; i++)
      if (interfaces[i] == sup || isSubclass(interfaces[i], sup))
        return true;
    return sub.superclass() == sup || isSubclass(sub.superclass(), sup);
  }
}
