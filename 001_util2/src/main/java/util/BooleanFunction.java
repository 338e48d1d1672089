package util;

/*
 *
 * Defines the protocol for testing one argument.
 *
 */

public interface BooleanFunction {
  public abstract boolean value(Object obj);
}
