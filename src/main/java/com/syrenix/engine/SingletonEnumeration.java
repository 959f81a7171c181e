package com.syrenix.engine;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * One element.
 */
public final class SingletonEnumeration implements Enumeration {

  private Object element;
  private boolean done= false;

  public SingletonEnumeration(Object element) {
    this.element= element;
  }

  public boolean hasMoreElements() {
    return !done;
  }

  public Object nextElement() {
    if (done)
      throw new NoSuchElementException();
    done= true;
    return element;
  }
}
