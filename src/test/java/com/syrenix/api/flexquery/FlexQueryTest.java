/*
 * Compiles and evaluates FlexQuery expressions against one registry built before all tests: the
 * standard functions come from FlexQueryRegistry.register, four properties are added for the Item
 * record, and a function 'secret' is limited to Marker contexts. Most checks go through eval,
 * which compiles text to a typed FlexQuery and evaluates it in a DefaultFlexQueryRuntime bound to
 * the given context element; other checks call the compiler or the runtime directly when the
 * compiled object or the context lookup is under test. Covered are built-in conversions and
 * formatting, folding of constant expressions, compile error messages and positions,
 * context-scoped functions and property chains.
 */
package com.syrenix.api.flexquery;

import static org.junit.jupiter.api.Assertions.*;

import com.syrenix.api.dsm.DSM;
import com.syrenix.api.generator.GOMContext;
import com.syrenix.api.util.Binary;
import com.syrenix.element.table.FlexQueryRegistry;
import java.lang.reflect.Proxy;
import java.util.*;
import java.util.function.Function;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FlexQueryTest implements FlexQueryTypes {

  /**
   * Context element whose getString ignores the index and returns the label.
   */
  record Item(String label) implements FlexQueryContext {
    public String getString(int idx) { return label; }
  }

  /**
   * Context type with no members of its own; it only marks the scope in which 'secret' may run.
   */
  interface Marker extends FlexQueryContext {}

  /**
   * Single binary value returned by the 'data' property, so toBinary can be checked for identity.
   */
  static final Binary DATA = new Binary(new byte[] {1});
  static FunctionRegistry registry;

  @BeforeAll
  static void setUp() {
    // English default locale gives ',' grouping and '.' decimals, which the expected format
    // strings rely on.
    Locale.setDefault(Locale.ENGLISH);
    registry = FunctionRegistry.create();
    FlexQueryRegistry.register(registry);
    // 'items' holds a null entry and a Double, and 'next' returns a new Item with '+' appended, so
    // property chains can be built.
    registry.addProperties(null, Item.class, new FlexQueryProperty[] {
      new FlexQueryProperty("label", STRING_TYPE, op(t -> ((Item) t).label())),
      new FlexQueryProperty("items", OBJECT_ARRAY_TYPE, op(t -> new Object[] {"a", null, 2.0})),
      new FlexQueryProperty("next", Item.class, op(t -> new Item(((Item) t).label() + "+"))),
      new FlexQueryProperty("data", BINARY_TYPE, op(t -> DATA))});
    // The context class list limits 'secret' to Marker contexts.
    registry.addFunction("secret", new FunctionArgument[0], new Class[] {Marker.class},
      new StringFlexQuery() { public Object evaluate(FlexQueryRuntime r) { return "s"; } });
  }

  /**
   * Adapts a one-argument lambda to FlexQueryOperator, ignoring the context.
   */
  static FlexQueryOperator op(Function<Object, Object> f) {
    return new FlexQueryOperator() { public Object apply(FlexQueryContext c, Object t) { return f.apply(t); } };
  }

  /**
   * Every method of the proxy returns result when its return type accepts that object and null
   * otherwise; used below to nest a DSM inside a GOMContext.
   */
  static <T> T proxy(Class<T> c, Object result) {
    return c.cast(Proxy.newProxyInstance(c.getClassLoader(), new Class[] {c},
      (p, m, a) -> m.getReturnType().isInstance(result) ? result : null));
  }

  static Object eval(String text, Class type, FlexQueryContext ctx) throws FlexQueryException {
    return new DefaultFlexQueryRuntime(ctx).evaluate(FlexQueryCompiler.compile(registry, text, type));
  }

  @Test
  void builtInFunctions() throws Exception {
    Item item = new Item("x");
    // format(1234.5) gives "1,234.50" under the English locale; '+' then joins "!".
    assertEquals("1,234.50!", eval("toString(format(1234.5)) + \"!\"", STRING_TYPE, null));
    assertEquals("3.0", eval("format(3, '0.0')", STRING_TYPE, null));
    assertEquals(43, eval("toInt(\"42\") + 1", OBJECT_TYPE, null));
    assertEquals(true, eval("toBoolean(\"true\") && !false", BOOLEAN_TYPE, null));
    assertEquals(Arrays.asList("a", null, 2.0), eval("toVector(items)", OBJECT_TYPE, item));
    assertEquals(Arrays.asList("a", null, 2.0), Collections.list((Enumeration) eval("toEnum(items)", OBJECT_TYPE, item)));
    // Converting the array to a string joins its entries with a space and leaves out the null
    // entry, giving "a 2".
    assertEquals("a 2", eval("toString(toArray(items))", STRING_TYPE, item));
    // A single value passed to toArray is wrapped in a one-element array.
    assertArrayEquals(new Object[] {"x"}, (Object[]) eval("toArray(label)", OBJECT_TYPE, item));
    assertEquals(new Date(0), eval("toDate(0)", OBJECT_TYPE, null));
    assertEquals(true, eval("toDate('2024-01-31') > toDate(0)", OBJECT_TYPE, null));
    assertSame(DATA, eval("toBinary(data)", OBJECT_TYPE, item));
    // A string cannot be turned into a binary, so toBinary gives null.
    assertNull(eval("toBinary('x')", OBJECT_TYPE, null));
  }

  @Test
  void constantsAreFolded() throws Exception {
    // Every operand is constant: -(1 + 2) < 0 is true, and the string sum goes left to right, "n"
    // + 1 + 2 giving "n12"; the compiler is expected to return a ConstantFlexQuery that needs no
    // context.
    FlexQuery q = FlexQueryCompiler.compile(registry, "-(1 + 2) < 0 == true && 'n' + 1 + 2 == \"n12\"", BOOLEAN_TYPE);
    assertTrue(q instanceof ConstantFlexQuery);
    assertEquals(true, q.evaluate(null));
  }

  @Test
  void errorsNameTheExpression() {
    String[][] cases = {
      {"toInt(1,\n  2 3)", "')' expected instead of '3' at line 2, column 5"},
      {"nope(1)", "Unknown function 'nope'"},
      {"toInt(1, 2)", "Wrong number of arguments (2) for toInt(value)"},
      {"format(1, \"0.0.0\")", "Invalid pattern \"0.0.0\""},
      {"toArray(1).label", "No property 'label' for [Ljava.lang.Object;"}};
    for (String[] c : cases) {
      FlexQueryException e = assertThrows(FlexQueryException.class, () -> eval(c[0], STRING_TYPE, null));
      assertTrue(e.getMessage().contains(c[1]), e.getMessage());
      assertTrue(e.toString().contains(c[0]), e.toString());
    }
    FlexQueryException e = assertThrows(FlexQueryException.class, () -> eval("1 +\n (2", OBJECT_TYPE, null));
    assertEquals(FlexQueryException.KIND_PARSE, e.errorCode);
    assertEquals(List.of(2, 4), List.of(e.location.getLine(), e.location.getColumn()));
  }

  @Test
  void scopedFunctionNeedsItsContext() throws Exception {
    // Compiling succeeds; the scope of 'secret' is only checked at evaluation against the context
    // element.
    FlexQuery q = FlexQueryCompiler.compile(registry, "secret()", STRING_TYPE);
    FlexQueryException e = assertThrows(FlexQueryException.class, () -> new DefaultFlexQueryRuntime(new Item("x")).evaluate(q));
    assertTrue(e.getMessage().contains("'secret' is not available"));
    // A Marker whose getString returns null.
    Marker marker = idx -> null;
    assertEquals("s", new DefaultFlexQueryRuntime(marker).evaluate(q));
    // The GOMContext proxy returns the DSM proxy, which returns an array holding the marker from
    // any method whose return type accepts it; 'secret' is expected to be found in scope through
    // that nesting.
    GOMContext gom = proxy(GOMContext.class, proxy(DSM.class, new FlexQueryContext[] {marker}));
    assertEquals("s", new DefaultFlexQueryRuntime(gom).evaluate(q));
  }

  @Test
  void propertiesOfValuesAndContextElement() throws Exception {
    Item item = new Item("x");
    assertEquals("x", eval("label", STRING_TYPE, item));
    assertEquals("x++!", eval("next.next.label + '!'", STRING_TYPE, item));
    // With no context element, a property reads null rather than failing.
    assertNull(eval("label", OBJECT_TYPE, null));
  }
}
