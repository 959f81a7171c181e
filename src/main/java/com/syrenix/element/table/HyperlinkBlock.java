package com.syrenix.element.table;

import com.syrenix.api.SyreNixException;
import com.syrenix.templates.ElementBlock;

public final class HyperlinkBlock extends ElementBlock implements HyperlinkCapable {

	private BlockHyperlinkWriter element;

	public HyperlinkBlock(ElementDefinition type) {
		super();
		element = new BlockHyperlinkWriter(type, this, new HyperlinkProcessor(getElementType(), type));
	}
	
	public HyperlinkContent getContent() {
		return element;
	}
	
	public void prepare() throws SyreNixException {
		// Once loaded, prepare does nothing, so the writer is built only once.
		if (isLoaded()) {
			return;
		}
		super.prepare();
		element.build();
	}

}
