package com.syrenix.element.table;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import com.syrenix.api.generator.Generator;
import com.syrenix.api.generator.GeneratorException;
import com.syrenix.api.generator.OutputFormat;
import com.syrenix.api.util.OutputStorage;
import com.syrenix.common.attributes.AttributeDef;
import com.syrenix.common.editor.Node;
import com.syrenix.common.editor.SettingsTable;
import com.syrenix.engine.Engine;
import com.syrenix.engine.FileUtil;
import com.syrenix.template.TemplateImpl;

/**
 * Base of the output formats an Engine hands out. The subclass gives the name, extension, MIME
 * type and pagination and creates the generator; its option keys are the
 * *_OPTION constants of the format interface it implements, shown by showOptions with the
 * values of the template. The format keeps the last document its generator wrote, which the
 * write methods save.
 */
public abstract class OutputFormatBase implements OutputFormat, PropertyChangeListener {

	Engine engine;
	/** The template whose settings showOptions edits; may be null. */
	TemplateImpl template;

	private final String name;
	private final String extension;
	private final String mimeType;
	private final boolean paginated;

	/** Columns of width mode 3 (as narrow as their content) shrink, and the others share the rest. */
	protected boolean fitColumns;

	private OutputWriter document;
	private String documentEncoding;
	private File documentDir;
	private boolean changed;

	protected OutputFormatBase(Engine engine, String name, String extension, String mimeType, boolean paginated) {
		this.engine = engine;
		this.name = name;
		this.extension = extension;
		this.mimeType = mimeType;
		this.paginated = paginated;
	}

	public String getName() {
		return name;
	}

	public String getExtension() {
		return extension;
	}

	public String getMimeType() {
		return mimeType;
	}

	public boolean supportsPagination() {
		return paginated;
	}

	/**
	 * Every format has options: the *_OPTION keys of its interface.
	 */
	public boolean hasOptions() {
		return true;
	}

	public boolean isBinary() {
		return false;
	}

	public abstract Generator createGenerator()
		throws GeneratorException, IOException;

	/**
	 * The renderer of a document; null for a format that writes through its content writer
	 * alone, as rows of text. A format with a renderer gives its block renderer, table processor
	 * and preformatted writer too, and the text of the finished document.
	 */
	protected TableContext createContext(OutputDocument document) {
		return null;
	}

	protected ElementRenderer createBlockRenderer() {
		return null;
	}

	protected TableProcessor createTableProcessor() {
		return null;
	}

	/**
	 * The writer of text whose spaces are kept (writeText flag 1).
	 */
	protected BaseContentWriter createPreformattedWriter() {
		return null;
	}

	/**
	 * The frameset of a template; null for a format without frames.
	 */
	protected FramesetBase createFrameset(DocumentGenerator generator) {
		return null;
	}

	/**
	 * The frameset page of the document, whose writer holds the frameset, ready to be saved.
	 */
	protected OutputWriter endFrameset(OutputDocument document) {
		return document.getWriter();
	}

	/**
	 * The text of the document that the renderer wrote, ready to be saved.
	 */
	protected OutputWriter endDocument(TableContext context) throws GeneratorException {
		return context.getWriter();
	}

	/**
	 * The value of the option in the template's settings for this format, or else in the
	 * generator properties; null when neither has one.
	 */
	protected String getSetting(String key) {
		String value = template != null ? template.getOutputSetting(getName(), key) : null;
		return value != null ? value : engine.getGeneratorProperties().getString(key, null);
	}

	/**
	 * The path of the file an option names; a relative one is taken in the template's directory.
	 * Null when the option is empty.
	 */
	protected String getSettingFile(String key) {
		String path = getSetting(key);
		return path != null && path.length() > 0
			? FileUtil.resolvePath(template != null ? template.getDirectory() : null, path) : null;
	}

	/**
	 * Keeps the document a generator wrote into the directory with the encoding.
	 */
	void keep(OutputWriter document, String encoding, File dir) {
		this.document = document;
		this.documentEncoding = encoding;
		this.documentDir = dir;
	}

