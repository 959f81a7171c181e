/*
 * Turns query text into a tree of nodes by recursive descent. next() scans one token ahead into
 * kind, token and value; expression() climbs the precedence levels; unary() and primary() build
 * operators, property reads and calls resolved against the FunctionRegistry. Each operator node
 * and the final Query are folded at once, so constant subtrees become ConstantFlexQuery values and
 * their errors are raised while compiling. The nested node classes do the run-time work. A
 * compiler instance holds the scan position and serves a single compile call.
 */
package com.syrenix.api.flexquery;

import com.syrenix.api.SyreNixException;
import com.syrenix.api.dsm.DSM;
import com.syrenix.api.dsm.DSMElement;
import com.syrenix.api.generator.GOMContext;
import com.syrenix.api.generator.GOMElement;
import com.syrenix.api.template.TemplateParamContext;
import com.syrenix.api.util.SourceLocation;
import com.syrenix.engine.RecordUtil;
import com.syrenix.engine.StringUtil;
import com.syrenix.impl.ArrayConverter;

import java.util.Vector;

/**
 * Compiles FlexQuery text into a tree of {@link FlexQuery} nodes.
 * <P>
 * Operators, lowest first: <CODE>|| &amp;&amp; == != &lt; &lt;= &gt; &gt;= +</CODE>, unary
 * <CODE>! -</CODE>; then property access <CODE>expr.name</CODE>, calls <CODE>name(args)</CODE>,
 * bare names (properties of the context element), literals and parentheses.
 * Functions and properties are looked up by name when compiling and chosen by scope
 * when evaluating.
 */
public final class FlexQueryCompiler implements FlexQueryTypes {

  /**
   * Precedence levels, lowest first: '&&' binds tighter than '||' and '+' tighter than
   * comparisons. Binary '-' has no level, so '-' is only a prefix and 'a - b' stops at '-' with an
   * Unexpected error.
   */
  private static final String[][] LEVELS = { {"||"}, {"&&"}, {"==", "!="}, {"<=", ">=", "<", ">"}, {"+"} };
  private static final String[] UNARY = {"!", "-"};
  /**
   * Each operator is padded by spaces so next() can look up a one- or two-character candidate as '
   * xx ' without matching part of a longer entry; a lone '=', '&' or '|' is not listed and is
   * rejected.
   */
  private static final String OPERATORS = " || && == != <= >= < > + ! - ( ) , . ";

  /**
   * Token kinds kept in kind; NAME covers identifiers other than true, false and null, which are
   * LITERAL.
   */
  private static final char END = 'E', NAME = 'N', LITERAL = 'L', OPERATOR = 'O';

  private final FunctionRegistry registry;
  private final String text;
  /**
   * Runtime with a null context used by fold(), so folded subtrees see no context and contexts()
   * returns an empty array for them.
   */
  private final FlexQueryRuntime folder = new DefaultFlexQueryRuntime(null);

  /**
   * Current token state set by next(): pos is where the token starts and end is where the next
   * scan resumes.
   */
  private char kind;
  private String token;
  private Object value;
  private int pos;
  private int end;

  private FlexQueryCompiler(FunctionRegistry registry, String text) {
    this.registry = registry;
    this.text = text;
  }

  /**
   * Compiles the text into a query whose result is converted to the expected type
   * by the conversion rules of RecordUtil.
   *
   * @throws FlexQueryException on a syntax error, an unknown name or a constant of the wrong type
   */
  public static FlexQuery compile(FunctionRegistry registry, String text, Class expectedType) throws FlexQueryException {
    FlexQueryCompiler c = new FlexQueryCompiler(registry, text);
    // Primes the first token; every parse method expects the current token to be read already.
    c.next();
    // The whole query's location is its first non-blank character.
    SourceLocation start = c.location(c.pos);
    FlexQuery body = c.expression(0);
    // Anything left after a full expression, such as the ')' in 'a)', is an error.
    if (c.kind != END)
      throw c.error("Unexpected '" + c.token + "'", c.pos);
    // Folding the Query also converts a constant result to expectedType, so a constant that cannot
    // be converted fails here rather than at run time.
    return c.fold(new Query(text, body, expectedType, start));
  }

