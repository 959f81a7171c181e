/*
 * Makes an element block whose hyperlink content is a BlockHyperlinkWriter, built around this
 * block and a HyperlinkProcessor for its element type and the given definition; prepare runs the
 * base preparation first, then builds the writer.
 */
package com.syrenix.element.table;

import com.syrenix.api.SyreNixException;
import com.syrenix.templates.ElementBlock;

public final class HyperlinkBlock extends ElementBlock implements HyperlinkCapable {

	private BlockHyperlinkWriter writer;

	public HyperlinkBlock(ElementDefinition type) {
		super();
		writer = new BlockHyperlinkWriter(type, this, new HyperlinkProcessor(getElementType(), type));
	}
	
	public HyperlinkContent getContent() {
		return writer;
	}
	
	public void prepare() throws SyreNixException {
		// Once loaded, prepare does nothing, so the writer is built only once.
		if (isLoaded()) {
			return;
		}
		super.prepare();
		writer.build();
	}

}
