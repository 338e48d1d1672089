package util;

import java.util.ArrayList;
import java.util.Arrays;

/*
 *
 * A growable list holding the elements of an array in order.
 *
 */

public class Array extends ArrayList {
  private static final long serialVersionUID = 1L;

public Array(Object[] anArray) {
  super(Arrays.asList(anArray));
}
}
