package com.syrenix.api.generator;

/**
 * An interface for HTML output format.
 * 
 */
public interface HtmlOutputFormat extends OutputFormat {

	/**
	 * The output format name for this format.
	 * 
	 * @see OutputFormat#getName()
	 */

	public static final String HTML_NAME = "HTML";

	/**
	 * MIME type for HTML output format.
	 */
	public static final String HTML_MIME_TYPE = "text/html";

	/**
	 * Option that specifies the HTML markup.
	 */
	public static final String HTML_MARKUP_OPTION = "html.output.markup";

	/**
	 * Option that specifies the output encoding.
	 */
	public static final String HTML_ENCODING_OPTION = "html.output.encoding";

	/**
	 * Option for adding the charset declaration.
	 * 
	 * @see #HTML_ENCODING_OPTION
	 */
	public static final String HTML_ADD_CHARSET_OPTION = "html.output.addCharset";

	/**
	 * Option for adding the "Mark of the Web".
	 */
	public static final String HTML_ADD_MARK_OF_THE_WEB_OPTION = "html.output.addMarkOfTheWeb";

	/**
	 * Option for omitting the time stamp.
	 */
	public static final String HTML_NO_TIME_STAMP_OPTION = "html.output.noTimeStamp";

	/**
	 * Option that specifies the document pattern file.
	 */
	public static final String HTML_DOCUMENT_PATTERN_FILE_OPTION = "html.output.documentPatternFile";

	/**
	 * Option that specifies the CSS file.
	 */
	public static final String HTML_CSS_FILE_OPTION = "html.output.css.file";

	/**
	 * Option that specifies the CSS file pattern.
	 */
	public static final String HTML_CSS_FILE_PATTERN_OPTION = "html.output.css.file.pattern";

	/**
	 * Option for anonymous rules in the CSS file.
	 * 
	 * @see #HTML_CSS_FILE_OPTION
	 */
	public static final String HTML_CSS_ANONYM_RULES_OPTION = "html.output.css.file.anonymRules";

	/**
	 * Option for named CSS rules.
	 */
	public static final String HTML_CSS_NAMED_RULES_OPTION = "html.output.css.namedRules";

	/**
	 * Option for descriptions of named CSS rules.
	 * 
	 * @see #HTML_CSS_NAMED_RULES_OPTION
	 */
	public static final String HTML_CSS_NAMED_RULES_DESCRIPTIONS_OPTION = "html.output.css.namedRules.descriptions";

	/**
	 * Option that specifies the custom rule file for named CSS rules.
	 * 
	 * @see #HTML_CSS_NAMED_RULES_OPTION
	 */
	public static final String HTML_CSS_CUSTOM_RULE_FILE_OPTION = "html.output.css.namedRules.customRuleFile";

	/**
	 * Option that specifies the CSS units.
	 */
	public static final String HTML_CSS_UNITS_OPTION = "html.output.css.units";

	/**
	 * Option for the relative base font size.
	 * 
	 * @see #HTML_CSS_UNITS_OPTION
	 */
	public static final String HTML_CSS_RELATIVE_FONT_SIZE_OPTION = "html.output.css.units.baseFontSize.relative";

	/**
	 * Option for the base font size in points.
	 * 
	 * @see #HTML_CSS_UNITS_OPTION
	 */
	public static final String HTML_CSS_POINTS_FONT_SIZE_OPTION = "html.output.css.units.baseFontSize.points";

	/**
	 * Option for the base font size in pixels.
	 * 
	 * @see #HTML_CSS_UNITS_OPTION
	 */
	public static final String HTML_CSS_PIXELS_FONT_SIZE_OPTION = "html.output.css.units.baseFontSize.pixels";

	//
	// Options for rendering text with embedded HTML markup.
	//

	/**
	 * Option that specifies whether embedded HTML markup is rendered.
	 */
	public static final String HTML_RENDER_EMBEDDED_HTML_OPTION = "html.text.renderEmbeddedHTML";

	/**
	 * Option for fixing embedded HTML markup.
	 * 
	 * @see #HTML_RENDER_EMBEDDED_HTML_OPTION
	 */
	public static final String HTML_FIX_MARKUP_OPTION = "html.text.renderEmbeddedHTML.fixMarkup";

	/**
	 * Option that specifies whether new-line characters are rendered as line breaks.
	 */
	public static final String HTML_RENDER_LINE_BREAKS_OPTION = "html.text.renderLineBreaks";

}
