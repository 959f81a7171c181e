/*
 * Hyperlink node that tests a record by entering its scope in the evaluation context and asking
 * the wrapped source whether it matches. The scope is closed only when enterScope reports that it
 * opened one. The source passed in must also be an ElementParent, since it is cast to one for the
 * superclass.
 */
package com.syrenix.element.table;

import com.syrenix.api.generator.GeneratorException;
import com.syrenix.templates.ElementParent;

final class WrappedHyperlinkNode extends HyperlinkNodeBase {

	private HyperlinkSource delegate;

	WrappedHyperlinkNode(ElementDefinition element, HyperlinkSource source) {
		super(element, (ElementParent)source);
		this.delegate = source;
	}

	public boolean matchesElement(final EvalContext context, final ElementRecord record) throws GeneratorException {
		final boolean matches;
		if (context.enterScope(record)) {
			if (filterQuery != null) {
				// A nonzero filter result decides by itself, positive matching and negative
				// rejecting; zero leaves the decision to the source.
				final int f = evaluateFilter(context);
				if (f != 0) {
					context.endScope();
					return (f > 0);
				}
			}
			matches = delegate.matchesNew(context);
			context.endScope();
			
		} else {
			if (filterQuery != null) {
				final int f = evaluateFilter(context);
				if (f != 0) {
					return (f > 0);
				}
			}
			matches = delegate.matchesNew(context);
		}
		return matches;
	}
	
	public boolean matchesElement(final EvalContext context, final ElementRecord record, final boolean required) throws GeneratorException {
		// Recursive nodes always require keys, and on a match they also apply this node to the
		// context before the scope closes.
		final boolean requireKeys = (isRecursive() ? true : required); 
		final boolean matches;
		if (context.enterScope(record)) {
			matches = delegate.matches(context, requireKeys);
			if (matches && isRecursive()) {
				applyTo(context, false);
			}
			context.endScope();
			
		} else {
			matches = delegate.matches(context, requireKeys);
			if (matches && isRecursive()) {
				applyTo(context, false);
			}
		}
		return matches;
	}

	public int countMatches(EvalContext context) throws GeneratorException {
		return delegate.countMatches(context);
	}

}
