package com.syrenix.element.table;

import java.awt.Window;
import java.io.File;
import java.io.IOException;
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
 * type, pagination, options and binary flag and creates the generator; its option keys are the
 * *_OPTION constants of the format interface it implements.
 */
public abstract class OutputFormatBase implements OutputFormat {

	Engine engine;

	protected OutputFormatBase(Engine engine) {
		this.engine = engine;
	}

	public abstract Generator createGenerator()
		throws GeneratorException, IOException;

	/**
	 * Nothing is kept by the format before its generator has run.
	 */
	public void write(OutputStorage outputPathOrFile, String fileName, String encoding) {
		throw new IllegalStateException(noDocument());
	}

	public void writeTo(File outputPathOrFile, String fileName)
		throws IOException {
		throw new IOException(noDocument());
	}

	public void writeWithTemplate(OutputStorage outputPathOrFile, String fileName, String encoding) {
		throw new IllegalStateException(noDocument());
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
