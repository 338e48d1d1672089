package util;

import java.util.HashSet;

/*
 *
 * A set of objects compared by equality.
 *
 */

public class StSet extends HashSet {
  private static final long serialVersionUID = 1L;

public boolean includes(Object anObject) {
  return contains(anObject);
}
}
