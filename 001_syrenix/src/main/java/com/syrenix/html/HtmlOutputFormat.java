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
		super(engine, HTML_NAME, "html", HTML_MIME_TYPE, false);
	}

	public Generator createGenerator()
		throws GeneratorException, IOException {
		throw new GeneratorException("The " + getName() + " generator is not available yet");
	}
}
