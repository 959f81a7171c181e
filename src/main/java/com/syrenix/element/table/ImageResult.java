package com.syrenix.element.table;

import com.syrenix.base.Extent;

import java.io.File;

/**
 * An image written for a document: its file (null when none was written), its format (3-5:
 * formats whose pixel size is known) and its size in pixels and points.
 */
public class ImageResult
{
  public File imageFile;
  public int format;
  public int width, height;
  private final Extent size;

  public ImageResult(File imageFile, int format, int width, int height, Extent size)
  {
    this.imageFile = imageFile;
    this.format = format;
    this.width = width;
    this.height = height;
    this.size = size;
  }

  public Extent getSize()
  {
    return size;
  }
}
