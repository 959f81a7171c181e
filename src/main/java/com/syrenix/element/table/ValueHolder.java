package com.syrenix.element.table;

/**
 * A value and the object it was read from, kept in a pool between uses.
 */
abstract class ValueHolder
{
  Object reference;
  Object value;

  void copyFrom(ValueHolder source)
  {
    reference = source.reference;
    value = source.value;
  }

  /**
   * Drops the value before the holder is reused.
   */
  void recycle()
  {
    value = null;
    clearFields();
  }

  abstract void clearFields();
}
