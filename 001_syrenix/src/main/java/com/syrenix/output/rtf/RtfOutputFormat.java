package com.syrenix.output.rtf;

import java.io.IOException;

import com.syrenix.api.generator.Generator;
import com.syrenix.api.generator.GeneratorException;
import com.syrenix.element.table.DocumentGenerator;
import com.syrenix.element.table.OutputFormatBase;
import com.syrenix.engine.Engine;

/**
 * The RTF output format.
 */
public class RtfOutputFormat extends OutputFormatBase implements com.syrenix.api.generator.RtfOutputFormat {

	public RtfOutputFormat(Engine engine) {
		super(engine, RTF_NAME, "rtf", RTF_MIME_TYPE, true);
	}

	/**
	 * The document is 7-bit RTF, so its encoding option (rtf.encoding, UTF-8 by default) changes
	 * no byte of it.
	 */
	public Generator createGenerator()
		throws GeneratorException, IOException {
		return new DocumentGenerator(this, new RtfContentWriter(this), "rtf.encoding");
	}
}
