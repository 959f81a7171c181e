/*
 * Loads a main configuration file and turns it into a macro table and a set of resolved
 * directories and configuration paths, all anchored at the configuration file's directory. When
 * that file is missing it is created from a bundled resource. It also keeps a table of DocRecord
 * entries keyed by an int kind. These are filled lazily: first from the initial files, then from
 * files searched in directories, and otherwise from synthetic records built by register and
 * registerNamed, which also log messages. Those messages collect in a log that showMessages,
 * flushMessages and convertTemplates drain through one shared flush index. The rest of the engine
 * supplies templates, designer windows, generators per class, per-id user data, configured
 * external URL openers and output formats by name.
 */
package com.syrenix.engine;

import com.syrenix.api.DialogHandler;
import com.syrenix.api.SyreNixException;
import com.syrenix.api.TemplateEngine;
import com.syrenix.api.dsm.DSMRegistry;
import com.syrenix.api.flexquery.FunctionRegistry;
import com.syrenix.api.generator.Generator;
import com.syrenix.api.generator.OutputFormat;
import com.syrenix.api.template.Template;
import com.syrenix.api.util.ConfigProperties;
import com.syrenix.api.util.ProgressListener;
import com.syrenix.dsm.DefaultDsm;
import com.syrenix.editor.AppContext;
import com.syrenix.editor.EditorWindowManager;
import com.syrenix.element.table.FlexQueryRegistry;
import com.syrenix.element.table.OutputFormatBase;
import com.syrenix.html.HtmlOutputFormat;
import com.syrenix.output.rtf.RtfOutputFormat;
import com.syrenix.output.txt.TxtOutputFormat;
import com.syrenix.template.TemplateImpl;

import java.awt.Component;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Random;
import java.util.Vector;