	/**
	 * Saves the document with the encoding (null: its own) into the file; a relative name is
	 * taken in the directory of the generated document. OutputStorage names no place of its own.
	 */
	public void write(OutputStorage outputPathOrFile, String fileName, String encoding) {
		if (document == null)
			throw new IllegalStateException(noDocument());
		File file = new File(fileName);
		try {
			save(file.isAbsolute() || documentDir == null ? file : new File(documentDir, fileName),
				encoding != null ? encoding : documentEncoding);
		}
		catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
	}

	/**
	 * Saves the document into the file of the name in the directory, or into the file given when
	 * the name is null.
	 */
	public void writeTo(File outputPathOrFile, String fileName)
		throws IOException {
		if (document == null)
			throw new IOException(noDocument());
		save(fileName != null ? new File(outputPathOrFile, fileName) : outputPathOrFile, documentEncoding);
	}

	/**
	 * A document without a pattern of its own is saved as write does.
	 */
	public void writeWithTemplate(OutputStorage outputPathOrFile, String fileName, String encoding) {
		write(outputPathOrFile, fileName, encoding);
	}

	private void save(File file, String encoding) throws IOException {
		File dir = file.getAbsoluteFile().getParentFile();
		if (dir != null)
			dir.mkdirs();
		OutputStream out = new FileOutputStream(file);
		try {
			document.writeTo(out, encoding);
		}
		finally {
			out.close();
		}
	}

	/**
	 * Opens the settings dialog over the window (modal) and tells whether a setting changed.
	 */
	public boolean showOptions(Window parent) {
		HelpDialog dialog = parent instanceof Frame ? new HelpDialog(this, (Frame) parent)
			: parent instanceof Dialog ? new HelpDialog(this, (Dialog) parent) : new HelpDialog(this);
		changed = false;
		dialog.setVisible(true);
		return changed;
	}

	/**
	 * One row per option key: its value in the template, or else in the generator properties.
	 * Without a template the rows cannot be edited.
	 */
	void fillTable(SettingsTable table) {
		Class[] types = getClass().getInterfaces();
		for (int i = 0; i < types.length; i++) {
			Field[] fields = types[i].getFields();
			for (int j = 0; j < fields.length; j++) {
				if (!fields[j].getName().endsWith("_OPTION") || !Modifier.isStatic(fields[j].getModifiers()))
					continue;
				try {
					String key = (String) fields[j].get(null);
					String value = getSetting(key);
					boolean own = template != null && template.getOutputSetting(getName(), key) != null;
					table.addNode(new Node(new Setting(key, value, own), value));
				}
				catch (IllegalAccessException ex) {
					throw new IllegalStateException(ex);
				}
			}
		}
		if (template == null)
			table.setEditable(false);
	}

	/**
	 * Writes an edited setting into the template.
	 */
	public void propertyChange(PropertyChangeEvent e) {
		String value = e.getNewValue() != null ? e.getNewValue().toString() : null;
		template.setOutputSetting(getName(), e.getPropertyName(), value);
		((Setting) ((Node) e.getSource()).getAttribute()).setValue(value);
		changed = true;
	}

	/**
	 * An option of the format: a boolean when its value reads true or false, else a string; the
	 * option code DEFAULT while the template has no value of its own. Kind 1 would be a setting
	 * that shows the licence record; the option keys are kind 0.
	 */
	static class Setting extends AttributeDef {

		private final int kind = 0;

		Setting(String key, String value, boolean own) {
			super(key, typeOf(value), own ? 0 : DEFAULT, null);
		}

		int getKindCode() {
			return kind;
		}

		void setValue(String value) {
			type = typeOf(value);
			option = 0;
		}

		private static int typeOf(String value) {
			return "true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value) ? BOOLEAN : STRING;
		}
	}

	private String noDocument() {
		return "No " + getName() + " document has been generated";
	}
}
