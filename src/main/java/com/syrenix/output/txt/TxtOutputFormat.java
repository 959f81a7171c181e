package com.syrenix.output.txt;

import java.io.IOException;

import com.syrenix.api.generator.Generator;
import com.syrenix.api.generator.GeneratorException;
import com.syrenix.element.table.DocumentGenerator;
import com.syrenix.element.table.OutputFormatBase;
import com.syrenix.engine.Engine;

/**
 * The TXT output format: the document's text, tables as rows of aligned columns. The encoding is
 * the option txt.encoding (UTF-8 by default).
 */
public class TxtOutputFormat extends OutputFormatBase implements com.syrenix.api.generator.TextOutputFormat {

	public TxtOutputFormat(Engine engine) {
		super(engine, TXT_NAME, "txt", TXT_MIME_TYPE, false);
	}

	public Generator createGenerator()
		throws GeneratorException, IOException {
		return new DocumentGenerator(this, new TxtContentWriter(this), TXT_ENCODING_OPTION);
	}
}
