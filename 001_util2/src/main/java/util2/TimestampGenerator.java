package util2;

import java.sql.Timestamp;

import randomdata.DataGeneration;

/**
 * Provide date values, up to millisecond precision.
 * <ul>
 * <li>(a) return Long values that contain the current time in millis
 * <li>(b) return java.sql.Timestamp values that contain the current time in millis
 * </ul>
 */
public class TimestampGenerator implements DataGeneration {

  public TimestampGenerator(){
  }

  /**
   * The return type is fixed at construction. The no-arg constructor leaves the flag false, so it
   * yields Timestamps.
   */
  public TimestampGenerator(boolean aAsLong){
    fAsLongFlag = aAsLong;
  }

  /**
  Whether {@link #next} returns long values.
  */
  private boolean isAsLong(){
    return fAsLongFlag;
  }


  // STANDARD OPERATIONS

  /**
  Return either a {@code java.sql.Timestamp} object,
  or a {@code Long} object, representing the current time in millis.
  */
  public Object next(){
    Object result = null;
    // A single clock read serves both branches, so either form holds the same millisecond value.
    long now = System.currentTimeMillis();
    if ( isAsLong() ) {
      result = new Long(now);
    }
    else {
      result = new Timestamp(now);
    }
    return result;
  }

  // PRIVATE
  private boolean fAsLongFlag; //Default is false
}
