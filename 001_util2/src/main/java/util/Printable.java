package util;

/*
 *
 * Defines the protocol of an output destination for printed objects.
 *
 */

public interface Printable {
  public abstract void println(Object anObject);
  public abstract void close();
}
