/*
 * Checks the report text that the exception classes build: the titled blocks of
 * GeneratorException, DSMException and FlexQueryException, the dash rules between their sections,
 * the order in which nested causes are written, and how getRootException picks the exception that
 * carries a template location. The rules helper expands each '~' in an expected string, so a test
 * can state a rule width of 80 or 4 without typing the dashes.
 */
package com.syrenix.api;

import static org.junit.jupiter.api.Assertions.*;

import com.syrenix.api.dsm.DSMException;
import com.syrenix.api.flexquery.FlexQueryException;
import com.syrenix.api.generator.GeneratorException;
import com.syrenix.api.template.TemplateLocation;

import org.junit.jupiter.api.Test;

class ErrorReportTest {

  /**
   * Fixed template location whose path text ends each expected "Template Location Trace" section
   * below.
   */
  static final TemplateLocation LOC= () -> "main.tpl > Body";

  // '~' stands for a dash rule of the given width
  static String rules(String s, int width) {
    // Every '~' is replaced, so one expected string may hold several rules of the same width.
    return s.replace("~", "-".repeat(width));
  }

  @Test
  void generatorReportNestsCauseAndTrace() {
    // The inner exception holds both a location and the expression "x + 1"; the expected report
    // puts the expression above the location path in the trace, and the outer message comes last,
    // after a rule.
    GeneratorException inner= new GeneratorException("Bad value", LOC, "x + 1");
    GeneratorException outer= new GeneratorException("Cannot render", inner, null);
    assertEquals(rules("Generator Exception:\nBad value\n~\nTemplate Location Trace:\n~\nx + 1\nmain.tpl > Body\n~\nCannot render", 80),
      outer.toString());
    // The outer exception is built with null where the inner one has LOC, so the inner one is
    // expected as the root.
    assertSame(inner, outer.getRootException());
  }

  @Test
  void rootExceptionIsFirstNestedOneWithTemplate() {
    GeneratorException located= new GeneratorException("deep", LOC);
    // Two plain SyreNixException levels sit above the located exception; getRootException is
    // expected to walk past both of them.
    SyreNixException chain= new SyreNixException("top", new SyreNixException("mid", located));
    assertSame(located, chain.getRootException());
    SyreNixException plain= new SyreNixException("top", new GeneratorException("no location"));
    // No exception in this chain has a location, so the exception itself is expected as its root.
    assertSame(plain, plain.getRootException());
    // The cause's message is written first and the wrapper's follows, one per line.
    assertEquals("no location\ntop", plain.getMessageText());
  }

  @Test
  void dsmReportListsOsCommandAndOrdersCauses() {
    // Each OS command argument is listed under its array index, as "[0]: xsltproc".
    DSMException cmd= new DSMException("Cannot run", new String[] {"xsltproc", "a.xsl"});
    assertEquals(rules("DSM Driver Exception:\nCannot run\n~\nOS command and arguments:\n~\n[0]: xsltproc\n[1]: a.xsl", 80),
      cmd.toString());
    // a DSM cause follows the new message; any other cause precedes it, after a rule
    assertEquals("outer\ninner", new DSMException("outer", new DSMException("inner")).getMessageText());
    // The width passed to getIndentedMessageText sets the dash count of the rule, here 4.
    assertEquals(rules("inner\n~\nouter", 4),
      new DSMException("outer", new SyreNixException("inner")).getIndentedMessageText(4));
  }

  @Test
  void flexQueryReportShowsExpressionAndContext() {
    // The expression is given with spaces around it; the expected report shows it trimmed to "1
    // +".
    FlexQueryException fq= new FlexQueryException("Bad token", "  1 +  ", null);
    assertTrue(fq.toString().startsWith("FlexQuery Exception:\nBad token\n"));
    assertTrue(fq.toString().endsWith(rules("When processing expression:\n~\n1 +", 80)));
    // Wrapping fq with the detail "In filter" is expected to rewrite fq's own message to "In
    // filter:\nBad token".
    GeneratorException ge= new GeneratorException(fq, LOC, "In filter");
    assertEquals("In filter:\nBad token", fq.getMessage());
    String text= ge.getIndentedMessageText(4);
    assertTrue(text.startsWith("Bad token\n"));
    // In the indented text the detail heads the expression block, and the trace follows after
    // another rule.
    assertTrue(text.endsWith(rules("In filter:\n~\n1 +\n~\nTemplate Location Trace:\n~\nmain.tpl > Body", 4)));
    // a wrapper for another kind of exception is its detail
    assertEquals("oops\nIn filter", new GeneratorException(new SyreNixException("oops"), null, "In filter").getIndentedMessageText(4));
  }

  @Test
  void nestedFlexQueryErrorsCollapse() {
    FlexQueryException inner= new FlexQueryException("Unknown name 'x'", "x + 1", null, FlexQueryException.KIND_EVAL);
    FlexQueryException outer= new FlexQueryException("In sort key", inner);
    // The two FlexQuery messages collapse into one block: the inner message first, then the outer
    // one, with no title or rule between them.
    assertEquals("Unknown name 'x'\nIn sort key", outer.getIndentedMessageText(4));
    // The outer exception is built without a kind, and is expected to take the inner one's
    // KIND_EVAL code.
    assertEquals(FlexQueryException.KIND_EVAL, outer.errorCode);
    // wrapped with a message, the title of the cause heads its block
    assertEquals("FlexQuery Exception:\nUnknown name 'x'\nIn sort key\nCannot render",
      new GeneratorException("Cannot render", outer, null).getMessageText());
  }
}
