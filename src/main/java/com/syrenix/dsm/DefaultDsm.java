package com.syrenix.dsm;

import com.syrenix.api.TemplateEngine;
import com.syrenix.api.dsm.DSMElementType;
import com.syrenix.api.dsm.DSMException;
import com.syrenix.api.dsm.DSMRegistry;
import com.syrenix.api.dsm.DSMSource;
import com.syrenix.api.dsm.DSMType;
import com.syrenix.api.dsm.DSMTypeProvider;
import com.syrenix.api.util.Location;
import com.syrenix.engine.Engine;
import com.syrenix.engine.StringUtil;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The engine's registry of data source types: the providers, by the extension (code) of the
 * type configuration files they read, and the types, by name.
 */
public class DefaultDsm implements DSMRegistry {

  private final Engine engine;
  private final Vector providers= new Vector();
  private final Vector types= new Vector();
  private final Hashtable typesByName= new Hashtable();

  public DefaultDsm(Engine engine) {
    this.engine= engine;
  }

  /**
   * A provider (code: the file extension, null for any; label: the kind of file) or a type
   * (code: its name) with the source that defines it.
   */
  private static final class Entry implements TypeDescriptor {
    final String code;
    final String label;
    final Location source;
    final DSMTypeProvider provider;
    DSMType type;

    Entry(String code, String label, Location source, DSMTypeProvider provider, DSMType type) {
      this.code= code;
      this.label= label;
      this.source= source;
      this.provider= provider;
      this.type= type;
    }

    public String getLabel() { return label; }
    public String getCode() { return code; }
    public DSMTypeProvider getProvider() { return provider; }
  }

  /**
   * A type configuration file.
   */
  private final class Source implements DSMSource, Location {
    private final String path;
    private final String name;
    private URL url;
    private DSMType type;

    Source(File file) {
      path= file.getPath();
      String n= file.getName();
      name= n.lastIndexOf('.')>0 ? n.substring(0, n.lastIndexOf('.')) : n;
    }

    public String getLabel() { return name; }
    public String getSourceName() { return name; }
    public String getSourceId() { return path; }
    public Location getLocation() { return this; }
    public URL getUrl() { return url; }

    /**
     * Fails if the URL cannot be read.
     */
    public void setUrl(URL url)
      throws IOException {
      url.openStream().close();
      this.url= url;
    }

    /**
     * The first element type of the type it defines.
     */
    public DSMElementType getRootType() {
      DSMElementType[] t= type!=null ? type.getElementTypes() : null;
      return t!=null && t.length>0 ? t[0] : null;
    }

    public DSMRegistry getTypeRegistry() { return DefaultDsm.this; }
    public TemplateEngine getSettings() { return engine; }
  }

  /**
   * Defines a type named by the class name, made by the provider when first asked for.
   */
  public void registerTypeClass(DSMTypeProvider provider, Class typeClass) {
    registerDefinition(typeClass.getName(), null, null, provider);
  }

  public void registerDefinition(String typeCode, String label, Location source, DSMTypeProvider provider) {
    add(new Entry(typeCode, label, source, provider, null));
  }

  public void registerType(String typeCode, String label, Location source, DSMType type) {
    add(new Entry(typeCode, label, source, null, type));
  }

  /**
   * A type replaces the one registered before under the same name.
   */
  private Entry add(Entry e) {
    types.remove(typesByName.put(e.code, e));
    types.add(e);
    return e;
  }

  public Enumeration getTypeNames() {
    Vector v= new Vector();
    for (int i= 0; i<types.size(); i++)
      v.add(((Entry)types.get(i)).code);
    return v.elements();
  }

  /**
   * Loads, with the provider registered under the code, the engine's type configuration files
   * that have that extension.
   */
  public Vector loadTypes(String providerCode)
    throws IOException {
    Vector loaded= new Vector();
    for (int i= 0; i<providers.size(); i++) {
      Entry p= (Entry)providers.get(i);
      if (p.code!=null && p.code.equals(providerCode))
        for (Enumeration keys= engine.getDsmTypeFiles(); keys.hasMoreElements(); )
          loaded.addAll(loadTypesWith((String)keys.nextElement(), p.provider));
    }
    return loaded;
  }

  /**
   * Loads the type that the configuration file defines, if the provider is registered for its
   * extension (or for any file), and registers it under the file's base name.
   */
  public Vector loadTypesWith(String fileName, DSMTypeProvider typeProvider)
    throws IOException {
    Vector loaded= new Vector();
    File file= new File(fileName);
    for (int i= 0; i<providers.size() && loaded.isEmpty(); i++) {
      Entry p= (Entry)providers.get(i);
      if (p.provider==typeProvider && (p.code==null || file.getName().endsWith('.'+p.code))) {
        Source source= new Source(file);
        source.setUrl(file.toURI().toURL());
        source.type= typeProvider.getType();
        try {
          source.type.loadSource(source);
        }
        catch (DSMException e) {
          throw new IOException(StringUtil.format("%1%:\n%2%", file.getPath(), e.getMessageText()), e);
        }
        loaded.add(add(new Entry(source.getSourceName(), source.getLabel(), source, typeProvider, source.type)));
      }
    }
    return loaded;
  }

  public Vector listTypes() {
    return new Vector(types);
  }

  public void registerProvider(String providerCode, String label, DSMTypeProvider typeProvider) {
    providers.add(new Entry(providerCode, label, null, typeProvider, null));
  }

  public Enumeration getProviders() {
    return providers.elements();
  }

  public DSMSource findSource(String sourceName) {
    Entry e= (Entry)typesByName.get(sourceName);
    return e!=null && e.source instanceof DSMSource ? (DSMSource)e.source : null;
  }

  /**
   * The named type; a type defined but not yet made is made (and loaded from its source) now.
   */
  public DSMType getType(String sourceName)
    throws DSMException {
    Entry e= (Entry)typesByName.get(sourceName);
    if (e==null)
      throw new DSMException(StringUtil.format("Unknown data source type '%1%'", sourceName));
    if (e.type==null) {
      DSMType type= e.provider.getType();
      if (e.source instanceof DSMSource)
        type.loadSource((DSMSource)e.source);
      e.type= type;
    }
    return e.type;
  }

  public TemplateEngine getSettings() {
    return engine;
  }
}
