package com.syrenix.element.table;

/**
 * Options of a generation run that the writers read.
 */
public class OutputOptions
{
  /** Whether generated rules carry comments from the style descriptions. */
  public boolean withComments;
  /** 1: every link target frame is written; otherwise only explicit ones. */
  public int frameTargetMode;

  public int getFrameTargetMode()
  {
    return frameTargetMode;
  }
}