  // Parser

  private FlexQuery expression(int level) throws FlexQueryException {
    if (level == LEVELS.length)
      return unary();
    FlexQuery left = expression(level + 1);
    // at holds the start of the operator token, taken before accept() moves past it, so the node's
    // location points at the operator.
    for (int at = pos; ; at = pos) {
      String op = accept(LEVELS[level]);
      if (op == null)
        return left;
      // Left-associative: 'a + b + c' builds +(+(a, b), c). Each node is folded as it is built, so
      // a constant pair such as '1 + 2' is reduced before '+ x' is attached.
      left = fold(new Operator(op, new FlexQuery[] { left, expression(level + 1) }, location(at)));
    }
  }

  private FlexQuery unary() throws FlexQueryException {
    int at = pos;
    String op = accept(UNARY);
    // Prefix operators nest by recursion, so '!!x' is !(!(x)); '-a.b' negates the property a.b
    // because the dot chain is parsed inside the recursive call.
    if (op != null)
      return fold(new Operator(op, new FlexQuery[] { unary() }, location(at)));
    FlexQuery q = primary();
    // Dot chains read left to right: 'a.b.c' reads c of the value of a.b.
    while (accept(".")) {
      if (kind != NAME)
        throw error("Property name expected", pos);
      // The name is taken before next() so the property's location is the name's position.
      q = property(q, token, pos);
      next();
    }
    return q;
  }

  private FlexQuery primary() throws FlexQueryException {
    int at = pos;
    if (kind == LITERAL) {
      // A literal's value was set by next(); it is taken before next() clears it.
      Object v = value;
      next();
      return new ConstantFlexQuery(v);
    }
    if (accept("(")) {
      FlexQuery q = expression(0);
      expect(")");
      return q;
    }
    if (kind != NAME)
      throw error(kind == END ? "Unexpected end of expression" : "Unexpected '" + token + "'", at);
    String name = token;
    next();
    // A name without '(' is a property of the context element, resolved at run time.
    if (!accept("("))
      return property(null, name, at);
    Vector args = new Vector();
    // 'f()' gives an empty argument list; otherwise arguments are full expressions separated by
    // commas.
    if (!accept(")")) {
      do
        args.add(expression(0));
      while (accept(","));
      expect(")");
    }
    return call(name, (FlexQuery[]) args.toArray(new FlexQuery[args.size()]), at);
  }

  private FlexQuery call(String name, FlexQuery[] args, int at) throws FlexQueryException {
    // Registrations come latest first, and that order decides which candidate wins below.
    Vector all = registry.getFunctions(name);
    if (all.isEmpty())
      throw error("Unknown function '" + name + "'", at);
    Vector calls = new Vector();
    Vector scopes = new Vector();
    StringBuffer forms = new StringBuffer();
    for (int i = 0; i < all.size(); i++) {
      FunctionRegistry.Entry e = (FunctionRegistry.Entry) all.get(i);
      // Only registrations with the same argument count become candidates; each gets the same
      // argument nodes through withArguments.
      if (e.argumentCount() == args.length) {
        calls.add(e.prototype.withArguments(args));
        scopes.add(e.scope);
      }
      // Every registration, matching or not, is listed for the error message, e.g. 'f(a), f(a, b)'
      // when f is called with three arguments.
      forms.append(i > 0 ? ", " : "").append(name).append('(');
      for (int j = 0; j < e.argumentCount(); j++)
        forms.append(j > 0 ? ", " : "").append(e.args[j].name);
      forms.append(')');
    }
    if (calls.isEmpty())
      throw error(StringUtil.format("Wrong number of arguments (%1%) for %2%", args.length, forms), at);
    // If the latest matching registration has no scope it is used alone and older candidates are
    // dropped; otherwise a ScopedCall keeps all candidates in order and picks one at run time.
    if (scopes.get(0) == null)
      return (FlexQuery) calls.get(0);
    return new ScopedCall(name, (FlexQuery[]) calls.toArray(new FlexQuery[calls.size()]),
        (Class[][]) scopes.toArray(new Class[scopes.size()][]), location(at));
  }

