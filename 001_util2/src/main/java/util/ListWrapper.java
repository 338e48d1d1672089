/*
 * Copies the held list's elements, in order, into String, float or int arrays; the numeric
 * conversions cast each element to Number and narrow it.
 */
package util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/*
 *
 * Converts a List into arrays, keeping the order.
 *
 */

public class ListWrapper {
  private List list;

public ListWrapper(List aList) {
  list = aList;
}

/**
 * A new mutable list of the arguments.
 */
public static List list(Object... args) {
  // Copying out of Arrays.asList gives a list that can grow, unlike the fixed-size view over args.
  return new ArrayList(Arrays.asList(args));
}

public String[] toStringArray() {
  return (String[]) list.toArray(new String[list.size()]);
}

public float[] toFloatArray() {
  float[] anArray = new float[list.size()];
  // An element that is not a Number fails the cast here.
  for (int i = 0; i < anArray.length; i++) {anArray[i] = ((Number) list.get(i)).floatValue();}
  return anArray;
}

public int[] toIntArray() {
  int[] anArray = new int[list.size()];
  for (int i = 0; i < anArray.length; i++) {anArray[i] = ((Number) list.get(i)).intValue();}
  return anArray;
}
}
