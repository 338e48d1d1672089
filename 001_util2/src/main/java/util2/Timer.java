package util2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
Provides an elapsed time between two time instants.
<P>The underlying time unit is milliseconds.
*/
public class Timer {

  public Timer(long aMilliseconds) {
    milliseconds(aMilliseconds);
  }



  public Timer() {
    milliseconds(0);
  }


  /**
   * Sets the number of milliseconds between two time instants.
   *
   * <P>Example:
   * <PRE>
   *Timer timer = new Timer();
   *timer.milliseconds(Timer.now());
   *...({@code .. do some extra work})
   *timer.milliseconds(Timer.now() - timer.getElapsedTime());
   *</PRE>
   *
   * <P> The corresponding 'getter' is getElapsedTime.
   */
  public void milliseconds(long aMilliseconds) {
    fMilliseconds = aMilliseconds;
  }

  /**
   * Return the current time in milliseconds.
   */
  public static long now() {
    return System.currentTimeMillis();
  }

  /** Utility 'getter', which returns the number of milliseconds between two time instants.*/
  public long getElapsedTime() {
    return fMilliseconds;
  }



  /**
   * Convert a number of milliseconds to a string with an appropriate unit of time,
   * which is appended.
   */
  public static String toTimeString(long aMilliseconds) {
    Timer timer = new Timer(aMilliseconds);
    return timer.toTimeString();
  }

  /**
  Static version of corresponding non-static method.
  */
  public static String toClock(long aMilliseconds) {
    Timer timer = new Timer(aMilliseconds);
    return timer.toClock();
  }

  public static String toSeconds(long aMillseconds) {
    Timer timer = new Timer(aMillseconds);
    return timer.toSeconds();
  }

  public String toSeconds() {
    StringBuilder result = new StringBuilder();
    // SEC already starts with a space, so 1,500 ms gives "1.5 sec".
    result.append(secs()).append(SEC);
    return result.toString();
  }

  public int hours() {
    // Integer division truncates to whole hours. For example, 7,512,300 ms gives 2.
    return (int)(getElapsedTime()/3600000);
  }

  private int mins(int hrs) {
    // This gives the minutes left after whole hours. For 7,512,300 ms: 125 total minutes minus
    // 2*60 gives 5.
    return (int)(getElapsedTime()/60000)-hrs*60;
  }

  private float secs(int hrs, int mins) {
    // This gives the fractional seconds left after hours and minutes, subtracted in whole
    // milliseconds. For 7,512,300 ms: 7512300 - 7200000 - 300000 gives 12.3.
    return (getElapsedTime()-(hrs*3600000L)-(mins*60000L))/1000f;
  }

  public float secs() {
    return getElapsedTime()/1000f;
  }

  public int mins() {
    return (int)(getElapsedTime()/60000);
  }

  private float secs(int mins) {
    // This gives the seconds left after whole minutes. For 125,500 ms with mins = 2: (125500 -
    // 120000)/1000 = 5.5.
    return (getElapsedTime()-(mins*60000))/1000f;
  }

  /**
  Convert the Timer's value to a human-readable {@code String}.
  */
  public String toTimeString() {
    StringBuilder result = new StringBuilder();
    // The range of the value picks the unit. Values below one second print as whole milliseconds
    // with no fraction.
    if (getElapsedTime() < 1000) {
      // most readable time unit is ms
      result.append(getElapsedTime()).append(MS);
      return result.toString();
    }
    else if (
      getElapsedTime() >= 1000 && getElapsedTime() < 60000
    ) {
      // most readable time unit is sec
      appendSec(result);
      return result.toString();
    }
    else if (
      getElapsedTime() >= 60000 && getElapsedTime() < 3600000
    ) {
      // most readable time unit is min:sec
      appendMinSec(result);
      return result.toString();
    }
    else {
      // anything longer is expressed in hrs:min:sec
      appendHrsMinSec(result);
      return result.toString();
    }
  }

  /**
  Print the timer value as hours:minutes:seconds.
  */
  public String toClock() {
    StringBuilder result = new StringBuilder();
    if (getElapsedTime() < 1000) {
      // most readable time unit is ms
      result.append(getElapsedTime()).append(MS);
      return result.toString();
    }
    else if (
      getElapsedTime() >= 1000 && getElapsedTime() < 60000
    ) {
      // most readable time unit is sec
      appendClockSec(result);
      return result.toString();
    }
    else if (
      getElapsedTime() >= 60000 && getElapsedTime() < 3600000
    ) {
      // most readable time unit is min:sec
      appendClockMinSec(result);
      return result.toString();
    }
    else {
      // anything longer is expressed in hrs:min:sec
      appendClockHrsMinSec(result);
      return result.toString();
    }
  }

  private void appendSec(StringBuilder result) {
    result.append(secs()).append(SEC);
  }

  private void appendClockSec(StringBuilder result) {
    result.append(ZEROS).append(COLON);
    result.append(ZEROS).append(COLON);
    // Hours and minutes are fixed at "00", so 5,500 ms gives "00:00:05.5".
    addExtraZero(secs(), result);
  }

