package com.syrenix.output.rtf;

import java.io.IOException;

import com.syrenix.api.generator.Generator;
import com.syrenix.api.generator.GeneratorException;
import com.syrenix.element.table.OutputFormatBase;
import com.syrenix.engine.Engine;

/**
 * The RTF output format.
 */
public class RtfOutputFormat extends OutputFormatBase implements com.syrenix.api.generator.RtfOutputFormat {

	public RtfOutputFormat(Engine engine) {
		super(engine);
	}

	public String getName() {
		return RTF_NAME;
	}

	public String getExtension() {
		return "rtf";
	}

	public String getMimeType() {
		return RTF_MIME_TYPE;
	}

	public boolean supportsPagination() {
		return true;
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
