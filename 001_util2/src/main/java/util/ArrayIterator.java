/*
 * Walks an array from index 0 upward: next() answers the element at the cursor and then advances,
 * throws once the end is reached, and remove() is refused.
 */
package util;

import java.util.Iterator;
import java.util.NoSuchElementException;

/*
 *
 * Iterates over the elements of an array in index order.
 *
 */

public class ArrayIterator implements Iterator {
  private Object[] array;
  /**
   * Index of the next element to answer; it equals array.length once every element is used.
   */
  private int index = 0;

public ArrayIterator(Object[] anArray) {
  super();
  array = anArray;
}

public boolean hasNext() {
  return index < array.length;
}

public Object next() {
  if (!hasNext()) {throw new NoSuchElementException("ArrayIterator");}
  return array[index++];
}

public void remove() {
  throw new UnsupportedOperationException("ArrayIterator");
}
}
