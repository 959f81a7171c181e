package com.syrenix.api.generator;

import com.syrenix.api.SyreNixException;
import com.syrenix.api.dsm.DSMElement;

import java.awt.Shape;

/**
 * The target on which a diagram's image map is rendered: each area of the diagram is linked to
 * the element that it shows.
 */
public interface AreaLinker extends RenderTarget {

  public void linkArea(Shape area, DSMElement target) throws SyreNixException;
}
