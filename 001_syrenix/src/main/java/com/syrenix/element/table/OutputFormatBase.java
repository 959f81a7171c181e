package com.syrenix.element.table;

import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import javax.swing.JOptionPane;

import com.syrenix.api.generator.Generator;
import com.syrenix.api.generator.GeneratorException;
import com.syrenix.api.generator.OutputFormat;
import com.syrenix.api.util.OutputStorage;
import com.syrenix.engine.Engine;

/**
 * Base of the output formats an Engine hands out. The subclass gives the name, extension, MIME
 * type and pagination and creates the generator; its option keys are the
 * *_OPTION constants of the format interface it implements. The format keeps the last document
 * its generator wrote, which the write methods save.
 */
public abstract class OutputFormatBase implements OutputFormat {

	Engine engine;

	private final String name;
	private final String extension;
	private final String mimeType;
	private final boolean paginated;

	private OutputWriter document;
	private String documentEncoding;
	private File documentDir;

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
	 * Lists the option keys with their values from the generator properties. Nothing is edited,
	 * so the answer is always that no option changed.
	 */
	public boolean showOptions(Window parent) {
		StringBuffer buf = new StringBuffer();
		Class[] types = getClass().getInterfaces();
		for (int i = 0; i < types.length; i++) {
			Field[] fields = types[i].getFields();
			for (int j = 0; j < fields.length; j++) {
				if (!fields[j].getName().endsWith("_OPTION") || !Modifier.isStatic(fields[j].getModifiers()))
					continue;
				try {
					String key = (String) fields[j].get(null);
					buf.append(key).append(" = ").append(engine.getGeneratorProperties().getString(key, "")).append('\n');
				}
				catch (IllegalAccessException ex) {
					buf.append(fields[j].getName()).append('\n');
				}
			}
		}
		JOptionPane.showMessageDialog(parent, buf.toString(), getName(), JOptionPane.INFORMATION_MESSAGE);
		return false;
	}

	private String noDocument() {
		return "No " + getName() + " document has been generated";
	}
}
