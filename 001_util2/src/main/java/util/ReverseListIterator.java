package util;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/*
 *
 * Iterates over a List from its last element to its first.
 *
 */

public class ReverseListIterator implements Iterator {
  private ListIterator e;

public ReverseListIterator(List aList) {
  super();
  e = aList.listIterator(aList.size());
}

public boolean hasNext() {
  return e.hasPrevious();
}

public Object next() {
  return e.previous();
}

public void remove() {
  throw new UnsupportedOperationException("ReverseListIterator");
}
}