  private FlexQuery property(FlexQuery target, String name, int at) throws FlexQueryException {
    Vector entries = registry.getProperties(name);
    if (entries.isEmpty())
      throw error("Unknown property '" + name + "'", at);
    // Every registration of the name is kept; which one applies depends on the target's class and
    // the scopes at run time.
    return new Property(name, target, entries, location(at));
  }

  /** Replaces a constant subtree by its value; an error gets the node's location. */
  private FlexQuery fold(FlexQuery q) throws FlexQueryException {
    try {
      // A constant node is evaluated here, so an error such as '1 < true' failing in compare
      // surfaces from compile().
      return q.simplify(folder);
    }
    catch (FlexQueryException e) {
      e.expression = text;
      // The location becomes the folded node's, and the code becomes KIND_EVAL only when none was
      // set, so a KIND_TYPE error from convert keeps its code.
      e.location = q.getLocation();
      if (e.errorCode == 0)
        e.errorCode = FlexQueryException.KIND_EVAL;
      throw e;
    }
  }

  // Scanner

  private boolean accept(String op) throws FlexQueryException {
    // Only operator tokens match, so a string literal '(' is never taken for a parenthesis; on a
    // match the next token is read.
    if (kind != OPERATOR || !token.equals(op))
      return false;
    next();
    return true;
  }

  private String accept(String[] ops) throws FlexQueryException {
    // Returns the first listed operator equal to the current token, or null.
    for (int i = 0; i < ops.length; i++)
      if (accept(ops[i]))
        return ops[i];
    return null;
  }

  private void expect(String op) throws FlexQueryException {
    if (!accept(op))
      throw error(kind == END ? "'" + op + "' expected" : "'" + op + "' expected instead of '" + token + "'", pos);
  }

  private void next() throws FlexQueryException {
    int n = text.length();
    // Scanning resumes at end, after the previous token; whitespace is skipped and pos marks the
    // new token's start.
    int i = end;
    while (i < n && Character.isWhitespace(text.charAt(i)))
      i++;
    pos = i;
    // value is cleared for every token, so only literals carry one.
    value = null;
    if (i == n) {
      kind = END;
      token = null;
      return;
    }
    char c = text.charAt(i);
    if (Character.isJavaIdentifierStart(c)) {
      while (++i < n && Character.isJavaIdentifierPart(text.charAt(i)))
        ;
      token = text.substring(pos, i);
      // true, false and null are literals; true and false get Boolean values, while null keeps
      // value null.
      kind = token.equals("true") || token.equals("false") || token.equals("null") ? LITERAL : NAME;
      if (kind == LITERAL && !token.equals("null"))
        value = Boolean.valueOf(token);
    }
    else if (Character.isDigit(c)) {
      while (++i < n && Character.isDigit(text.charAt(i)))
        ;
      // A fraction is taken only when a digit follows the dot: '3.14' is one literal, but in '3.x'
      // the number stops at 3 and '.' becomes the property operator. There is no sign or exponent;
      // '-' is an operator.
      if (i + 1 < n && text.charAt(i) == '.' && Character.isDigit(text.charAt(i + 1)))
        for (i += 2; i < n && Character.isDigit(text.charAt(i)); i++)
          ;
      token = text.substring(pos, i);
      kind = LITERAL;
      value = number(token);
    }
    else if (c == '"' || c == '\'') {
      StringBuffer buf = new StringBuffer();
      // The same quote character ends the string, so the other kind may appear unescaped inside
      // it.
      for (i++; i < n && text.charAt(i) != c; i++) {
        char ch = text.charAt(i);
        // A backslash before n gives a newline, and before a quote or backslash gives that
        // character; any other escape fails at the backslash. A backslash as the last character is
        // kept and the string then fails as unterminated.
        if (ch == '\\' && i + 1 < n) {
          ch = text.charAt(++i);
          if (ch == 'n')
            ch = '\n';
          else if (ch != '"' && ch != '\'' && ch != '\\')
            throw error("Invalid escape '\\" + ch + "'", i - 1);
        }
        buf.append(ch);
      }
      if (i == n)
        throw error("Unterminated string", pos);
      // Skips the closing quote; token keeps the quotes while value holds the unescaped text.
      i++;
      token = text.substring(pos, i);
      kind = LITERAL;
      value = buf.toString();
    }
    else {
      // Two characters are tried first so '<=' is not split into '<' and '='; at the last
      // character the candidate is only one long.
      String two = text.substring(i, Math.min(i + 2, n));
      token = OPERATORS.indexOf(' ' + two + ' ') >= 0 ? two : String.valueOf(c);
      if (OPERATORS.indexOf(' ' + token + ' ') < 0)
        throw error("Unexpected character '" + c + "'", i);
      i += token.length();
      kind = OPERATOR;
    }
    end = i;
  }

