package util;

/*
 *
 * Defines the protocol for evaluating a function with one argument.
 *
 */
 
public interface VoidFunction {
  /**
   * Called for its effect on obj; no value is returned.
   */
  public abstract void value(Object obj);
}
