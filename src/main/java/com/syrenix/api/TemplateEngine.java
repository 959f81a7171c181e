/*
 * The abstract entry point to the template system. The two static factories construct the concrete
 * com.syrenix.engine.Engine for a path, passing null as its first argument, optionally with
 * Properties, and can fail with IOException. Callers then configure the returned object:
 * directories, data-source type file patterns, designer and generator config files, class loader,
 * error handler, debug flag and progress listener. After that they load or open templates,
 * register and look up generators by Class, and find output formats by name.
 */
package com.syrenix.api;

import com.syrenix.api.generator.OutputFormat;
import com.syrenix.api.generator.Generator;
import com.syrenix.api.template.Template;
import com.syrenix.engine.Engine;

import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

public abstract class TemplateEngine
{
   /**
    * Creates template engine for the given path.
    */
	public static TemplateEngine open(String path) throws IOException
	{
		// Each call constructs a new Engine; nothing here caches or shares one between calls.
		return new Engine(null, path);
   }

   public static TemplateEngine openWithProperties(String path, Properties apiProperties)
      throws IOException
   {
      // Same as open, but the given Properties are handed to the Engine constructor as well.
      return new Engine(null, path, apiProperties);
   }

	public abstract Properties getProperties();

	public abstract String getHomeDirectory();

	public abstract String getTemplateDirectory();

	public abstract String getOutputDirectory();

	public abstract void addDsmTypeFile(String pattern);

	/**
	 * A raw Vector of patterns; the element type is not checked at compile time.
	 */
	public abstract void addDsmTypeFiles(Vector patterns);

	public abstract Enumeration getDsmTypeFiles();

	public abstract void setDesignerConfigFile(String val);

	public abstract String getDesignerConfigFile();

	public abstract void setGeneratorConfigFile(String val);

	public abstract String getGeneratorConfigFile();

   public abstract void setClassLoader(ClassLoader val);

   public abstract ClassLoader getClassLoader();

	public abstract com.syrenix.api.dsm.DSMRegistry getDataSourceManager();

   public abstract com.syrenix.api.flexquery.FunctionRegistry getFunctionRegistry();

   /**
    * The DialogHandler given here is the interface through which messages and exceptions are
    * reported.
    */
   public abstract void setErrorHandler(DialogHandler eh);

	public abstract DialogHandler getErrorHandler();

	/**
	 * Templates load by path, by URL, or by class name with a content class. Each can fail with
	 * SyreNixException or IOException.
	 */
	public abstract Template loadTemplate(String path)
		throws SyreNixException, IOException;

	public abstract Template loadTemplateFromUrl(URL url)
		throws SyreNixException, IOException;

	public abstract Template loadTemplateFromClass(String className, Class contentClass)
		throws SyreNixException, IOException;

	public abstract void openDesigner();

	public abstract void openTemplate(Template tpl);

	public abstract void openTemplate(String path)
		throws SyreNixException, IOException;

	public abstract void setDebug(boolean debug);

	public abstract boolean isDebug();

	/**
	 * registerGenerator and getGenerator share a Class key; the lookup rule for that key is left
	 * to the implementation.
	 */
	public abstract void registerGenerator(Class cls, Generator g);

	public abstract Generator getGenerator(Class cls);

	public abstract void setProgressListener(com.syrenix.api.util.ProgressListener cb);

	public abstract com.syrenix.api.util.ProgressListener getProgressListener();

	/**
	 * Formats are looked up by name, and getFormatNames lists the names available for this lookup.
	 */
	public abstract OutputFormat getOutputFormat(String name);

	public abstract String[] getFormatNames();
}
