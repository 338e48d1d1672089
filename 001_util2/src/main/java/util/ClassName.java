package util;

/*
 *
 * Answers the full class name of an object.
 *
 */

public class ClassName {
public static String name(Object anObject) {
  return anObject.getClass().getName();
}
}
