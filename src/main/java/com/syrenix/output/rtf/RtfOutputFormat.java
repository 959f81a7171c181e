package com.syrenix.output.rtf;

import java.io.IOException;

import com.syrenix.api.generator.Generator;
import com.syrenix.api.generator.GeneratorException;
import com.syrenix.element.table.DocumentGenerator;
import com.syrenix.element.table.ElementRenderer;
import com.syrenix.element.table.OutputDocument;
import com.syrenix.element.table.OutputFormatBase;
import com.syrenix.element.table.OutputWriter;
import com.syrenix.element.table.TableContext;
import com.syrenix.element.table.TableProcessor;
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

	protected TableContext createContext(OutputDocument document) {
		return new RtfContext(new TableContext.RenderEnvironment(this, document, null));
	}

	protected ElementRenderer createBlockRenderer() {
		return new RtfBlock(this);
	}

	protected TableProcessor createTableProcessor() {
		return new RtfTableWriter(this);
	}

	/**
	 * The header with the font, colour and style tables, then the body.
	 */
	protected OutputWriter endDocument(TableContext context) {
		return ((RtfContext) context).save();
	}
}
