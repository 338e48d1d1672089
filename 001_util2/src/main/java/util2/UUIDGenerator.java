package util2;

import randomdata.DataGeneration;

/**
 * Provide UUID values.
 */
public class UUIDGenerator implements DataGeneration {
  
  // STANDARD OPERATIONS
  
  /**
   * Return the string form of a UUID.
   */
  public Object next(){
    // The Object return carries the string form of the generated UUID.
    return UUID.generate().getUuidValue();
  }
}
