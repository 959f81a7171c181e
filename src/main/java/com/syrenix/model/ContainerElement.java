package com.syrenix.model;

/**
 * A table element made of sections: header, body, footer and an alternative.
 */
public interface ContainerElement extends LabelTable {

  int getTypeId();

  boolean hasHeader();

  ElementContainer getHeader();

  ElementContainer getBody();

  boolean hasFooter();

  ElementContainer getFooter();

  boolean hasAlternative();

  ElementContainer getAlternative();
}
