/*
 * Element node that exposes hyperlink content through a WrappedHyperlinkNode and answers match
 * questions through its node evaluator. prepare returns at once when the node is loaded. Otherwise
 * it prepares the node and builds the wrapper, and it marks the wrapper resolved only if resolving
 * it with the node evaluator succeeds.
 */
package com.syrenix.element.table;

import com.syrenix.api.SyreNixException;
import com.syrenix.api.generator.GeneratorException;
import com.syrenix.templates.ElementNode;

public final class HyperlinkNode extends ElementNode implements HyperlinkCapable, HyperlinkSource {

	private WrappedHyperlinkNode wrapper;

	public HyperlinkNode(ElementDefinition type) {
		super(type);
		wrapper = new WrappedHyperlinkNode(type, this);
	}
	
	public HyperlinkContent getContent() {
		return wrapper;
	}
	
	public void prepare() throws SyreNixException {
		if (isLoaded()) {
			return;
		}
		super.prepare();
		wrapper.build();
		if (wrapper.resolveWith(getNodeEvaluator())) {
			wrapper.resolved = true;
		}
	}
	
	/* HyperlinkSource */
	
	public boolean matchesNew(EvalContext context) throws GeneratorException {
		return getNodeEvaluator().matchesNew(context);
	}
	
	public boolean matches(EvalContext context, boolean required) throws GeneratorException {
		return getNodeEvaluator().matches(context, required);
	}

	public int countMatches(EvalContext context) throws GeneratorException {
		// When the wrapper has key expressions and the context uses bindings, the key tuples stay
		// bound only while counting, and finally unbinds them even if counting throws. Without
		// tuples, the count runs unbound.
		if (wrapper.keyExpressions != null && context.bindings.usesBindings) {
			final KeyTuple[] tuples = wrapper.getKeyTuples(context);
			if (tuples != null) {
				final BindingContext bindings = context.bindings;
				bindings.bind(tuples, false);
				try {
					return getNodeEvaluator().countMatches(context);
				} finally {
					bindings.unbind(tuples);
				}
			}
		}
		return getNodeEvaluator().countMatches(context);
	}

}