  /**
   * A dot means Double; otherwise the digits are parsed as a long and narrowed by integer(). A
   * value too large for a long fails as an invalid number at the token start.
   */
  private Object number(String digits) throws FlexQueryException {
    try {
      if (digits.indexOf('.') >= 0)
        return Double.valueOf(digits);
      return integer(Long.parseLong(digits));
    }
    catch (NumberFormatException e) {
      throw error("Invalid number " + digits, pos);
    }
  }

  private SourceLocation location(int at) {
    int line = 1;
    int start = 0;
    for (int i = 0; i < at; i++)
      if (text.charAt(i) == '\n') {
        line++;
        start = i + 1;
      }
    return new SourceLocation(line, at - start + 1);
  }

  private FlexQueryException error(String message, int at) {
    SourceLocation loc = location(at);
    // Parse errors carry the text, the location and KIND_PARSE, and repeat the line and column in
    // the message.
    return new FlexQueryException(StringUtil.format("%1% at line %2%, column %3%", message, loc.getLine(), loc.getColumn()),
        text, loc, FlexQueryException.KIND_PARSE);
  }

  // Run-time helpers

  /**
   * The active contexts of a run: its context and, where that gives a DSM, the DSM's contexts.
   */
  static Object[] contexts(FlexQueryRuntime runtime) {
    Vector v = new Vector();
    FlexQueryContext ctx = runtime.getContext();
    if (ctx != null)
      v.add(ctx);
    // Only a GOMContext or TemplateParamContext adds its DSM's contexts; a null context yields an
    // empty array.
    DSM dsm = ctx instanceof GOMContext ? ((GOMContext) ctx).getDsm()
        : ctx instanceof TemplateParamContext ? ((TemplateParamContext) ctx).getDsm() : null;
    FlexQueryContext[] more = dsm != null ? dsm.getContexts() : null;
    for (int i = 0; more != null && i < more.length; i++)
      v.add(more[i]);
    return v.toArray();
  }

  /** True if each scope class has an instance among the contexts (a null scope: always). */
  static boolean inScope(Class[] scope, Object[] contexts) {
    // Each scope class needs some matching context; a null or empty scope passes. Scope {A, B}
    // with only an A instance among the contexts fails on B.
    for (int i = 0; scope != null && i < scope.length; i++) {
      int j = 0;
      while (j < contexts.length && !scope[i].isInstance(contexts[j]))
        j++;
      if (j == contexts.length)
        return false;
    }
    return true;
  }

