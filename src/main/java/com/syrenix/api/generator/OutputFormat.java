package com.syrenix.api.generator;

import com.syrenix.api.util.OutputStorage;

import java.awt.Window;
import java.io.File;
import java.io.IOException;

/**
 * Interface to an output format.
 */
public interface OutputFormat  {

  /** Java class identifier */
  public static final Class CLASS = OutputFormat.class;

  /**
   * Returns the format name.
   */
  public String getName();

  /**
   * Returns the filename extension of this output format.
   */
  public String getExtension();

  /**
   * Returns the MIME type of this output format.
   */
  public String getMimeType();

  /**
	 * Returns {@code true} if documents of this format support pagination.
	 */
  public boolean supportsPagination();
  
  /**
   * Returns true if this output format has options.
   */
  public boolean hasOptions();
  
  /**
   * Checks if output format is a binary format.
   */
  public boolean isBinary();

  /**
   * Saves the generated document.
   */
  public void write(OutputStorage outputPathOrFile, String fileName, String encoding);

  /**
   * Saves the document into the specified file.
   *
   * @exception IOException I/O error occurred during file saving
   */
  public void writeTo(File outputPathOrFile, String fileName)
      throws IOException;

  /**
   * Saves the document by using the specified storage.
   */
  public void writeWithTemplate(OutputStorage outputPathOrFile, String fileName, String encoding);

  /**
   * Shows the options of this output format.
   *
   * @param parent parent window
   */
  public boolean showOptions(Window parent);

  /**
   * Creates a new {@link Generator} for this output format.
   *
   * @throws GeneratorException error creating new generator
   * @throws IOException I/O error
   */
  public Generator createGenerator()
        throws GeneratorException, IOException;

}
