package randomdata;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Random dates with years from earliestYear() to latestYear(), returned as a Date or as a
 * separator-joined string.
 */
public class DateGenerator extends AbstractDataGenerator
{
    private DataGeneration dayGenerator = new MultiSidedDie(30);
    private DataGeneration monthGenerator;
    private int lowYear = 1900;
    private int highYear = 1999;
    private String fSeparator = "-";
    private boolean stringSwitch = false;

public DateGenerator() { super(); }
public DateGenerator(int minYear, int maxYear)
{
    earliestYear(minYear);
    latestYear(maxYear);
}
/**
 * Makes next() return dates as strings.
 */
public void asStrings() { stringSwitch = true; }
/**
 * Sets the string separator between date elements to "/"
 */
public void dashSeparator() { fSeparator = "/"; }
/**
 * @return randomdata.DataGeneration
 */
public DataGeneration defaultGenerator()
{
	// Year bounds are read once, when getGenerator() first builds this; later year changes need
	// resetGenerator().
	return new BoundedIntegerGenerator(earliestYear(), latestYear());
}
/**
 * @return randomdata.DataGeneration
 */
public DataGeneration defaultMonthGenerator()
{
	// Zero-based, matching Calendar's month numbering, where JANUARY is 0.
	MultiSidedDie aDie = new MultiSidedDie(12);
	aDie.setToZeroBased();
	return aDie;
}
/**
 * Sets the string separator between date elements to "."
 */
public void dotSeparator() { fSeparator = "."; }

public int earliestYear() { return lowYear; }

public void earliestYear(int anInt) { lowYear = anInt; }
public static void example1()
{
	DateGenerator aDG = new DateGenerator();
	
	System.out.println("+++++++++++++++++++++");
	for (int i=0; i < 100; i++) 
		{ System.out.println(aDG.next().toString()); }
}
public static void example2()
{
	DateGenerator aDG = new DateGenerator();
	
	aDG.asStrings();
	System.out.println("+++++++++++++++++++++");
	for (int i=0; i < 100; i++) 
		{ System.out.println(aDG.next().toString()); }
}
/**
 * @return randomdata.DataGeneration
 */
public DataGeneration getDayGenerator() { return dayGenerator; }
/**
 * @return randomdata.DataGeneration
 */
public DataGeneration getMonthGenerator()
{
	if (monthGenerator == null) { monthGenerator = defaultMonthGenerator(); }
	return monthGenerator;
}
/**
 * Sets the string separator between date elements to "-"
 */
public void hyphenSeparator() { fSeparator = "-"; }
/**
    @return whether the value returned is a string or not. When TRUE a string
	 is returned, otherwise a Date object is returned.
   
	    @return boolean
*/
public boolean isString() { return stringSwitch; }
/**
 * @return int
 */
public int latestYear() { return highYear; }
/**
 * @param anInt int
 */
public void latestYear(int anInt) { highYear = anInt; }
/**
 * @return java.lang.Object
 */
public Object next()
{
	// Month, day and year come from three independent generators, so any day can be paired with
	// any month.
	int mm = nextMonth();
	int dd = nextDay();
	int yy = nextYear();
	
	// months are zero-based; keep February days within range
	if(mm == Calendar.FEBRUARY && dd > 28) 
		{ dd = dd - 2; }
		
    // GregorianCalendar is lenient by default, so a day past the month's end rolls into the next
    // month instead of throwing.
    Calendar aCalendar = new GregorianCalendar(yy, mm, dd);
	
	// getTime() gives midnight of that day in the default time zone.
	if (isString()) { return stringDate(aCalendar); }
	else { return aCalendar.getTime(); }
}
/**
 * @return int
 */
private int nextDay() { return ((MultiSidedDie) getDayGenerator()).roll(); }
/**
 * @return int
 */
private int nextMonth() 
{ return ((MultiSidedDie) getMonthGenerator()).roll(); }
/**
 * @return int
 */
private int nextYear() { return ((Integer) super.next()).intValue(); }
/**
 * Sets the string separator between date elements to none. This setting is
   only used when date values are in the form of strings.
 */
public void noSeparator() { fSeparator = ""; }
/**
    Returns the String used to separate date elements. This value is defaulted.
    
	@return java.lang.String
*/
public String separator() { return fSeparator; }
/**
    A separator used to separate the date fields.
	
	@param aString java.lang.String
	@see #separator()
 */
public void separator(String aString) { fSeparator = aString; }
/**
    stringDate returns a date as year, month and day that are separated
	by the separator value.

	@param cal java.util.Calendar
*/
public String stringDate(java.util.Calendar cal)
{
	StringBuffer buffer = new StringBuffer();
	buffer.append(cal.get(Calendar.YEAR));
	buffer.append(separator());
	// MONTH is zero-based, hence + 1; no zero padding, so month 3 day 7 prints as 3 and 7, not 03
	// and 07.
	buffer.append(cal.get(Calendar.MONTH) + 1);
	buffer.append(separator());
	buffer.append(cal.get(Calendar.DAY_OF_MONTH));
	return buffer.toString();
}
}