  static Object convert(Object v, Class type) throws FlexQueryException {
    // These result types are compared by identity and converted through RecordUtil or
    // ArrayConverter; any other type accepts only null or an instance of itself.
    if (type == STRING_TYPE)
      return RecordUtil.toString(v);
    if (type == BOOLEAN_TYPE)
      return RecordUtil.toBoolean(v);
    if (type == INTEGER_TYPE)
      return RecordUtil.toInt(v);
    if (type == NUMBER_TYPE)
      return RecordUtil.toNumber(v);
    if (type == DATE_TYPE)
      return RecordUtil.toDate(v);
    if (type == OBJECT_ARRAY_TYPE)
      return ArrayConverter.toArray(v);
    if (v == null || type.isInstance(v))
      return v;
    // The error has no expression or location: Query.evaluate adds the expression, and fold() adds
    // both.
    throw new FlexQueryException(StringUtil.format("Cannot convert %1% to %2%", v.getClass().getName(), type.getName()),
        null, null, FlexQueryException.KIND_TYPE);
  }

  /** An Integer where the value fits, else a Long. */
  static Number integer(long l) {
    // 5 gives Integer 5, while 3000000000 changes under the int cast and stays a Long.
    return l == (int) l ? (Number) Integer.valueOf((int) l) : Long.valueOf(l);
  }

  private static FlexQueryException evalError(String message, FlexQuery node) {
    // No expression is set here; the enclosing Query or fold() adds it.
    return new FlexQueryException(message, null, node.getLocation(), FlexQueryException.KIND_EVAL);
  }

  // Nodes

  /** A node made by the compiler: keeps its source location; its subqueries are its arguments. */
  abstract static class Node extends AbstractFlexQuery {
    private final SourceLocation location;

    Node(Class type, FlexQuery[] subqueries, SourceLocation location) {
      super(type);
      // Subqueries become the inherited arguments and argumentCount, which the evaluate and
      // isConstant methods below read.
      this.arguments = subqueries;
      this.argumentCount = subqueries.length;
      this.location = location;
    }

    public SourceLocation getLocation() {
      return location;
    }
  }

  /** The whole expression: converts the result and reports errors with the expression. */
  static final class Query extends Node {
    private final String text;

    Query(String text, FlexQuery body, Class type, SourceLocation location) {
      super(type, new FlexQuery[] { body }, location);
      this.text = text;
    }

    public Object evaluate(FlexQueryRuntime runtime) throws SyreNixException {
      try {
        Object v = arguments[0].evaluate(runtime);
        // an element is asked for: the run's element of what the data source resolves the value to (an XML IDREF)
        if (getResultType() == GOMElement.CLASS && v != null && !(v instanceof GOMElement)
            && runtime.getContext() instanceof GOMContext) {
          GOMContext ctx = (GOMContext) runtime.getContext();
          // A DSMElement is wrapped as is; any other value is first looked up through the DSM.
          v = ctx.createElement(v instanceof DSMElement ? (DSMElement) v : ctx.getDsm().lookupElement(v, null));
        }
        return convert(v, getResultType());
      }
      catch (FlexQueryException e) {
        // Errors keep an expression already set and otherwise get this query's text.
        if (e.expression == null)
          e.expression = text;
        throw e;
      }
      catch (SyreNixException e) {
        // Other SyreNix errors become KIND_EVAL and runtime exceptions KIND_RUNTIME, both wrapped
        // as FlexQueryException.
        FlexQueryException fe = new FlexQueryException(e, this, text);
        fe.errorCode = FlexQueryException.KIND_EVAL;
        throw fe;
      }
      catch (RuntimeException e) {
        FlexQueryException fe = new FlexQueryException("Evaluation failed", text, null, e);
        fe.errorCode = FlexQueryException.KIND_RUNTIME;
        throw fe;
      }
    }

    public boolean isConstant(FlexQueryRuntime runtime) throws FlexQueryException {
      return arguments[0].isConstant(runtime);
    }

