package com.syrenix.api;

import com.syrenix.api.dsm.DSMAttributeHolder;
import com.syrenix.api.flexquery.FlexQuery;
import com.syrenix.api.generator.GeneratorContext;
import com.syrenix.api.generator.OutputFormat;
import com.syrenix.api.template.Template;
import com.syrenix.api.util.ResourceHelper;
import com.syrenix.b.PropertyFileEngine;

import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * Abstract engine entry point. The static create methods always return a PropertyFileEngine,
 * passing null as the first argument.
 */
public abstract class SyreNixEngine {
    /**
     * Any IOException from building the engine propagates to the caller.
     */
    public static SyreNixEngine create(String rootDir) throws IOException {
        return new PropertyFileEngine(null, rootDir);
    }

    /**
     * Same as create(rootDir), and properties are also passed to the engine.
     */
    public static SyreNixEngine create
      (String rootDir, Properties properties) throws IOException {
        return new PropertyFileEngine (null, rootDir, properties);
    }

    public abstract String getLanguage();
    public abstract void setLanguage(String language);
    public abstract void setLocale(String localeCode);
    public abstract Properties getProperties();
    public abstract void setSearchPaths(Vector types);
    public abstract void setRootDir(String rootDir);
    public abstract String getBaseDir();
    public abstract ClassLoader getClassLoader();
    public abstract void setClassLoader(ClassLoader loader);
    public abstract String getTemplateDir();
    public abstract Enumeration getKeys();
    public abstract String getEncoding();
    public abstract String getVersion();
    public abstract void setResourceHelper(ResourceHelper helper);
    public abstract ResourceHelper getResourceHelper();

    public abstract DSMAttributeHolder getDsmAttributes();

    public abstract void setErrorHandler(SyreNixDialogs handler);
    public abstract SyreNixDialogs getErrorHandler();

    /**
     * The template loaders declare both IOException and SyreNixException, so callers must handle
     * both.
     */
    public abstract Template loadTemplate(String fname)
        throws IOException, SyreNixException;
    public abstract Template loadTemplateFromUrl(URL url)
        throws IOException, SyreNixException;
    public abstract Template loadTemplateForClass
      (String name, Class reqClass) throws IOException, SyreNixException;
    public abstract OutputFormat getOutputFormat(String typeName);
    public abstract String[] getSupportedFormats();

    public abstract void reset();
    public abstract void addTemplate(Template t);
    public abstract void parseTemplate(String templ) throws
        IOException, SyreNixException;

    public abstract void setDebug(boolean debug);
    public abstract boolean isStrict();

    public abstract FlexQuery getQueryEngine();

    /**
     * Generators are registered and looked up by Class.
     */
    public abstract void registerGenerator(Class cls, GeneratorContext gc);
    public abstract GeneratorContext getGenerator(Class cls);
}
