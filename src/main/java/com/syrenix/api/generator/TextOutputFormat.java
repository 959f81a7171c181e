package com.syrenix.api.generator;

/**
 * An interface for TXT output format.
 * 
 */
public interface TextOutputFormat extends OutputFormat {

	/**
	 * The output format name for this format.
	 * 
	 * @see OutputFormat#getName()
	 */
	public static final String TXT_NAME = "TXT";

	/**
	 * The MIME type for TXT output format.
	 * 
	 * @see OutputFormat#getMimeType()
	 */
	public static final String TXT_MIME_TYPE = "text/plain";

	/**
	 * Option that specifies text encoding of the output document.
	 */
	public static final String TXT_ENCODING_OPTION = "txt.encoding";

	/**
	 * Option that specifies whether embedded HTML markup is rendered.
	 */
	public static final String TXT_RENDER_HTML_OPTION = "txt.renderEmbeddedHTML";

}