public final class Engine
  extends TemplateEngine implements ProgressListener, RecordSource {

  /**
   * File name appended to the class directory when no main configuration path is given.
   */
  private static final String DEFAULT_CONFIG_FILE= "syrenix.config";
  private static final String DEFAULT_CONFIG_RESOURCE= "/com/syrenix/resources/syrenix.config";
  
  private static final String TEMPLATE_DIR_KEY= "template.directory";
  private static final String OUTPUT_DIR_KEY= "output.directory";

  /**
   * Both this key and DSM_TYPE_FILES_ALT_KEY name a ';'-separated path list; loadConfig reads this
   * key first and uses the other only when this one is absent.
   */
  private static final String DSM_TYPE_FILES_KEY= "dsmtype.config.files";

  private static final String DSM_TYPE_FILES_ALT_KEY= "config.file.dsmtypes";
  
  private static final String DESIGNER_CONFIG_FILE_KEY= "designer.config.file";
  private static final String DESIGNER_CONFIG_DEFAULT= "designer.config";
  private static final String DESIGNER_CONFIG_FILE_ALT_KEY= "config.file.designer";

  private static final String GENERATOR_CONFIG_FILE_KEY= "generator.config.file";
  private static final String GENERATOR_CONFIG_DEFAULT= "generator.config";
  private static final String GENERATOR_CONFIG_FILE_ALT_KEY= "config.file.generator";
  
  private static final String XML_CATALOG_FILE_KEY= "xml.defaultcatalog.file";

  private static final String OPEN_URL_KEY= "openURL";
  private static final String MACRO_KEY= "macro";
  
  /**
   * THIS_DIR always holds the configuration directory, because it is set after caller and
   * configured macros are merged.
   */
  public static final String THIS_DIR_MACRO= "THIS_DIR";
  
  /**
   * DFH starts as the configuration directory but can be overridden by macros; its resolved value
   * becomes the home directory.
   */
  private static final String DFH_MACRO= "DFH";
  public static final String TGH_MACRO= "TGH";
  

  /**
   * Macro table rebuilt by each loadConfig call and used to expand the configuration's own values.
   */
  private Properties properties;
  
  /**
   * Home directory, the DFH macro resolved against the configuration directory.
   */
  private String source;
  
  private String templateDir;
  private String outputDir;
  
  private Vector dsmTypeFiles;
  /**
   * Files added at run time through addDsmTypeFile; kept apart from the configured list so
   * getDsmTypeFiles can put them first.
   */
  private Vector extraDsmTypeFiles;
  
  private String mainConfigFile;
  private String designerConfigFile;
  private String generatorConfigFile;
  private String xmlCatalogFile;
  
  /**
   * Per-kind int settings; resolveRecord tests bits 1 and 2 of them when it has to build or
   * downgrade a record, and a kind never set reads as 0.
   */
  private DocRecord intSettings= new DocRecord();
  /**
   * Indexed text table; the log methods use entries from index 22 upward, so a log index idx reads
   * messages[22+idx].
   */
  private String [] messages= RecordUtil.getMessages();
  /**
   * Every file loadFile has tried, readable or not; findFile skips these, so each file is read at
   * most once per engine.
   */
  private HashMap checkedFiles= new HashMap();
  
  /**
   * Absolute paths read from the configuration or added later; loaded only once, on the first
   * record resolution, after which initialized stays true.
   */
  private Vector initialFiles;
  private boolean initialized= false;
  
  /**
   * Resolved records keyed by kind; storeRecord, resolveRecord and registerNamed are the only
   * writers.
   */
  private DocRecord records= new DocRecord();
  /**
   * Counts records rejected while loading; once it exceeds 3, further file loading is skipped.
   */
  private int errorCount= 0;
  private Vector messageLog= new Vector();
  /**
   * Log entries before this index have already been shown or handed to the handler.
   */
  private int logFlushIndex= 0;
  
  private Random random= null;
  
  
  private DSMRegistry dsm;
  private FunctionRegistry flexQuery;
  

  
  private ClassLoader classLoader= null;
  
  private ResourceProperties generatorProps= new ResourceProperties("/com/syrenix/resources/generator.properties");  
  
  /**
   * Created lazily by getErrorHandler when no handler was supplied.
   */
  private DialogHandler userInterface= null;
  private boolean interactive= true;
  
  private EditorWindowManager editorWindows= null;
  
  private HashMap generatorsByClass= new HashMap();
  
  
  /**
   * Values are either single objects set by setUserData or HashMaps that putUserData creates per
   * id.
   */
  private DocRecord userData= new DocRecord();
  
  /**
   * When null, getProgressListener returns the engine itself.
   */
  private ProgressListener progressListener= null;
  

  /**
   * Uses the default configuration file in the class directory and no extra macros; can throw
   * IOException when the configuration file is missing and the creation prompt is confirmed.
   */
  public Engine()
    throws IOException {
    init(null, null, null);
  }

  public Engine(DialogHandler userInterface, Properties macros)
    throws IOException {
    init(userInterface, null, macros);
  }
  
  public Engine(DialogHandler userInterface, String mainConfigFile)
    throws IOException {
    init(userInterface, mainConfigFile, null);
  }
  
  public Engine(DialogHandler userInterface, String mainConfigFile, Properties macros)
    throws IOException {
    init(userInterface, mainConfigFile, macros);
  }
  
  /**
   * Stores the handler first, because loadConfig may already need it to ask about creating a
   * missing configuration file.
   */
  private void init(DialogHandler userInterface, String mainConfigFile, Properties macros)
    throws IOException {
    this.userInterface= userInterface;
    // A null or empty path falls back to syrenix.config next to the engine class.
    if (StringUtil.isEmpty(mainConfigFile))
      mainConfigFile= FileUtil.getClassDirectory(getClass())+DEFAULT_CONFIG_FILE;
    // 254 has bit 1 clear and bit 2 set, so when no record is found for this kind, resolveRecord
    // takes the branch that uses messages[9], state 0 and record message 21.
    setIntSetting(-697997080, 254);
	loadConfig(mainConfigFile, macros);
	// The DSM, function registry and XML type handler are set up only after the configuration has
	// been loaded.
	this.dsm= new DefaultDsm(this);
	flexQuery= FunctionRegistry.create();
	FlexQueryRegistry.register(flexQuery);
	com.syrenix.xml.XmlTypeHandler.install(this);
  }
  

  /**
   * Base name derived from the kind string; resolveRecord searches for files under this name.
   */
  public String getName() {
    return RecordUtil.toBaseName(RecordUtil.getKind(), 17369344);
  }
  
	public String getKind() {
		return RecordUtil.getKind();
	}

	public String getTitle() {
		return RecordUtil.getTitle();
	}
  

  /**
   * Reads the configuration and derives every path from dhDir, the directory of the configuration
   * file or, when no file is given, the class directory.
   */
  private void loadConfig(String mainConfigFile, Properties macros)
    throws IOException {
    ConfigProperties props= new ConfigProperties();


    String dhDir;
    
    if (StringUtil.isNotEmpty(mainConfigFile)) {
      File f= new File(mainConfigFile);
      this.mainConfigFile= FileUtil.toPathName(f);
	 dhDir= f.getAbsoluteFile().getParentFile().getAbsolutePath();
      
			// When the file is missing, a positive answer to confirm ends with
			// FileNotFoundException. Otherwise the default resource is copied to that path and
			// then read.
			if (!f.exists()) {
        String msg= StringUtil.format("No SyreNix Main Configuration File (%1%)", this.mainConfigFile);
				// The separator between the two sentences depends on whether the handler is
				// visible: a line break when it is, ". " otherwise.
				String prompt= msg+(getErrorHandler().isVisible() ? "\n" : ". ");
				prompt += "A new file with such a pathname and default content will be created!";
				// a positive answer cancels the creation of the default file
				if (getErrorHandler().confirm(prompt, null))
    				throw new FileNotFoundException(msg);
				FileUtil.copyResource(getClass(), DEFAULT_CONFIG_RESOURCE, f, false);
			}
	    
	    props.load(f);
    }
    else {
      this.mainConfigFile= null;
      dhDir= new File(FileUtil.getClassDirectory(getClass())).getAbsolutePath();
    }

    // A fresh table, so a second call does not keep macros from an earlier configuration.
    properties= new Properties();


    // DFH is set before the caller's and the configured macros, so either of those can replace it.
    properties.setProperty(DFH_MACRO, dhDir);

    if (macros!=null)
    	properties.putAll(macros);
    
    // Each macro.<name> entry becomes a macro named <name>; for example, macro.TGH=../tg sets TGH
    // to "../tg" before it is resolved below.
    for (Enumeration e= props.subKeys(MACRO_KEY); e.hasMoreElements(); ) {
	 	 String p= (String)e.nextElement();
     	 properties.setProperty(p, props.getProperty(MACRO_KEY+'.'+p));
    }
    
    
    properties.setProperty(THIS_DIR_MACRO, dhDir);
    
	 // The URL name is reserved: UrlOpener.open binds it to the URL being opened, so a macro of
	 // that name is dropped here.
	 properties.remove(UrlOpener.URL_KEY);
	 
	 
	 // DFH may have been replaced by a relative value above, so it is resolved against dhDir;
	 // getHomeDirectory returns the result. TGH is resolved the same way, but only when it is defined.
	 source= FileUtil.resolvePath(dhDir , properties.getProperty(DFH_MACRO));
	 properties.setProperty(DFH_MACRO, source);
	 if (properties.containsKey(TGH_MACRO))
	 	properties.setProperty(TGH_MACRO, FileUtil.resolvePath(dhDir, properties.getProperty(TGH_MACRO)));


	 // Expansion runs after DFH and TGH hold absolute paths, so configuration values that refer to
	 // them get resolved directories.
	 props.expandMacros(properties, false);

	 // A missing key resolves to dhDir itself; a trailing separator is added so file names can be
	 // appended directly, e.g. dhDir /opt/s with "tpl" gives /opt/s/tpl/.
	 templateDir= FileUtil.resolvePath(dhDir,
      FileUtil.normalizePath(props.getProperty(TEMPLATE_DIR_KEY, StringUtil.EMPTY)));
      if (!templateDir.endsWith(File.separator)) templateDir += File.separator;
	 // Unlike the template directory, the output directory gets no trailing separator.
	 outputDir= FileUtil.resolvePath(dhDir,
      FileUtil.normalizePath(props.getProperty(OUTPUT_DIR_KEY, StringUtil.EMPTY)));

	 String dsmTypeFiles;
	 // When neither key is present, the configured list keeps its previous value.
	 if ((dsmTypeFiles= props.getProperty(DSM_TYPE_FILES_KEY))!=null
	  || (dsmTypeFiles= props.getProperty(DSM_TYPE_FILES_ALT_KEY))!=null)
  	 	this.dsmTypeFiles= FileUtil.parsePathList(dhDir, dsmTypeFiles, ';');

    String designerConfigFile;
    // The primary key wins over the alternate key, and "designer.config" in dhDir is used when
    // both are absent.
    if ((designerConfigFile= props.getProperty(DESIGNER_CONFIG_FILE_KEY))==null)
			if ((designerConfigFile= props.getProperty(DESIGNER_CONFIG_FILE_ALT_KEY))==null)
    			designerConfigFile= DESIGNER_CONFIG_DEFAULT;
	 this.designerConfigFile= FileUtil.resolvePath(dhDir,
      FileUtil.normalizePath(designerConfigFile));
    
    String generatorConfigFile;
    if ((generatorConfigFile= props.getProperty(GENERATOR_CONFIG_FILE_KEY))==null)
			if ((generatorConfigFile= props.getProperty(GENERATOR_CONFIG_FILE_ALT_KEY))==null)
    			generatorConfigFile= GENERATOR_CONFIG_DEFAULT;
	 this.generatorConfigFile= FileUtil.resolvePath(dhDir,
      FileUtil.normalizePath(generatorConfigFile));
     
	 String xmlCatalogFile;
	 // Only a relative catalog path is resolved against dhDir; an absolute path is kept, and an
	 // empty value ends up as null in setXmlCatalogFile.
	 if ((xmlCatalogFile= props.getProperty(XML_CATALOG_FILE_KEY))!=null) {
		 if (FileUtil.isRelative(xmlCatalogFile))
			 xmlCatalogFile= FileUtil.resolvePath(dhDir, FileUtil.normalizePath(xmlCatalogFile));
		 setXmlCatalogFile(xmlCatalogFile);
	 }
   
    // Openers are rebuilt from this configuration; the initial file list is only read here and
    // loaded later, on the first record resolution.
    loadUrlOpeners(props);
	 readInitialFiles(props, dhDir);
  }

  public Properties getProperties() {
  	 return properties;
  }

  public String getHomeDirectory() {
  	 return source;
  }
  
  public String getTemplateDirectory() {
  	 return templateDir;
  }

	public String getOutputDirectory() {
  	 return outputDir;
  }  


  /**
   * The pattern is expanded by FileUtil.resolvePattern and every match is appended; null or empty
   * patterns are ignored.
   */
  public void addDsmTypeFile(String pattern) {
  	 if (StringUtil.isNotEmpty(pattern)) {
  	 	if (extraDsmTypeFiles==null)
  	 		 extraDsmTypeFiles= new Vector();
  	 	extraDsmTypeFiles.addAll(FileUtil.resolvePattern(pattern));
  	 }
  }
  
  public void addDsmTypeFiles(Vector patterns) {
    // A null vector adds nothing.
    int n= patterns!=null ? patterns.size() : 0;
    for (int i= 0; i<n; i++)
      addDsmTypeFile((String)patterns.get(i));
  }
  
  /**
   * Files added through addDsmTypeFile come before the configured ones.
   */
  public Enumeration getDsmTypeFiles() {
	 // Returns the chained enumeration only when both lists exist; otherwise it returns whichever
	 // list exists, or the shared empty enumeration.
	 if (dsmTypeFiles==null && extraDsmTypeFiles==null)
  	 	 return RecordUtil.EMPTY_ENUMERATION;
  	if (dsmTypeFiles==null)
  		 return extraDsmTypeFiles.elements();
  	if (extraDsmTypeFiles==null)
  		 return dsmTypeFiles.elements();
  	return new ChainedEnumeration(extraDsmTypeFiles.elements(), dsmTypeFiles.elements());
  }
  
  

  /**
   * Resolved with a null base, not against the configuration directory as loadConfig does; null
   * leaves the current path unchanged.
   */
  public void setDesignerConfigFile(String baseName) {
  	 if (baseName!=null)
	  	 designerConfigFile= FileUtil.resolvePath(null, FileUtil.normalizePath(baseName));
  }
  
  public String getDesignerConfigFile() {
  	 return designerConfigFile;
  }


  /**
   * Same rules as setDesignerConfigFile: null is ignored and the path is resolved without the
   * configuration directory.
   */
  public void setGeneratorConfigFile(String outName) {
  	 if (outName!=null)
	  	 generatorConfigFile= FileUtil.resolvePath(null, FileUtil.normalizePath(outName));
  }
  
  public String getGeneratorConfigFile() {
  	 return generatorConfigFile;
  }
  

  public void setXmlCatalogFile(String xmlCatalogFile) {
	  // An empty string is stored as null, so getXmlCatalogFile reports either a path or null.
	  this.xmlCatalogFile= StringUtil.isNotEmpty(xmlCatalogFile)
		 ? xmlCatalogFile : null;
  }

  public String getXmlCatalogFile() {
	  return xmlCatalogFile;
  }


  
  public void setIntSetting(int kind, int settings) {
  	 intSettings.setInt(kind, settings);
  }
  
  /**
   * A kind with no setting yields 0, which resolveRecord treats as both bits clear.
   */
  int getIntSetting(int kind) {
  	 Object v= intSettings.get(kind);
  	 return v!=null ? ((Integer)v).intValue() : 0;
  }
 
	/**
	 * Lists every stored record except those whose value under -1349790145 is -1, ordered by the
	 * comparator below.
	 */
	Object [] getSortedEntries() {
		Vector v= new Vector();
		for (Iterator i= records.values().iterator(); i.hasNext(); ) {
			DocRecord r= (DocRecord)i.next();
      	if (r.getInt(-1349790145)==-1) continue;
      	v.add(r);
		}
		// entries closest to the root record's name come first
		Collections.sort(v, new Comparator() {
			// Built when the comparator is created, so sorting can trigger root record resolution
			// and file loading.
			DocRecord root= getRootRecord();
			String rootKey= root.getInt(-1349790145)!=-1
									 ? root.getString(1752961658)
									 : null;
			public final int compare(Object o1, Object o2) {
				DocRecord r1= (DocRecord)o1;
				String name1= r1.getString(1752961658);
				DocRecord r2= (DocRecord)o2;
				String name2= r2.getString(1752961658);
				if (rootKey!=null) {
					// A record whose name matches the root name over more characters sorts first;
					// for example, if the lengths are 3 for name1 and 1 for name2, d is -2 and
					// name1 comes first.
					int d= StringUtil.matchLength(rootKey, name2)-StringUtil.matchLength(rootKey, name1);
					if (d!=0) return d;
				}
				// Ties, or a root without a key, fall back to a case-insensitive name order.
				return name1.compareToIgnoreCase(name2);
			}
		});
		return v.toArray();
	}
  
  /**
   * Keeps at most one record per kind: an existing record flagged under -1728224507 is never
   * replaced, and otherwise the newer Date under 140194490 wins, so an equal date keeps the old
   * one.
   */
  private void storeRecord(DocRecord r, File file, boolean isDoc) {
  	if (r==null) return;
  	int kind= r.getInt(968808332);
  	DocRecord old= (DocRecord)records.get(kind);
  	if (old!=null) {
      	if (old.getFlag(-1728224507)) return;
      	if ( ((Date)old.get(140194490)).compareTo((Date)r.get(140194490))>=0 ) return;
      }
      // Records from files loaded with error reporting (the initial files) are flagged, so later
      // loads cannot replace them.
      if (isDoc)
      	r.setFlag(-1728224507, true);
     	r.put(1566911241, file);
			records.put(kind, r);
		}
  
  /**
   * Returns false only when the file cannot be read; a file already tried returns true without
   * being read again. reportError controls only the not-found message and is passed to storeRecord
   * as the flag setting.
   */
  private boolean loadFile(File file, boolean reportError) {
  	 if (!checkedFiles.containsKey(file)) {
	 	 checkedFiles.put(file, file);
	 	 ConfigProperties props= new ConfigProperties();
	 	 try {
	    	 props.load(file);
	    }
	    catch (FileNotFoundException ex) {
	    	 if (reportError)
	      	 	addFormattedMessage(0, new String[]{file.getPath()});
	      return false;
	    }
	    catch (IOException ioex) {
	    	 addFormattedMessage(1, new String[]{file.getPath()});
	  	 	 return false;
	    }
	    // a file without the single-record key holds several named records
	    if (!props.containsKey(messages[6])) {
	    	 // n counts the named records found; record names come from base names that have the
	    	 // single-record key as a sub-key.
	    	 int n= 0;
	    	 for (Enumeration e= props.baseNames(); e.hasMoreElements(); ) {
	      	 	String name= (String)e.nextElement();
	      	 	if (!props.containsKey(name+'.'+messages[6]))
	        		continue;
				n++;
				DocRecord r= RecordUtil.readRecord(props, name);
				// Records with state 4 are not stored; each one is reported, and after the fourth
				// such rejection message 5 is logged and the loop stops.
				if (r.getInt(-1349790145)!=4) {
					RecordUtil.initRecord(r, this);
					storeRecord(r, file, reportError);
					continue;
				}
				addFormattedMessage(4, new String[]{name, file.getPath()});
				if (++errorCount>3) {
					addMessage(5);
	        		break;
	         }
	      }
	    	 // A file with neither form of record gets message 2 but still counts as loaded.
	    	 if (n==0) {
		  	 	 addFormattedMessage(2, new String[]{file.getPath()});
		  	 }
	      return true;
	    }
	    // Same acceptance rule as the named records, but with a file-level message; loading
	    // continues even after the error limit is passed.
	    DocRecord r= RecordUtil.readSingleRecord(props, messages);
	    if (r.getInt(-1349790145)==4) {
			addFormattedMessage(3, new String[]{file.getPath()});
    		if (++errorCount>3)
				addMessage(5);
	    }
	    else {
			RecordUtil.initRecord(r, this);
			storeRecord(r, file, reportError);
	    }
    }
    return true;
  }
  
  /**
   * The key messages[1] is checked before messages[2]; relative entries in the list resolve
   * against the configuration directory.
   */
  private void readInitialFiles(ConfigProperties props, String dhDir) {
	 String files;
	 if ((files= props.getProperty(messages[1]))!=null
	  || (files= props.getProperty(messages[2]))!=null)
		 initialFiles= FileUtil.parsePathList(dhDir, files, ';');
  }
  
	public void addInitialFile(String pattern) {
  	 if (StringUtil.isNotEmpty(pattern)) {
  	 	if (initialFiles==null)
  	 		initialFiles= new Vector();
	  	 initialFiles.addAll(FileUtil.resolvePattern(pattern));
	  }
	}
  	   	  
  public void addInitialFiles(Vector patterns) {
    int n= patterns!=null ? patterns.size() : 0;
    for (int i= 0; i<n; i++)
      addInitialFile((String)patterns.get(i));
  }
  
  /**
   * Stops as soon as more than 3 records have been rejected; initialized is set even when there is
   * no list, so this runs only once.
   */
  private void loadInitialFiles() {
   	if (initialFiles!=null) {
		for (int i= 0; i<initialFiles.size(); i++)
	    	if (errorCount>3) break;
	    	else loadFile(new File((String)initialFiles.get(i)), true);
	}
	initialized= true;
  }
  
  /**
   * Returns the first directory's file that exists and has not been tried yet; null directory
   * entries are skipped.
   */
  private File findFile(String[] dirs, String fileName) {
 	for (int i= 0; i<dirs.length; i++)
  		if (dirs[i]!=null) {
	  	 	File file= new File(FileUtil.resolvePath(dirs[i], fileName));
	  	 	if (!checkedFiles.containsKey(file) && file.exists()) return file;
	  	}
	return null;
  }
  
  
	/**
	 * Searches the given directory and then the class directory for fileName plus the suffix
	 * messages[0], then tries the alternate base name, and finally looks for the default file
	 * messages[3] in the class directory only.
	 */
	private boolean foundInDirectories(String fileName, String dir) {
		if (errorCount>3)
	    	return false;
	  	String[] dirs= new String[] {dir, FileUtil.getClassDirectory(getClass())};
	  	File file= findFile(dirs, fileName+messages[0]);
	  	if (file==null) {
	  		String altName= RecordUtil.toBaseName(RecordUtil.getAltKind(), 17369344);
	  		if (!altName.equals(fileName))
	  			file= findFile(dirs, altName+messages[0]);
	  	}
	  	if (file==null) {
	  		String defaultName= messages[3];
	  		// Clearing the first slot confines the default file lookup to the class directory.
	  		dirs[0]= null;
	  		if ((file= findFile(dirs, defaultName))==null) {
	  			switch (-697997080) {
	  				case -1155734698:
	  				case -570926278:
	  					file= findFile(dirs, messages[4]);
	  					break;
	  				default:
	  					break;
	  			}
	  		}
	  	}
	  	  // True only when a file was found and loadFile accepted it; once the error limit is
	  	  // passed, nothing is searched.
	  	  return file!=null && loadFile(file, false);
	}
  
  
  /**
   * Finds or builds the record for a kind. The first call loads the initial files, and a flagged
   * record from them is returned at once. Otherwise the class directory is searched under the
   * engine's name and then under the source's name, a synthetic record is built when nothing is
   * found, and the result is always flagged as resolved.
   */
  private DocRecord resolveRecord(int kind, DocRecord known, RecordSource source) {
	  DocRecord result= known;
	  if (!initialized) {
	  	   loadInitialFiles();
	  	   result= (DocRecord)records.get(kind);
	  	   if (result!=null && result.getFlag(-1728224507))
	  	   	   return result;
	    }
	  	  String recordName= source.getName();
	  	  if (foundInDirectories(getName(), null))
	  	  	  result= (DocRecord)records.get(kind);
	  	  // When the engine is its own source, the second search would repeat the first, so it is
	  	  // skipped.
	  	  if (source!=this && result==null) {
	  	  	 if (foundInDirectories(recordName, null))
	  	  	 	  result= (DocRecord)records.get(kind);
	  	  }
	  	   if (result==null) {
	  	   	   result= new DocRecord();
	  	   	   result.put(969122858, source.getKind());
	  	   	   result.put(-1001350439, source.getTitle());
	  	   	   result.put(1752961658, recordName);
	  	   	   result.setInt(968808332, kind);
			 int settings= getIntSetting(kind);
	  	   	   // Bit 1 gives messages[8] and state 4 without logging anything; bit 2 gives
	  	   	   // messages[9], state 0 and record message 21; with neither bit, both values are -1
	  	   	   // and record message 20 is used.
	  	   	   if ((settings & 1)!=0) {
	  	   	   	   result.put(1567343815, messages[8]);
	  	   	   	   result.setInt(-1439978625, 4);
	  	   	   	   result.setInt(-1349790145, 0);
	  	   	   }
	  	   	   else {
	  	   	   	   int recId;
	  	   	   	   if ((settings & 2)!=0) {
	  	   	   	   	   result.put(1567343815, messages[9]);
								result.setInt(-1439978625, 0);
								result.setInt(-1349790145, 0);
	  	   	   	   	   recId= 21;
	  	   	   	   }
	  	   	   	   else {
	  	   	   	   	   result.setInt(-1439978625, -1);
								result.setInt(-1349790145, -1);
	  	   	   	   	   recId= 20;
	  	   	   	   }
	  	   	   	   addDetailedMessage(7, new String[]{source.getKind()}, recId, recordName);
	  	   	   }
	  	   	   // Stored, so the next lookup for this kind finds it without another search.
	  	   	   records.put(kind, result);
	  	   }
	  	   else {
	  	   		Object r= result.get(-1001350439);
	  	   		// A mismatch is checked only when the found record carries a version; setting bit
	  	   		// 1 suppresses the downgrade and the message entirely.
	  	   		if (r!=null && !RecordUtil.versionMatches(r.toString(), source.getTitle())) {
	  	   			 int settings= getIntSetting(kind);
	  	   			 if ((settings & 1)==0) {
					 	 result.setInt(-1349790145, 2);
	  	   				 int recId;
	  	   				 if ((settings & 2)!=0) {
						 	 result.setInt(-1439978625, 0);
						 	 recId= 21;
	  	   				 }
	  	   				 else {
						 	 result.setInt(-1439978625, -1);
	  	   				 	 recId= 20;
					     }
	  	   				 addDetailedMessage(8, new String[]{result.getString(1567343815), source.getKind(), r.toString(), source.getTitle()}, recId, recordName);
	  	   			 }
	  	   		 }
	  	   }
	  	  result.setFlag(-1728224507, true);
		  return result;
	}
  
  /**
   * Resolves the root kind only when no flagged record is stored yet, so repeated calls are cheap.
   */
  private DocRecord getRootRecord() {
 	DocRecord result= (DocRecord)records.get(-697997080);
 	  if (result==null || !result.getFlag(-1728224507))
		 result= resolveRecord(-697997080, result, this);
	return result;
  }
  

  /**
   * The kind comes from the source's name through RecordUtil.keyOf; it is returned whether or not
   * a record could be found.
   */
  public int register(RecordSource source) {
  	String fileName= source.getName();
  	int kind= RecordUtil.keyOf(fileName);
  		 DocRecord result= (DocRecord)records.get(kind);
	  	   if (result==null || !result.getFlag(-1728224507))
  		 		resolveRecord(kind, result, source);
	return kind;
	}
  
  
  /**
   * Like resolveRecord, but the template's own directory is searched before the class directory,
   * and a missing record is always built as state 0 with record message 21, whatever the int
   * settings say.
   */
  public int registerNamed(String recordName, TemplateImpl template) {
  	String fileName= recordName;
  	int kind= RecordUtil.keyOf(fileName);
  		 DocRecord result;
  	   if ((result= (DocRecord)records.get(kind))==null
  	  	|| !result.getFlag(-1728224507)) {
		   if (!initialized) {
		  	   loadInitialFiles();
		  	   result= (DocRecord)records.get(kind);
		  	   if (result!=null && result.getFlag(-1728224507))
		  	   	   return kind;
		    }
		  if (foundInDirectories(recordName, template.getDirectory()))
	  	  	  result= (DocRecord)records.get(kind);
		  if (result==null) {
		  	   result= new DocRecord();
		  	   result.put(1752961658, recordName);
 		  	   result.put(1567343815, messages[9]);
 		  	   result.setInt(-1439978625, 0);
		  	   result.setInt(-1349790145, 0);
		  	 String source;
		  	 String tplName= template.getProductName();
		  	 // The message label is the product name plus the major version: name "T" with version
		  	 // "2.5" gives "T 2.x"; a version with no dot, or one starting with a dot, adds
		  	 // nothing.
		  	 if (StringUtil.isNotEmpty(tplName)) {
		  	     result.put(969122858, tplName);
		  	     StringBuffer buf= new StringBuffer();
		  	     buf.append(tplName);
  		  	    String rel= template.getProductVersion();
  		  	    if (StringUtil.isNotEmpty(rel)) {
		  	    	 result.put(-1001350439, rel);
  		  	    	 // shows the version as its major part followed by "x"
  		  	    	 int i= rel.indexOf('.');
  		  	     	 if (i>0) {
  		  	     	 	 buf.append(' ');
  		  	     	 	 buf.append(rel.substring(0, i+1));
  		  	     	 	 buf.append('x');
  		  	     	 }
  		  	     }
		  	     source= buf.toString();
		  	 }
		  	 else {
		  	     result.put(969122858, messages[7]);
		  	      source= recordName;
		  	 }
		  	 records.put(kind, result);
			 addDetailedMessage(7, new String[]{source}, 21, recordName);
		  }
		  else {
			  // Downgrades the record to state 2 only when both the record and the template have a
			  // version and they do not match.
			  Object tplId;
		  	  if ((tplId= result.get(-1001350439))!=null) {
		  	  	   String rel= template.getProductVersion();
		  	  	   if (StringUtil.isNotEmpty(rel) && !RecordUtil.versionMatches(tplId.toString(), rel)) {
					 result.setInt(-1349790145, 2);
	  	   			 result.setInt(-1439978625, 0);
		 		  	  String tplName= template.getProductName();
					 addDetailedMessage(8, new String[]{result.getString(1567343815), StringUtil.isNotEmpty(tplName) ? tplName : recordName, tplId.toString(), rel}, 21, recordName);
	  	   		} 
		  	  }
		  }
		  result.setFlag(-1728224507, true);
    }
	return kind;
	}
  
  /**
   * Reads only what is already stored and returns an empty string when the kind is unknown; it
   * never triggers loading.
   */
  public String getRecordString(int kind, int idx) {
  	 DocRecord result= (DocRecord)records.get(kind);
  	 return result!=null ? result.getString(idx) : StringUtil.EMPTY;
  } 
  
  /**
   * Unlike getRootKind, this never resolves the root, so it returns an empty string before
   * resolution.
   */
  public String getRootString(int idx) {
  	 DocRecord result= (DocRecord)records.get(-697997080);
  	 return result!=null ? result.getString(idx) : StringUtil.EMPTY;
  } 
  
  /**
   * Resolves the root on first use and returns its value under -1439978625.
   */
  public int getRootKind() {
  	 DocRecord result= (DocRecord)records.get(-697997080);
  	 if (result==null) result= getRootRecord();
  	 return result.getInt(-1439978625);
  }
  
  /**
   * -1 means no record has been stored for the kind.
   */
  public int getRecordState(int kind) {
  	 DocRecord result= (DocRecord)records.get(kind);
  	 return result!=null ? result.getInt(-1439978625) : -1;
  }
  
  public int getRootKindOrZero() {
  	 DocRecord result= (DocRecord)records.get(-697997080);
  	 if (result==null) result= getRootRecord();
  	 return result!=null ? result.getInt(-1439978625) : 0;
  }
  
  /**
   * Same check as getRootRecord, for callers that only need the resolution side effect.
   */
  public void resolveRoot() {
	  DocRecord result= (DocRecord)records.get(-697997080);
	  if (result==null || !result.getFlag(-1728224507))
	  	  resolveRecord(-697997080, result, this);
  }

  /**
   * Runs initRecord again on every stored record, whether resolved or not.
   */
  public void processRecords() {
	  for (Iterator i= records.values().iterator(); i.hasNext(); )
  	  		RecordUtil.initRecord((DocRecord)i.next(), this);
  }
  
  
  /**
   * Log indexes are offset by 22 into the text table.
   */
  private void addMessage(int idx) {
  	 messageLog.add(messages[22+idx]);
  }
  
  void addFormattedMessage(int idx, String[] args) {
     messageLog.add(StringUtil.format(messages[22+idx], args));
  }

  /**
   * The text for idx is followed by the record line messages[recIdx] when recIdx is not negative,
   * then a blank line, then the help block for idx 6 or a block naming rootName for any other idx.
   */
  void addDetailedMessage(int idx, String[] args, int recIdx, String rootName) {
  	 StringBuffer buf= new StringBuffer();
  	 StringUtil.appendFormat(buf, messages[22+idx], args);
  	 if (recIdx>=0) {
  	 	 buf.append('\n');
  	 	 buf.append(messages[recIdx]);
  	 }
  	 buf.append('\n');
  	 buf.append('\n');
  	 switch (idx) {
  	 	 case 6:
  	 		  appendHelpBlock(buf, true);
  	 	 	  break;
  	 	 default:
	    	   appendMessageBlock(buf, rootName, true);
	   }
  	 messageLog.add(buf.toString());
  }
  
  /**
   * With reset, the whole log is shown under the heading messages[18]; otherwise only entries
   * added since the last flush are shown, and nothing happens when there are none. An empty log
   * gives an info dialog with messages[17].
   */
  public void showMessages(Component owner, boolean reset, boolean later) {
    int count= messageLog.size();
    if (reset)
    	logFlushIndex= 0;
    else if (logFlushIndex==count)
    	return;
    StringBuffer buf= new StringBuffer();
    int messageType;
    if (count==0) {
    	buf.append(messages[17]);
    	messageType= MessageDialog.INFO;
    }
    else {
    	messageType= MessageDialog.WARNING;
	    Vector js= new Vector();
		int max= 0;
	    if (reset) {
	    	String js0= messages[18];
	    	js.add(js0);
	    	max= js0.length();
	    }
	    // Border character that, through messages[19], marks the first line of each entry.
	    String c= BorderUtil.toText(BorderUtil.fromCode(255));
	    for (int i= logFlushIndex; i<count; i++) {
			// a null entry stands for a separator line
			if (!js.isEmpty()) js.add(null);
	    	Vector jss= StringUtil.split((String)messageLog.get(i), '\n', false);
	    	for (int j= 0; j<jss.size(); j++) {
	    		String js0= (String)jss.get(j);
	    		// The separator width is the longest stripped line; for example, entries whose
	    		// longest line has 40 characters get 40 dashes between them.
	    		int n= StringUtil.strip(js0).length();
	    		if (max<n) max= n;
	    		if (j==0) js0= StringUtil.format(messages[19], c, js0);
	    		js.add(js0);
	    	}
	    }
	    for (int i= 0; i<js.size(); i++) {
			 if (i>0) buf.append('\n');
	    	 String j= (String)js.get(i);
	    	 if (j==null)
	    	 	 StringUtil.appendRepeated(buf, '-', max);
	    	 else
	    	 	 buf.append(j);
	    }
    }
    if (later)
	    MessageDialog.showLater(owner, 2, buf.toString(), messages[10], messageType, this);
    else
	    MessageDialog.show(owner, 2, buf.toString(), messages[10], messageType, this);
    // Marks everything shown, so the next call without reset returns at once until new messages
    // arrive.
    logFlushIndex= count;
  }

  /**
   * A visible handler gets a dialog; otherwise each new entry goes to the handler's message list,
   * which is then flushed.
   */
  public void flushMessages() {
  	 if (logFlushIndex==messageLog.size()) return;
  	 DialogHandler ui= getErrorHandler();
  	 if (ui.isVisible())
    	 	 showMessages(ui.getParent(), false, false);
  	 else {
  	 	 Vector v= collectNewMessages();
  	 	 ui.addMessageList(v);
  	 	 ui.flush();
  	 }
  }
  
  /**
   * Each new entry becomes one text headed by messages[10] and a colon; advancing the flush index
   * keeps these entries out of later dialogs.
   */
  private Vector collectNewMessages() {
  	 Vector v= new Vector();
    for (int i= logFlushIndex; i<messageLog.size(); i++) {
    	 StringBuffer buf= new StringBuffer();
  	     buf.append(messages[10]);
  	     buf.append(':');
  	     buf.append('\n');
    	 buf.append(StringUtil.toLogText(StringUtil.strip((String)messageLog.get(i))));
    	 v.add(buf.toString());
    }
    logFlushIndex= messageLog.size();
	return v;
  }
  
  /**
   * The root name is formatted into messages[12], optionally wrapped in messages[15], and the
   * result fills messages[11].
   */
  public void appendMessageBlock(StringBuffer buf, String rootName, boolean space) {
  	 String loc= StringUtil.format(messages[12], rootName);
  	 if (space) loc= StringUtil.format(messages[15], loc);
  	 StringUtil.appendFormat(buf, messages[11], loc);
  }

  public void appendRootBlock(StringBuffer buf, boolean space) {
	  appendMessageBlock(buf, getRootString(1752961658), space);
  }
  
  /**
   * Same nesting as appendMessageBlock, with the help text messages[14] in place of the location.
   */
  private void appendHelpBlock(StringBuffer buf, boolean space) {
  	 String help= messages[14];
  	 if (space) help= StringUtil.format(messages[15], help);
  	 StringUtil.appendFormat(buf, messages[13], help);
  }
  
  /**
   * The generator is created on first use; n must be positive, or Random.nextInt throws
   * IllegalArgumentException.
   */
  public int randomInt(int n) {
  	 if (random==null)
  	 	 random= new Random();
  	 return random.nextInt(n);
  }
  
  
  public DSMRegistry getDataSourceManager() {
  	 return dsm;
  }
  
  public FunctionRegistry getFunctionRegistry() {
  	 return flexQuery;
  }
  
  public void setClassLoader(ClassLoader classLoader) {
  	 this.classLoader= classLoader;
  }
  
  /**
   * Falls back to the loader of the engine class when none has been set.
   */
  public ClassLoader getClassLoader() {
	return classLoader!=null ? classLoader : getClass().getClassLoader();
  }
  
  public ResourceProperties getGeneratorProperties() {
  	 return generatorProps;
  }
  
  public void setErrorHandler(DialogHandler userInterface) {
  	 this.userInterface= userInterface;
  }

  /**
   * Creates a DefaultUserInterface on first use, so this never returns null.
   */
  public DialogHandler getErrorHandler() {
  	 if (userInterface==null)
  	 	 userInterface= new DefaultUserInterface();
  	 return userInterface;
  }
  
  

  /**
   * A null file name is passed on as an empty path.
   */
  public Template loadTemplate(String templateFileName)
    throws SyreNixException, IOException {
  	 TemplateImpl t= new TemplateImpl(this);
  	 t.loadPath(templateFileName!=null ? templateFileName : StringUtil.EMPTY, null);
  	 return t;
  }
  
  public Template loadTemplateFromUrl(URL templateUrl)
    throws SyreNixException, IOException {
  	 TemplateImpl t= new TemplateImpl(this);
  	 t.loadUrl(templateUrl, null);
  	 return t;
  }

  /**
   * A resource found relative to refElement wins; otherwise templateId is loaded as a file path.
   */
  public Template loadTemplateFromClass(String templateId, Class refElement)
    throws SyreNixException, IOException {
  	URL url= FileUtil.findResource(null, templateId, refElement, false);
  	return url!=null ? loadTemplateFromUrl(url) : loadTemplate(templateId);
  }
  
  
	/**
	 * Rewrites each .tpl file (case-insensitive match) in place after backing it up, returning how
	 * many were saved. When the root kind is 0, it instead hands pending messages and a notice to
	 * the handler and touches no files.
	 */
	public int convertTemplates(File dir, boolean recursive) {
	 	if (getRootKind()==0) {
			Vector v= collectNewMessages();
			StringBuffer buf= new StringBuffer();
  	  	 	buf.append(messages[10]);
  	  	 	buf.append(':');
  	  	 	buf.append('\n');
			buf.append(messages[16]);
			buf.append('\n');
  		 	appendRootBlock(buf, false);
  		 	v.add(buf.toString());
  		 	getErrorHandler().addMessageList(v);
  		 	return 0;
		}
	  // listFiles returns null when dir is not a readable directory.
	  File[] files = dir.listFiles();
	  if (files==null) {
	  		System.out.println("Directory not found: "+dir.getAbsolutePath());
	 	  	return 0;
	  }
	  int count= 0;
	  for (int i = 0; i<files.length; i++) {
		File f = files[i];
		if (f.isFile() && f.getName().toLowerCase().endsWith(".tpl")) {
	  			 System.out.print(FileUtil.toPathName(f));
				// A failing file prints its error after its path and is left out of the count.
				try {
					TemplateImpl tpl= new TemplateImpl(this);
					tpl.loadFile(f, null);
					FileUtil.backup(f);
					tpl.save(f);
					System.out.println();
					count++;
				}
				catch (SyreNixException dfex) {
        				System.out.println(": "+dfex.toString());
				}
				catch (IOException ioex) {
        				System.out.println(": "+ioex.toString());
				}
			}
		}
		// Subdirectories are processed after all files of this directory, and their counts are
		// added in.
		if (recursive)
			for (int i = 0; i<files.length; i++)
				if (files[i].isDirectory())
					count += convertTemplates(files[i], true);
		return count;
	}

  
	/**
	 * Reopens the last template when there is one; a missing file silently leads to a new empty
	 * window, and any other failure is reported first.
	 */
	public void openDesigner() {
  	 if (editorWindows==null) editorWindows= new EditorWindowManager(this);
  	 String lastTemplate= editorWindows.getLastTemplate();
  	 if (lastTemplate!=null) {
  	 	 try {
	  	 	 TemplateImpl t= (TemplateImpl)loadTemplate(lastTemplate);
	  	 	 editorWindows.open(t);
  	 		 return;
  	 	 }
	  	 catch (Throwable ex) {
	  	 	 if (!(ex instanceof FileNotFoundException))
	  	 	  	 getErrorHandler().reportThrowableAs(ex, lastTemplate);
	  	 }
  	 }
  	 editorWindows.openNew();
  }
  
  
  /**
   * An already open window for the same file name is brought forward instead of opening a second
   * one.
   */
  public void openTemplate(Template t) {
  	 if (editorWindows==null) editorWindows= new EditorWindowManager(this);
  	 AppContext tw= editorWindows.findWindow(t.getFileName());
  	 if (tw!=null) {
  	 	 tw.show();
  	 	 return;
  	 }
  	 editorWindows.open((TemplateImpl)t);
  }
  
  public void openTemplate(String tplFileName)
    throws SyreNixException, IOException {
  	 if (editorWindows==null) editorWindows= new EditorWindowManager(this);
  	 AppContext tw= editorWindows.findWindow(tplFileName);
  	 if (tw!=null) {
  	 	   tw.show();
  	 	   return;
  	 }
  	 TemplateImpl t= (TemplateImpl)loadTemplate(tplFileName);
	 editorWindows.open(t);
  }
  
  public void setDebug(boolean interactive) {
 	 this.interactive= interactive;
  }
  
  public boolean isDebug() {
 	return this.interactive;
  }

	/**
	 * A null generator is ignored; registering a class again replaces its generator.
	 */
	public void registerGenerator(Class targetClass, Generator generator) {
		if (generator!=null)
			generatorsByClass.put(targetClass, generator);
	}

	// picks the most specific registered class that the target class is assignable to
	public Generator getGenerator(Class targetClass) {
		Class bestMatch= null;
		if (targetClass!=null) {
			for (Iterator i= generatorsByClass.keySet().iterator(); i.hasNext(); ) {
				Class t= (Class)i.next();
				if (t!=null && t.isAssignableFrom(targetClass)
				 && (bestMatch==null || bestMatch.isAssignableFrom(t)))
					bestMatch= t;
			}
		}
		// With no match, the map is queried with null, which yields a generator only if one was
		// registered for a null class.
		return (Generator)generatorsByClass.get(bestMatch);
	}

  public void setUserData(int userDataId, Object userData) {
  	 this.userData.put(userDataId, userData);
  }
  
  /**
   * The id must hold a HashMap or nothing; a value of another type stored with setUserData makes
   * the cast fail.
   */
  public void putUserData(int userDataId, Object key, Object keyData) {
  	 HashMap map= (HashMap)userData.get(userDataId);
  	 if (map==null) {
  	 	 map= new HashMap();
	  	 userData.put(userDataId, map);
  	 }
  	 map.put(key, keyData);
  }
  
  /**
   * Removes the whole entry for the id, including any map built by putUserData.
   */
  public void clearUserData(int userDataId) {
  	 userData.remove(userDataId);
  }
  
  public void removeUserData(int userDataId, Object key) {
  	 HashMap map= (HashMap)userData.get(userDataId);
  	 if (map!=null)
  	 	 map.remove(key);
  }
  
   public Object getUserData(int userDataId) {
  	  return userData.get(userDataId);
  }
  
  public Object getUserDataEntry(int userDataId, Object key) {
  	 HashMap map= (HashMap)userData.get(userDataId);
  	 return map!=null ? map.get(key) : null;
  }
  
  
  public void setProgressListener(ProgressListener progressListener) {
  	 this.progressListener= progressListener;
  }
  
  /**
   * The engine is the fallback listener, so callers always receive a non-null listener.
   */
  public ProgressListener getProgressListener() {
  	 return progressListener!=null ? progressListener : this;
  }
  
  
  /**
   * One configured external command; the MIME type and protocol are optional filters that decide
   * whether the command applies to a URL.
   */
  private static final class UrlOpener {
  	
  	static final String URL_KEY= "URL";

  	private static final String MIME_TYPE_SUFFIX= ".mimeType";
  	private static final String PROTOCOL_SUFFIX= ".protocol";
  	private static final String COMMAND_SUFFIX= ".command";
  	private static final String COMMAND_PARAMS_SUFFIX= ".command.params";
  	
  	private String mimeType= null;
  	private String protocol= null;
  	private String command= null;
  	private String commandParams= null;
  	
  	/**
  	 * Throws when no command is configured, so loadUrlOpeners skips that entry; empty filters
  	 * become null, meaning they match anything.
  	 */
  	UrlOpener(ConfigProperties props, String keyBase)
  	  throws Exception {
  	  	mimeType= StringUtil.emptyToNull(props.getProperty(keyBase+MIME_TYPE_SUFFIX));
  	  	protocol= StringUtil.emptyToNull(props.getProperty(keyBase+PROTOCOL_SUFFIX));
  	  	command= props.getProperty(keyBase+COMMAND_SUFFIX);
  	  	commandParams= props.getProperty(keyBase+COMMAND_PARAMS_SUFFIX);
  	  	if (StringUtil.isEmpty(command))
  	  		throw new Exception();
  	  	if (StringUtil.isEmpty(commandParams))
  	  		commandParams= null;
  	}
  	
  	// -1 if the opener does not apply, otherwise the number of matched criteria
  	int matchScore(URL url, String mimeType) {
  		// An opener for "text/html" with no protocol scores 1 for an HTML URL; one with no filters
  		// scores 0; a filter that does not match gives -1.
  		int result= 0;
  		if (this.mimeType!=null) {
  			if (!this.mimeType.equalsIgnoreCase(mimeType))
  				return -1;
  			result++;
  		}
  		if (protocol!=null) {
  			if (!protocol.equalsIgnoreCase(url.getProtocol()))
  				return -1;
  			result++;
  		}
  		return result;
  	}
  	  
    public void open(URL url)
  	  throws Exception {
      String urlStr;
  	  if ("file".equals(url.getProtocol()))
  	  	  urlStr= "file://"+url.getHost()+url.getPath();
  	  else
  	  	  urlStr= url.toString();
  	  urlStr= StringUtil.replace(urlStr, ' ', "%20");
  	  Properties props= new Properties();
  	  props.setProperty(URL_KEY, urlStr);
  	  String cmd= StringUtil.expandMacros(command, props);
  	  if (commandParams!=null) {
  	  	  String params= StringUtil.expandMacros(commandParams, props);
  	  	  // The parameters are passed as one argument; without them, Runtime.exec(String) splits
  	  	  // the command at whitespace.
  	  	  Runtime.getRuntime().exec(new String[]{cmd, params});
  	  }
  	  else
  	  	  Runtime.getRuntime().exec(cmd);
    }
  }
  
  private Vector urlOpeners= new Vector();
  
  /**
   * The unnumbered openURL entry comes first, then each openURL.<n>; entries with a non-numeric
   * suffix or without a command are skipped.
   */
  private void loadUrlOpeners(ConfigProperties props) {
    urlOpeners.clear();
    try {
  	  urlOpeners.add(new UrlOpener(props, OPEN_URL_KEY));
    }
    catch (Exception ex) {
    }
    for (Enumeration e= props.subKeys(OPEN_URL_KEY); e.hasMoreElements(); ) {
  	  String postfix= (String)e.nextElement();
  	  try {
  	  	  Integer.parseInt(postfix);
  	  	  urlOpeners.add(new UrlOpener(props, OPEN_URL_KEY+'.'+postfix));
  	  }
  	  catch (Exception ex) {
  	  }
    }
  }
    
  public void openUrl(URL url, String mimeType)
    throws Exception {
  	UrlOpener opener= null;
  	int bestScore= -1;
  	// A strictly higher score is needed to replace the current opener, so on a tie the earlier
  	// opener, and thus the unnumbered one, wins.
  	for (int i= 0; i<urlOpeners.size(); i++) {
  	  UrlOpener o= (UrlOpener)urlOpeners.get(i);
  	  int score= o.matchScore(url, mimeType);
  	  if (score>bestScore) {
  	  	  bestScore= score;
  	  	  opener= o;
  	  }
  	}
  	try {
  		if (opener==null)
  			throw new SyreNixException("No URL opener specified !");
  	  	opener.open(url);
  	}
  	catch (Exception ex) {
  	  StringBuffer msg= new StringBuffer();
  	  StringUtil.appendFormat(msg, "Cannot open URL \"%1%\"\n", url!=null ? url.toString() : "null");
  	  msg.append(ex instanceof SyreNixException ? ex.getMessage() : ex.toString());
  	  if (mainConfigFile!=null) {
  	  	  msg.append("\nThe external system command to open a URL is specified in SyreNix main configuration file:\n");
  	  	  msg.append(mainConfigFile);
  	  }
  	  throw new SyreNixException(msg.toString());
  	}
  }
  
  
  /**
   * Resolves the root before creating a format. The code is interned so it can be compared by
   * identity with the format name constants, and an unknown or null code returns null.
   */
  public OutputFormat getOutputFormat(String code) {
  	  OutputFormatBase result= null;
  	  if (code!=null) {
  	  	  resolveRoot();
  	  	  code= code.intern();
  	  	  if (code==HtmlOutputFormat.HTML_NAME)
  	  	  	  result= new HtmlOutputFormat(this);
  	  	  else if (code==RtfOutputFormat.RTF_NAME)
  	  	  	  result= new RtfOutputFormat(this);
  	  	  else if (code==TxtOutputFormat.TXT_NAME)
  	  	  	  result= new TxtOutputFormat(this);
  	  }
  	  return result;
  }

  /**
   * The same three names that getOutputFormat accepts.
   */
  public String [] getFormatNames() {
  	  return new String[]{HtmlOutputFormat.HTML_NAME, RtfOutputFormat.RTF_NAME, TxtOutputFormat.TXT_NAME};
  }

}