    public FlexQuery simplify(FlexQueryRuntime runtime) throws FlexQueryException {
      // A constant query folds to its already converted value, keeping the declared result type.
      return isConstant(runtime) ? new ConstantFlexQuery(runtime.evaluate(this), getResultType()) : this;
    }
  }

  /** A unary or binary operator. */
  static final class Operator extends Node {
    private final String op;

    Operator(String op, FlexQuery[] operands, SourceLocation location) {
      super(resultType(op, operands), operands, location);
      this.op = op;
    }

    private static Class resultType(String op, FlexQuery[] operands) {
      // '-' occurs only as unary minus, so it is numeric; every other operator except '+' yields
      // Boolean.
      if (op.equals("-"))
        return NUMBER_TYPE;
      if (!op.equals("+"))
        return BOOLEAN_TYPE;
      Class a = operands[0].getResultType();
      Class b = operands[1].getResultType();
      // '+' is String when either side is String-typed, Number when both are numeric, and Object
      // otherwise, e.g. a number plus a property of unknown type.
      if (a == STRING_TYPE || b == STRING_TYPE)
        return STRING_TYPE;
      return NUMBER_TYPE.isAssignableFrom(a) && NUMBER_TYPE.isAssignableFrom(b) ? NUMBER_TYPE : OBJECT_TYPE;
    }

    public Object evaluate(FlexQueryRuntime runtime) throws SyreNixException {
      Object a = arguments[0].evaluate(runtime);
      // Unary and logical operators finish before the second operand is read; '||' evaluates the
      // right side only when the left is false, '&&' only when it is true.
      switch (op) {
        case "!":
          return Boolean.valueOf(!RecordUtil.toBoolean(a));
        case "-":
          return negate(a);
        case "||":
          return Boolean.valueOf(RecordUtil.toBoolean(a) || RecordUtil.toBoolean(arguments[1].evaluate(runtime)));
        case "&&":
          return Boolean.valueOf(RecordUtil.toBoolean(a) && RecordUtil.toBoolean(arguments[1].evaluate(runtime)));
      }
      // The remaining operators evaluate both sides, left first.
      Object b = arguments[1].evaluate(runtime);
      switch (op) {
        case "==":
          return Boolean.valueOf(equal(a, b));
        case "!=":
          return Boolean.valueOf(!equal(a, b));
        case "+":
          return add(a, b);
      }
      // Only '<', '<=', '>' and '>=' reach this point.
      int c = compare(a, b);
      return Boolean.valueOf(op.equals("<") ? c < 0 : op.equals("<=") ? c <= 0 : op.equals(">") ? c > 0 : c >= 0);
    }

    public boolean isConstant(FlexQueryRuntime runtime) throws FlexQueryException {
      // Constant only when every operand is; a unary operator has one.
      for (int i = 0; i < argumentCount; i++)
        if (!arguments[i].isConstant(runtime))
          return false;
      return true;
    }

    public FlexQuery simplify(FlexQueryRuntime runtime) throws FlexQueryException {
      return isConstant(runtime) ? new ConstantFlexQuery(runtime.evaluate(this)) : this;
    }

    private Object negate(Object a) throws FlexQueryException {
      Number n = RecordUtil.toNumber(a);
      if (n == null)
        throw evalError("Not a number: " + a, this);
      // Integral values are negated as long and narrowed, so negating Integer.MIN_VALUE gives Long
      // 2147483648 instead of overflowing.
      if (integral(n))
        return integer(-n.longValue());
      return Double.valueOf(-n.doubleValue());
    }

    private static Object add(Object a, Object b) {
      // Unless both are Numbers the operands are joined as strings. Two integral values add as
      // long, so 2147483647 + 1 gives Long 2147483648; any other mix adds as double.
      if (!(a instanceof Number && b instanceof Number))
        return RecordUtil.toString(a) + RecordUtil.toString(b);
      Number x = (Number) a;
      Number y = (Number) b;
      if (!(integral(x) && integral(y)))
        return Double.valueOf(x.doubleValue() + y.doubleValue());
      return integer(x.longValue() + y.longValue());
    }

