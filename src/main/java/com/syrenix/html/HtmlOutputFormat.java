package com.syrenix.html;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.syrenix.api.generator.Generator;
import com.syrenix.api.generator.GeneratorException;
import com.syrenix.element.table.BaseContentWriter;
import com.syrenix.element.table.ContentWriter;
import com.syrenix.element.table.DocumentGenerator;
import com.syrenix.element.table.ElementRenderer;
import com.syrenix.element.table.FramesetBase;
import com.syrenix.element.table.OutputDocument;
import com.syrenix.element.table.OutputFormatBase;
import com.syrenix.element.table.OutputWriter;
import com.syrenix.element.table.TableContext;
import com.syrenix.element.table.TableProcessor;
import com.syrenix.engine.Engine;
import com.syrenix.engine.FileUtil;
import com.syrenix.engine.RecordUtil;
import com.syrenix.engine.StringUtil;

/**
 * The HTML output format. A document is written as a head (charset, title, the style rules,
 * embedded or as a link to a CSS file) and a body of divs, spans and tables whose classes the
 * render context makes from the styles and formatting of the template. The settings are read
 * from the template's output settings at the start of each document: html.output.markup (HTML or
 * XHTML), html.output.encoding, the html.output.css.* options and a document pattern file.
 */
public class HtmlOutputFormat extends OutputFormatBase implements com.syrenix.api.generator.HtmlOutputFormat {

	/** A comment (group 1) or a rule: its selector (2) and body (3). */
	private static final Pattern CSS_RULE = Pattern.compile("/\\*(.*?)\\*/|([^{}/]+)\\{([^}]*)\\}", Pattern.DOTALL);

	/** Nested documents write into the render context of their parent (nestOutput: a chained one). */
	boolean shareOutput = true, nestOutput;
	/** 0 compact rules (CompactRenderContext), else regular ones. */
	int formattingMode = 1;
	/** The end of an empty tag and the line break of the markup. */
	String tagEnd = ">";
	String lineBreak = "<br>";
	/** The CSS units (HtmlStyleConstants.UNIT_*) and the base font size in points. */
	int units = HtmlStyleConstants.UNIT_POINTS;
	float baseFontSize = 10;
	private boolean xhtml, embeddedHtml, lineBreaks;
	private String encoding = "UTF-8";

	public HtmlOutputFormat(Engine engine) {
		super(engine, HTML_NAME, "html", HTML_MIME_TYPE, false);
		fitColumns = true;
	}

	public Generator createGenerator()
		throws GeneratorException, IOException {
		return new DocumentGenerator(this, new HtmlContentWriter(this), HTML_ENCODING_OPTION);
	}

	/**
	 * Reads the settings and makes the renderer of the document, with the context that names its
	 * style rules.
	 */
	protected TableContext createContext(OutputDocument document) {
		xhtml = "XHTML".equalsIgnoreCase(getSetting(HTML_MARKUP_OPTION));
		tagEnd = xhtml ? "/>" : ">";
		lineBreak = "<br" + tagEnd;
		encoding = getSetting(HTML_ENCODING_OPTION, "UTF-8");
		embeddedHtml = isSet(HTML_RENDER_EMBEDDED_HTML_OPTION);
		lineBreaks = !"false".equalsIgnoreCase(getSetting(HTML_RENDER_LINE_BREAKS_OPTION));
		units = Math.max(0, StringUtil.indexOf(getSetting(HTML_CSS_UNITS_OPTION, "points"), HtmlStyleConstants.UNIT_NAMES));
		baseFontSize = RecordUtil.toNumber(getSetting(HTML_CSS_POINTS_FONT_SIZE_OPTION, "10")).floatValue();
		document.getOptions().withComments = isSet(HTML_CSS_NAMED_RULES_DESCRIPTIONS_OPTION);
		document.setCssContext(new CssContext(new TableContext.RenderEnvironment(this, document, null)));
		return new HtmlRenderer(new TableContext.RenderEnvironment(this, document, null));
	}

	protected ElementRenderer createBlockRenderer() {
		return new HrBlock(this);
	}

