/*
 * Hyperlink source that can be attached to hyperlink content and reports readiness.
 */
package com.syrenix.element.table;

import com.syrenix.api.generator.GeneratorException;

public interface HyperlinkHandler extends HyperlinkSource {
	
	public void attach(HyperlinkContent target) throws GeneratorException;
	
	public boolean isReady();
	
}
