package util;

import java.util.Arrays;
import java.util.Enumeration;

/*
 *
 * A cursor over an array, the array twin of VapStringReader.
 *
 */

public class ArrayReader implements Enumeration {
  private Object[] array;
  private int position = 0;

public ArrayReader(Object[] anArray) {
  super();
  array = anArray;
}

public boolean hasMoreElements() {
  return position < array.length;
}

public Object next() {
  return nextElement();
}

public Object nextElement() {
  return array[position++];
}

/**
 * Moves the cursor n elements on, or back when n is negative, clamped to the ends.
 */
public void skip(int n) {
  position = Math.max(0, Math.min(array.length, position + n));
}

/**
 * Answers the elements from the cursor up to, not including, the first one equal to anObject (or
 * the rest), and moves the cursor past that element.
 */
public Object[] upTo(Object anObject) {
  int start = position;

  while (position < array.length && !array[position].equals(anObject)) {position++;}
  Object[] result = Arrays.copyOfRange(array, start, position);
  skip(1);
  return result;
}
}
