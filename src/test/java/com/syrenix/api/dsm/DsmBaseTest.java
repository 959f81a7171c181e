/*
 * Exercises the base DSM element and attribute classes through small subclasses: Custom keeps
 * MapDSMElement's own attribute storage, Element gives AbstractDSMElement a single settable
 * attribute, and type() builds an element type that accepts any element. The tests check naming
 * defaults, how single values and arrays are collapsed and expanded, that an attribute object
 * stays tied to its element across removal and reset, the mapping between type codes and Java
 * classes, and the messages thrown for refused operations.
 */
package com.syrenix.api.dsm;

import static com.syrenix.api.dsm.DSMConstants.*;
import static org.junit.jupiter.api.Assertions.*;

import com.syrenix.api.generator.GeneratorContext;
import com.syrenix.api.util.Binary;

import java.sql.Timestamp;
import java.util.Date;

import org.junit.jupiter.api.Test;

class DsmBaseTest {

  /**
   * Returns null from getDsm and getType and overrides nothing else, so the behaviour checked
   * below is MapDSMElement's.
   */
  static class Custom extends MapDSMElement {
    public DSM getDsm() { return null; }
    public DSMElementType getType() { return null; }
  }

  static class Element extends AbstractDSMElement {
    /**
     * Returned by getAttribute for any name and definition; null until a test assigns it.
     */
    DSMAttr attr;
    Element(String name) { super(null, name); }
    public Object getOwner() { return null; }
    public DSMAttr getAttribute(String n, DSMAttrDefinition d) { return attr; }
  }

  /**
   * Element type with a fixed name whose validate accepts every element.
   */
  static DSMElementType type(String name) {
    return new AbstractDSMElementType() {
      public String getName() { return name; }
      public boolean validate(DSMElement e) { return true; }
    };
  }

  @Test
  void customElementHoldsValueAndLiveAttributes() throws Exception {
    Custom e= new Custom();
    assertEquals("#CUSTOM", e.getName());
    // setValue returns the previous value, which is null on a new element.
    assertNull(e.setValue("v"));
    assertArrayEquals(new Object[] {"v"}, e.getValues());
    e.setAttributeValue("a", null, 1);
    DSMAttr a= e.getAttribute("a", null);
    // Setting through the attribute object returns the old value 1, and the element then reads the
    // new value 2.
    assertEquals(1, a.setValue(2));
    assertEquals(2, e.getAttributeValue("a", null));
    // Removal reports true once and false for a name that is already gone.
    assertTrue(e.removeAttribute("a", null));
    assertFalse(e.removeAttribute("a", null));
    // After removal the attribute object reads null, yet its values array still holds one null
    // entry.
    assertNull(a.getValue());
    assertArrayEquals(new Object[] {null}, a.getValues());
    a.setValue(3); // writes the name back
    assertEquals(3, e.getAttributeValue("a", null));
    // reset is expected to clear both the element's value and its attributes, so the attribute
    // object taken earlier reads null too.
    e.reset();
    assertNull(e.getValue());
    assertNull(a.getValue());
  }

  @Test
  void storedNullIsNotAMissingAttribute() throws Exception {
    Custom e= new Custom();
    // An attribute set to null is stored: its values are a one-element array holding null, while
    // an unknown name gives null both for its values and for the attribute.
    e.setAttributeValue("n", null, null);
    assertArrayEquals(new Object[] {null}, e.getAttributeValues("n", null));
    assertNull(e.getAttributeValues("missing", null));
    assertNull(e.getAttribute("missing", null));
  }

  @Test
  void simpleAttrCollapsesSingleValues() {
    // A one-element array is kept as the single raw value, and an empty array gives null values.
    SimpleDSMAttr a= new SimpleDSMAttr("a", new Object[] {"x"});
    assertEquals("x", a.getRawValue());
    assertNull(new SimpleDSMAttr("e", new Object[0]).getValues());
    Object[] two= {"p", "q"};
    // setValue returns the previous raw value: "x" here, then the two-element array itself on the
    // next call; getValue gives the array's first element.
    assertEquals("x", a.setValue(two));
    assertEquals("p", a.getValue());
    assertSame(two, a.setValue(new Object[0]));
    assertNull(a.getRawValue());
    a.setValue("s");
    assertArrayEquals(new Object[] {"s"}, a.getValues());
  }

  @Test
  void typeCodesMapToClasses() {
    // The abstract methods are stubbed, so only the code and class mapping inherited from
    // AbstractDSMType is tested.
    AbstractDSMType t= new AbstractDSMType() {
      public void loadSource(DSMSource s) { }
      public String getTypeName() { return "t"; }
      public DSMElementType[] getElementTypes() { return null; }
      public DSM createDSM(Object[] args, GeneratorContext c) { return null; }
    };
    assertNull(t.getClassForCode(TYPE_VOID));
    assertEquals(String.class, t.getClassForCode(TYPE_STRING));
    assertEquals(Date.class, t.getClassForCode(TYPE_DATE_TIME));
    // TYPE_IDREF maps to Object, not to a specific class.
    assertEquals(Object.class, t.getClassForCode(TYPE_IDREF));
    assertEquals(TYPE_STRING, t.getCodeForClass(String.class));
    assertEquals(TYPE_INTEGER, t.getCodeForClass(Integer.class));
    // Long maps to TYPE_NUMBER rather than TYPE_INTEGER, and Timestamp to TYPE_DATE, while a class
    // with no mapping of its own, such as StringBuilder, gives TYPE_OBJECT.
    assertEquals(TYPE_NUMBER, t.getCodeForClass(Long.class));
    assertEquals(TYPE_DATE, t.getCodeForClass(Timestamp.class));
    assertEquals(TYPE_BINARY, t.getCodeForClass(Binary.class));
    assertEquals(TYPE_OBJECT, t.getCodeForClass(StringBuilder.class));
  }

  @Test
  void baseElementDefaultsAndRefusals() throws Exception {
    // A null name reads as an empty string until a type is set; after that the type's name is
    // used.
    Element e= new Element(null);
    assertEquals("", e.getName());
    e.setType(type("Book"));
    assertEquals("Book", e.getName());
    assertEquals("Title", new Element("Title").getName());
    // With no attribute object from getAttribute, setting a value returns null.
    assertNull(e.setAttributeValue("a", null, "x")); // no attribute, nothing stored
    e.attr= new SimpleDSMAttr("a", new Object[] {"p", "q"});
    // Setting one value over a two-valued attribute returns the old array, and the raw value
    // becomes "x".
    assertArrayEquals(new Object[] {"p", "q"}, (Object[])e.setAttributeValue("a", null, "x"));
    assertEquals("x", e.getAttributeRawValue("a", null));
    // Both refusal messages name the type set above, 'Book'.
    assertEquals("The element of 'Book' type cannot have a value.",
      assertThrows(DSMException.class, () -> e.setValue("v")).getMessage());
    assertEquals("Cannot remove attribute 'id'.\nRemoving of attributes is not supported for 'Book' element type!",
      assertThrows(DSMException.class, () -> e.removeAttribute("id", null)).getMessage());
  }
}
