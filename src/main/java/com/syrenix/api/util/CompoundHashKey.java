package com.syrenix.api.util;

import java.util.Arrays;

/**
 * A hash key made of several values; two keys are equal when their values are equal one by one.
 */
public final class CompoundHashKey {

  private final Object[] values;
  private final int hash;

  private CompoundHashKey(Object[] values) {
    this.values = values;
    this.hash = Arrays.hashCode(values);
  }

  /**
   * The values are copied, so later changes to the array do not change the key.
   */
  public static CompoundHashKey createInstance(Object[] values) {
    return new CompoundHashKey(values.clone());
  }

  public boolean equals(Object o) {
    return o instanceof CompoundHashKey && Arrays.equals(values, ((CompoundHashKey) o).values);
  }

  public int hashCode() {
    return hash;
  }
}