	protected TableProcessor createTableProcessor() {
		return new TableRenderer(this);
	}

	protected BaseContentWriter createPreformattedWriter() {
		return new PreformattedHtmlWriter(this);
	}

	private String getSetting(String key, String def) {
		String value = getSetting(key);
		return value != null && value.length() > 0 ? value : def;
	}

	private boolean isSet(String key) {
		return "true".equalsIgnoreCase(getSetting(key));
	}

	String getEncoding() {
		return encoding;
	}

	/**
	 * The text as HTML: &amp;, &lt;, &gt; and &quot; escaped, unless embedded HTML is rendered
	 * (html.text.renderEmbeddedHTML); line ends become line breaks unless
	 * html.text.renderLineBreaks is false. Flag 1: the text is shown as it is (an attribute value,
	 * preformatted text), its markup always escaped.
	 */
	String escape(String text, int flags) {
		String html = embeddedHtml && (flags & 1) == 0 ? text
			: text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
		return lineBreaks ? html.replaceAll("\r\n|\r|\n", lineBreak) : html;
	}

	static String wrapFirstLabel(String label) {
		return wrapLabel(label);
	}

	static String wrapSecondLabel(String label) {
		return wrapLabel(label);
	}

	/**
	 * A label in a div of its own; a blank label is left out.
	 */
	private static String wrapLabel(String label) {
		return StringUtil.isBlank(label) ? "" : "<div>" + label + "</div>";
	}

	static String linkOpenTag(String attributes) {
		return "<a " + attributes + ">";
	}

	static String styledLinkOpenTag(String attributes, String classes) {
		StringBuffer tag = new StringBuffer("<a ").append(attributes);
		appendStyle(tag, classes);
		return tag.append('>').toString();
	}

	/**
	 * Appends the class attribute, unless there are no classes.
	 */
	static void appendStyle(StringBuffer tag, String classes) {
		if (classes != null && classes.length() > 0)
			tag.append(" class=\"").append(classes).append('"');
	}

	static String openDiv(String classes) {
		StringBuffer tag = new StringBuffer("<div");
		appendStyle(tag, classes);
		return tag.append('>').toString();
	}

	/**
	 * The document: the pattern file of html.output.documentPatternFile with its head and body
	 * markers replaced, or else a plain page. The style rules go into a CSS file when
	 * html.output.css.file names one.
	 */
	protected OutputWriter endDocument(TableContext context) throws GeneratorException {
		HtmlRenderer renderer = (HtmlRenderer) context;
		ContentWriter css = new ContentWriter();
		renderer.output.namedRules = readNamedRules();
		renderer.output.writeStyles(css);
		OutputWriter head = head(renderer.document.file);
		String cssFile = getSetting(HTML_CSS_FILE_OPTION);
		if (cssFile != null && cssFile.length() > 0) {
			File file = new File(renderer.document.file.getAbsoluteFile().getParentFile(), cssFile);
			writeCss(renderer, css, file);
			head.writeLine(StringUtil.format("<link rel=\"stylesheet\" type=\"text/css\" href=\"%1%\"%2%",
				renderer.getRelativePath(file).replace(File.separatorChar, '/'), tagEnd));
		}
		else if (css.position() > 0) {
			head.writeLine("<style type=\"text/css\">");
			head.writeLine(css.toString());
			head.writeLine("</style>");
		}
		if (!renderer.frameTargets.isEmpty()) {
			head.writeLine("<script type=\"text/javascript\">");
			for (Iterator i = new TreeSet(renderer.frameTargets.keySet()).iterator(); i.hasNext(); )
				head.writeLine(StringUtil.format("function loadFrame_%1%(url) { parent.frames['%1%'].location.href = url; }", i.next()));
			head.writeLine("</script>");
		}
		String body = renderer.firstLabel() + renderer.getWriter().toString() + renderer.secondLabel();
		OutputWriter out = new OutputWriter();
		String pattern = getSettingFile(HTML_DOCUMENT_PATTERN_FILE_OPTION);
		if (pattern != null)
			for (Enumeration e = parse(PatternFile.HTML, pattern).elements(); e.hasMoreElements(); ) {
				PatternFile.Token t = (PatternFile.Token) e.nextElement();
				out.write(t.type == PatternFile.HEAD ? head.toString() : t.type == PatternFile.BODY ? body : t.expand(renderer));
			}
		else {
			openPage(out, head);
			out.writeLine("<body>");
			out.write(body);
			out.endLine();
			out.writeLine("</body>");
			out.writeLine("</html>");
		}
		((CssContext) renderer.document.getCssContext()).reset();
		renderer.reset();
		return out;
	}

