/*
 * Element group that exposes its hyperlink content through a HyperlinkWriter and answers every
 * match question by delegating to a HyperlinkProcessor. prepare does work only while the group is
 * not loaded and is enabled: it prepares the group, builds the writer, marks it resolved and
 * attaches it to the processor, so the processor holds built content before any matching.
 */
package com.syrenix.element.table;

import com.syrenix.api.SyreNixException;
import com.syrenix.api.generator.GeneratorException;
import com.syrenix.templates.ElementGroup;

public final class HyperlinkGroup extends ElementGroup implements HyperlinkCapable, HyperlinkSource {

	private HyperlinkWriter writer;
	private HyperlinkProcessor processor;

	public HyperlinkGroup(ElementDefinition type) {
		super();
		writer = new HyperlinkWriter(type, this);
		processor = new HyperlinkProcessor(getElementType(), type);
	}
	
	public HyperlinkContent getContent() {
		return writer;
	}
	
	public void prepare() throws SyreNixException {
		if (!isLoaded() && isEnabled()) {
			super.prepare();
			writer.build();
			writer.resolved = true;
			processor.attach(writer);
		}
	}

	/* HyperlinkSource */

	public boolean matchesNew(EvalContext context) throws GeneratorException {
		return processor.matchesNew(context);
	}

	public boolean matches(EvalContext context, boolean required) throws GeneratorException {
		return processor.matches(context, required);
	}

	public int countMatches(EvalContext context) throws GeneratorException {
		return processor.countMatches(context);
	}

}
