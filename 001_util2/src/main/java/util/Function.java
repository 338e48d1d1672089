package util;

/*
 *
 * Defines the protocol for evaluating a function with one argument
 * that answers a value.
 *
 */

public interface Function {
  public abstract Object value(Object obj);
}
