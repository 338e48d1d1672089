package util;

/*
 *
 * Answers the class name of an object without its package.
 *
 */

public class ClassShortName {
public static String name(Object anObject) {
  return anObject.getClass().getSimpleName();
}
}