	/**
	 * The frameset page: the head of the document and the frameset.
	 */
	protected OutputWriter endFrameset(OutputDocument document) {
		OutputWriter out = new OutputWriter();
		openPage(out, head(document.file));
		out.write(document.getWriter().toString());
		out.writeLine("</html>");
		return out;
	}

	protected FramesetBase createFrameset(DocumentGenerator generator) {
		return new Frameset(generator);
	}

	/**
	 * The head of the document: its charset (unless html.output.addCharset is false) and title.
	 */
	private OutputWriter head(File file) {
		OutputWriter head = new OutputWriter();
		if (!"false".equalsIgnoreCase(getSetting(HTML_ADD_CHARSET_OPTION)))
			head.writeLine(StringUtil.format("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=%1%\"%2%",
				encoding, tagEnd));
		head.writeLine("<title>" + escape(FileUtil.stripExtension(file.getName()), 1) + "</title>");
		return head;
	}

	private void openPage(OutputWriter out, OutputWriter head) {
		out.writeLine(xhtml ? "<html xmlns=\"http://www.w3.org/1999/xhtml\">" : "<html>");
		out.writeLine("<head>");
		out.write(head.toString());
		out.writeLine("</head>");
	}

	/**
	 * Writes the rules into the CSS file: into the pattern of html.output.css.file.pattern at its
	 * styles marker, or alone.
	 */
	private void writeCss(HtmlRenderer renderer, ContentWriter css, File file) throws GeneratorException {
		String text = css.toString();
		String pattern = getSettingFile(HTML_CSS_FILE_PATTERN_OPTION);
		if (pattern != null) {
			StringBuffer buf = new StringBuffer();
			for (Enumeration e = parse(PatternFile.CSS, pattern).elements(); e.hasMoreElements(); ) {
				PatternFile.Token t = (PatternFile.Token) e.nextElement();
				buf.append(t.type == PatternFile.STYLES ? text : t.expand(renderer));
			}
			text = buf.toString();
		}
		else
			text += System.lineSeparator();
		try {
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), text.getBytes(encoding));
		}
		catch (IOException ex) {
			throw new GeneratorException(StringUtil.format("Cannot write %1%", file.getPath()), ex);
		}
	}

	/**
	 * The rules of the file of html.output.css.namedRules.customRuleFile by selector, each with the
	 * comment just before it; null when no file is named or html.output.css.namedRules is false.
	 */
	private Map readNamedRules() throws GeneratorException {
		String fileName = getSettingFile(HTML_CSS_CUSTOM_RULE_FILE_OPTION);
		if (fileName == null || "false".equalsIgnoreCase(getSetting(HTML_CSS_NAMED_RULES_OPTION)))
			return null;
		Map rules = new HashMap();
		String comment = null;
		try {
			Matcher m = CSS_RULE.matcher(new String(Files.readAllBytes(new File(fileName).toPath()), encoding));
			while (m.find())
				if (m.group(1) != null)
					comment = m.group(1).trim();
				else {
					rules.put(m.group(2).trim(), new NamedRule(m.group(3).stripLeading(), comment));
					comment = null;
				}
		}
		catch (IOException ex) {
			throw new GeneratorException(StringUtil.format("Cannot read %1%", fileName), ex);
		}
		return rules;
	}

	private PatternFile parse(int type, String fileName) throws GeneratorException {
		PatternFile t = new PatternFile(type);
		try {
			t.parse(fileName);
		}
		catch (IOException ex) {
			throw new GeneratorException(StringUtil.format("Cannot read %1%", fileName), ex);
		}
		return t;
	}
}
