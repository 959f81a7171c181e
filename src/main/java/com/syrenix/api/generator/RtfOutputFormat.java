package com.syrenix.api.generator;

/**
 * An interface for RTF output format.
 * 
 */
public interface RtfOutputFormat extends OutputFormat {

	/**
	 * The output format name for this format.
	 * 
	 * @see OutputFormat#getName()
	 */
	public static final String RTF_NAME = "RTF";

	/**
	 * The MIME type for RTF output format.
	 * 
	 * @see OutputFormat#getMimeType()
	 */

	public static final String RTF_MIME_TYPE = "application/rtf";

	/**
	 * Option for including paragraph styles.
	 */
	public static final String RTF_INCLUDE_PAR_STYLES_OPTION = "rtf.styles.include.parStyles";

	/**
	 * Option for including character styles.
	 */
	public static final String RTF_INCLUDE_CHAR_STYLES_OPTION = "rtf.styles.include.charStyles";

	/**
	 * Option that specifies the attached template.
	 */
	public static final String RTF_ATTACHED_TEMPLATE_OPTION = "rtf.styles.attachedTemplate";

	//
	// Options for rendering text with embedded HTML markup.
	//

	/**
	 * Option that specifies whether embedded HTML markup is rendered.
	 */
	public static final String RTF_RENDER_HTML_OPTION = "rtf.text.renderEmbeddedHTML";

	/**
	 * Option that specifies whether new-line characters are rendered as line breaks.
	 */
	public static final String RTF_RENDER_LINE_BREAKS_OPTION = "rtf.text.renderLineBreaks";

	/**
	 * Option that specifies whether hypertext links are written as hyperlinks.
	 */
	public static final String RTF_HLINKS_OPTION = "rtf.hypertext.hlinks";

	/**
	 * Option that specifies whether bookmarks are generated.
	 */
	public static final String RTF_BOOKMARKS_OPTION = "rtf.hypertext.bookmarks";

	/**
	 * Option that specifies the prefix of bookmarks.
	 */
	public static final String RTF_BOOKMARKS_PREFIX_OPTION = "rtf.hypertext.bookmarks.prefix";

	//
	// Auto-fit of tables
	//

	/**
	 * Option that allows auto-fit of tables.
	 */
	public static final String RTF_ALLOW_AUTO_FIT_OPTION = "rtf.tables.allowAutoFit";

	//
	// Word Wrap
	//

	/**
	 * Option for breaking long strings in table cells.
	 */
	public static final String RTF_BREAK_LONG_STRINGS_OPTION = "rtf.tables.breakLongStrings";

	/**
	 * Option for the maximal length of unbroken number strings.
	 */
	public static final String RTF_MAX_NUMBER_LENGTH_OPTION = "rtf.tables.breakLongStrings.maxNbrLength";

	/**
	 * Option for the maximal width of unbroken number strings.
	 */
	public static final String RTF_MAX_NUMBER_WIDTH_OPTION = "rtf.tables.breakLongStrings.maxNbrWidth";

	/**
	 * Option for using optional breaks when breaking long strings.
	 */
	public static final String RTF_USE_OPTIONAL_BREAKS_OPTION = "rtf.tables.breakLongStrings.useOptionalBreaks";

	/**
	 * Option that specifies that table rows are never kept together.
	 */
	public static final String RTF_NEVER_KEEP_ROWS_TOGETHER_OPTION = "rtf.tables.neverKeepRowsTogether";

	//
	// Image options
	//

	/**
	 * Option for storing graphics in the RTF document.
	 */
	public static final String RTF_STORE_GRAPHICS_OPTION = "rtf.images.storeGraphicsInRTF";

	/**
	 * Option for showing paths of images that failed to load.
	 */
	public static final String RTF_SHOW_FAILED_PATHS_OPTION = "rtf.images.showFailedPaths";

	/**
	 * Option that specifies the format of element images.
	 */
	public static final String RTF_IMAGE_FORMAT_OPTION = "rtf.images.elementImageFormat";

	/**
	 * Option that allows rotation of images.
	 */
	public static final String RTF_ALLOW_ROTATION_OPTION = "rtf.images.allowRotation";

	/**
	 * Option for tuning the output for MS Word.
	 */
	public static final String RTF_TUNE_FOR_MS_WORD_OPTION = "rtf.misc.tuneForMSWord";

	/**
	 * Option for omitting the time stamp.
	 */
	public static final String RTF_NO_TIME_STAMP_OPTION = "rtf.misc.noTimeStamp";

}
