package com.syrenix.element.table;

import java.net.URL;

/**
 * A resource of a document, such as an image: its type is one of the FORMAT_ codes of
 * GeneratorConstants.
 */
public abstract class ResourceBase
{
  protected int type;

  public int getType()
  {
    return type;
  }

  /**
   * Writes the reference to the file: its path with '/' separators.
   */
  void writeFile(OutputWriter out, String path)
  {
    out.write(path.replace('\\', '/'));
  }

  void writeUrl(OutputWriter out, URL url)
  {
    out.write(url.toExternalForm());
  }
}
