package util;

/*
 *
 * Wraps an int array.
 *
 */

public class IntArray {
  private int[] array;

public IntArray(int[] anArray) {
  array = anArray;
}

public int sum() {
  int sum = 0;
  for (int i = 0; i < array.length; i++) {sum += array[i];}
  return sum;
}

/**
 * The elements as a set of Integers.
 */
public StSet toStSet() {
  StSet aSet = new StSet();
  for (int i = 0; i < array.length; i++) {aSet.add(Integer.valueOf(array[i]));}
  return aSet;
}
}