    private static boolean integral(Number n) {
      // Only these four boxed types count; any other Number, such as BigInteger, takes the double
      // path.
      return n instanceof Integer || n instanceof Long || n instanceof Short || n instanceof Byte;
    }

    private static boolean equal(Object a, Object b) {
      // Numbers compare by double value, so 1 == 1.0 is true; otherwise equals() decides, and two
      // nulls are equal.
      if (a instanceof Number && b instanceof Number)
        return ((Number) a).doubleValue() == ((Number) b).doubleValue();
      return a == null ? b == null : a.equals(b);
    }

    private int compare(Object a, Object b) throws FlexQueryException {
      if (a instanceof Number && b instanceof Number)
        return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
      // A null or non-Comparable left side fails; when compareTo throws ClassCastException, as for
      // an Integer against a Boolean, it falls through to the same error.
      if (a instanceof Comparable && b != null)
        try {
          return ((Comparable) a).compareTo(b);
        }
        catch (ClassCastException e) {
          // not comparable with each other
        }
      throw evalError(StringUtil.format("Cannot compare %1% with %2%", a, b), this);
    }
  }

  /** Property access: of the subquery's value, or of the context element. */
  static final class Property extends Node {
    private final String name;
    private final Vector entries;

    Property(String name, FlexQuery target, Vector entries, SourceLocation location) {
      // The static type is known only with a single registration; with several, the one chosen at
      // run time decides, so Object is reported.
      super(entries.size() == 1 ? ((FunctionRegistry.Entry) entries.get(0)).property.type : OBJECT_TYPE,
          target != null ? new FlexQuery[] { target } : new FlexQuery[0], location);
      this.name = name;
      this.entries = entries;
    }

    public Object evaluate(FlexQueryRuntime runtime) throws SyreNixException {
      FlexQueryContext ctx = runtime.getContext();
      // A bare name reads from a GOMContext's context element, or from the context itself for any
      // other context.
      Object target = argumentCount > 0 ? arguments[0].evaluate(runtime)
          : ctx instanceof GOMContext ? ((GOMContext) ctx).getContextElement() : ctx;
      // A null target gives null rather than an error, so 'a.b' is null when a is.
      if (target == null)
        return null;
      Object[] contexts = contexts(runtime);
      // Registrations are tried latest first; the first whose target class accepts the value and
      // whose scope is satisfied supplies the value.
      for (int i = 0; i < entries.size(); i++) {
        FunctionRegistry.Entry e = (FunctionRegistry.Entry) entries.get(i);
        if (e.target.isInstance(target) && inScope(e.scope, contexts))
          return e.property.operator.apply(ctx, target);
      }
      throw evalError(StringUtil.format("No property '%1%' for %2%", name, target.getClass().getName()), this);
    }
  }

  /** A call whose registrations have scopes: the first one in scope is evaluated. */
  static final class ScopedCall extends Node {
    private final String name;
    private final Class[][] scopes;

    ScopedCall(String name, FlexQuery[] calls, Class[][] scopes, SourceLocation location) {
      // The result type comes from the first, latest-registered candidate.
      super(calls[0].getResultType(), calls, location);
      this.name = name;
      this.scopes = scopes;
    }

    public Object evaluate(FlexQueryRuntime runtime) throws SyreNixException {
      Object[] contexts = contexts(runtime);
      // Candidates and scopes share indexes; the first candidate in scope is evaluated and the
      // rest are ignored.
      for (int i = 0; i < argumentCount; i++)
        if (inScope(scopes[i], contexts))
          return arguments[i].evaluate(runtime);
      throw evalError("Function '" + name + "' is not available in this context", this);
    }
  }
}
