/*
 * Wraps a byte array; the same array is kept and returned.
 */
package com.syrenix.api.util;

/**
 * Binary data.
 */
public final class Binary {

  private final byte[] bytes;

  public Binary(byte[] bytes) {
    this.bytes = bytes;
  }

  public byte[] getBytes() {
    return bytes;
  }
}
