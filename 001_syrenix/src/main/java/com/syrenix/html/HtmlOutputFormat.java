package com.syrenix.html;

import java.io.IOException;

import com.syrenix.api.generator.Generator;
import com.syrenix.api.generator.GeneratorException;
import com.syrenix.element.table.OutputFormatBase;
import com.syrenix.engine.Engine;

/**
 * The HTML output format.
 */
public class HtmlOutputFormat extends OutputFormatBase implements com.syrenix.api.generator.HtmlOutputFormat {

	public HtmlOutputFormat(Engine engine) {
		super(engine);
	}

	public String getName() {
		return HTML_NAME;
	}

	public String getExtension() {
		return "html";
	}

	public String getMimeType() {
		return HTML_MIME_TYPE;
	}

	public boolean supportsPagination() {
		return false;
	}

	public boolean hasOptions() {
		return true;
	}

	public boolean isBinary() {
		return false;
	}

	public Generator createGenerator()
		throws GeneratorException, IOException {
		throw new GeneratorException("The " + getName() + " generator is not available yet");
	}
}