  private void appendMinSec(StringBuilder result) {
    int min = mins();
    // For 125,500 ms this gives "2 min 05.5 sec". Only the seconds are zero-padded.
    result.append(min).append(MIN).append(SPACE);
    addExtraZero(secs(min), result);
    result.append(SEC);
  }

  private void appendClockMinSec(StringBuilder result) {
    int min = mins();
    result.append(ZEROS).append(COLON);
    addExtraZero(min, result);
    result.append(COLON);
    addExtraZero(secs(min), result);

  }

  private void appendHrsMinSec(StringBuilder result) {
    int hrs = hours();
    int min = mins(hrs);
    // For 7,512,300 ms this gives "2 hrs 05 min 12.3 sec". Hours are never padded.
    result.append(hrs).append(HRS).append(SPACE);
    addExtraZero(min, result);
    result.append(MIN).append(SPACE);
    addExtraZero(secs(hrs, min), result);
    result.append(SEC);
  }

  private void appendClockHrsMinSec(StringBuilder result) {
    int hrs = hours();
    int min = mins(hrs);
    // Hours are not padded or capped, so they may run past two digits.
    result.append(hrs).append(COLON);
    addExtraZero(min, result);
    result.append(COLON);
    addExtraZero(secs(hrs, min), result);
  }

  private void addExtraZero(int anInt, StringBuilder result) {
    if (anInt < 10) {
      result.append(ZERO);
    }
    result.append(anInt);
  }
  private void addExtraZero(float aFloat, StringBuilder result) {
    // Only the integer part is padded to two digits: 5.5 gives "05.5". Fraction digits follow
    // float's own formatting.
    if (aFloat < 10) {
      result.append(ZERO);
    }
    result.append(aFloat);
  }

  /** Show the size of the time interval, using {@link #toClock}. */
  @Override
  public String toString() {
    StringBuilder result = new StringBuilder();
    // getSimpleName lets subclasses print their own name.
    result.append( getClass().getSimpleName());
    result.append("("); //$NON-NLS-1$
    result.append(toClock());
    result.append(")");
    return result.toString();
  }

  /** Record the start time. Corresponds one-to-one with stop()*/
  public void start() {
    fStart = now();
  }

  /** Computes and records the duration in milliseconds. Corresponds one-to-one with start()*/
  public void stop() {
    long end = now();
    // The duration is measured from the last start(). Without one, fStart is 0 and the result
    // equals now().
    fMilliseconds = end-fStart;
  }

  /**
  Return difference between this and the argument.
  Can yield negative timer.
  */
  public Timer minus(Timer aRightOperand) {
    // This returns a new Timer and leaves both operands unchanged.
    return new Timer( this.getElapsedTime() - aRightOperand.getElapsedTime() );
  }

  /** Return sum of this and its argument. */
  public Timer plus(Timer aRightOperand) {
    return new Timer( this.getElapsedTime() + aRightOperand.getElapsedTime() );
  }

  /** Add the argument to the elapsed time.*/
  public void incr(long aRightOperand) {
    // Unlike plus, this changes this Timer in place.
    milliseconds( getElapsedTime() + aRightOperand );
  }

  /** Add the argument to the elapsed time.*/
  public void incr(Timer aRightOperand) {
    milliseconds( getElapsedTime() + aRightOperand.getElapsedTime() );
  }

  /** Subtract the argument from the elapsed time.*/
  public void decr(long aRightOperand) {
    milliseconds( getElapsedTime() - aRightOperand );
  }

  /** Subtract the argument from the elapsed time.*/
  public void decr(Timer aRightOperand) {
    milliseconds( getElapsedTime() - aRightOperand.getElapsedTime() );
  }

  /** Division operator. Used to compute milliseconds per unit, where the argument is the number of units.*/
  public double div(long aRightOperand) {
    // This uses double division. For example, 1,500 ms over 3 units gives 500.0. A zero argument
    // yields Infinity or NaN, not an exception.
    return ((double)getElapsedTime()) / aRightOperand;
  }


  /** Provides a <em>GMT</em> time stamp.	*/
  public String toGmtTimeString() {
    // The elapsed value is read as epoch milliseconds, so 0 formats as "1970-01-01T00:00:00.000Z".
    Date date = new Date(getElapsedTime());
    // A fresh formatter per call avoids sharing SimpleDateFormat, which is not thread-safe.
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
    return formatter.format(date);
  }

  public static String toGmtTimeString(long aTime) {
    return new Timer(aTime).toGmtTimeString();
  }

  public Calendar toCalendar() {
    // The calendar uses the default time zone and locale, unlike the GMT string.
    Calendar cal = Calendar.getInstance();
    cal.setTimeInMillis(getElapsedTime());
    return cal;
  }

  public static Calendar toCalendar(long aTime) {
    return new Timer(aTime).toCalendar();
  }

  // PRIVATE
  private long fStart;
  private long fMilliseconds;

  private static final String MS = " ms";
  private static final String SEC = " sec";
  private static final String MIN = " min";
  private static final String HRS = " hrs";
  private static final String SPACE = " ";
  private static final String COLON = ":";
  private static final String ZEROS = "00";
  private static final String ZERO = "0";
}
