package com.syrenix.model;

import com.syrenix.base.CssAttributeMeta;
import com.syrenix.engine.layout.Group;

/**
 * The margins of a table in points.
 */
public class Margins {

  public float left, right, top, bottom;

  /**
   * Reads the margins of the sides (Side flags) from the group; the other sides are 0.
   */
  public void read(Group group, int side) {
    int[] ids= CssAttributeMeta.MARGINS;
    boolean h= (side&Side.HORIZONTAL)!=0, v= (side&Side.VERTICAL)!=0;
    left= h ? group.lengthValue(ids[0]) : 0;
    right= h ? group.lengthValue(ids[1]) : 0;
    top= v ? group.lengthValue(ids[2]) : 0;
    bottom= v ? group.lengthValue(ids[3]) : 0;
  }

  public void applyScaling(float scale) {
    left*= scale;
    right*= scale;
    top*= scale;
    bottom*= scale;
  }
}
