package com.syrenix.model;

/**
 * The sides of a box that Margins reads.
 */
public interface Side {

  int HORIZONTAL= 1;
  int VERTICAL= 2;
  int ALL= HORIZONTAL|VERTICAL;
}
