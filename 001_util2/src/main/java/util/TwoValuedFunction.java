package util;

/*
 *
 * Defines the protocol for evaluating a function with two arguments.
 *
 */

public interface TwoValuedFunction {
  public abstract Object value(Object obj1, Object obj2);
}
