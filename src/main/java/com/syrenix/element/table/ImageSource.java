package com.syrenix.element.table;

import com.syrenix.api.dsm.DSMException;
import com.syrenix.api.generator.GeneratorException;

import java.awt.Shape;

/**
 * The image element a content writer writes: the image file, its texts and its links.
 */
public interface ImageSource
{
  ImageResult createImage(OutputWriter out, Object target) throws GeneratorException, DSMException;

  String getTitle(OutputWriter out);

  String getAltText(OutputWriter out);

  boolean hasHyperlinks();

  /**
   * 4: the image is an image map whose areas link each to its own targets.
   */
  int getHyperlinkMode();

  LinkTarget[] getHyperlinkTargets(OutputWriter out);

  /** The areas of an image map. */
  Shape[] getAreas();

  LinkTarget[] getAreaTargets(int area);
}
