package com.syrenix.editor;

import com.syrenix.engine.Engine;
import com.syrenix.engine.FileUtil;
import com.syrenix.template.TemplateImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.Vector;

/**
 * Keeps the open designer windows of an engine. The path of the last template opened is kept in
 * the designer configuration file (Engine.getDesignerConfigFile()) under LAST_TEMPLATE_KEY.
 */
public class EditorWindowManager {

	static final String LAST_TEMPLATE_KEY = "template.last";

	private Engine engine;
	private Vector windows = new Vector();

	public EditorWindowManager(Engine engine) {
		this.engine = engine;
	}

	/**
	 * Null when no template was opened before or the designer configuration file cannot be read.
	 */
	public String getLastTemplate() {
		return loadSettings().getProperty(LAST_TEMPLATE_KEY);
	}

	public void open(TemplateImpl template) {
		AppContext window = new AppContext(this, template);
		windows.add(window);
		if (template.getFileName() != null)
			rememberTemplate(template.getFileName());
		window.setVisible(true);
	}

	public void openNew() {
		open(new TemplateImpl(engine));
	}

	/**
	 * The window whose template has the same file, or null.
	 */
	public AppContext findWindow(String fileName) {
		if (fileName == null)
			return null;
		String path = FileUtil.toPathName(new File(fileName));
		for (int i = 0; i < windows.size(); i++) {
			AppContext window = (AppContext) windows.get(i);
			String name = window.template.getFileName();
			if (name != null && FileUtil.toPathName(new File(name)).equals(path))
				return window;
		}
		return null;
	}

	Engine getEngine() {
		return engine;
	}

	void windowClosed(AppContext window) {
		windows.remove(window);
	}

	private Properties loadSettings() {
		Properties settings = new Properties();
		File file = new File(engine.getDesignerConfigFile());
		if (file.isFile()) {
			try {
				InputStream in = new FileInputStream(file);
				try {
					settings.load(in);
				}
				finally {
					in.close();
				}
			}
			catch (IOException ex) {
				engine.getErrorHandler().logThrowable(ex, file.getPath());
			}
		}
		return settings;
	}

	private void rememberTemplate(String fileName) {
		Properties settings = loadSettings();
		settings.setProperty(LAST_TEMPLATE_KEY, FileUtil.toPathName(new File(fileName)));
		try {
			OutputStream out = new FileOutputStream(engine.getDesignerConfigFile());
			try {
				settings.store(out, null);
			}
			finally {
				out.close();
			}
		}
		catch (IOException ex) {
			engine.getErrorHandler().logThrowable(ex, engine.getDesignerConfigFile());
		}
	}
}
