package randomdata;

import java.util.Calendar;

/**
 * Produces dates at a random offset of days from a start date, as VapCalendar objects or as
 * strings.
 */
public class BoundedDateGenerator extends AbstractDataGenerator
{
    private VapCalendar startDateValue = new VapCalendar();
	private int maxNoOfDaysValue;
	private boolean stringSwitch = false;

public BoundedDateGenerator() { super(); }

public BoundedDateGenerator(int anInt) 
{
    maxDays(anInt);
}

public BoundedDateGenerator(Calendar aMinDate, int anInt)
{
    // Resolves to the Calendar overload, which casts, so aMinDate must be a VapCalendar or
    // ClassCastException is thrown.
    startDate(aMinDate);
    maxDays(anInt);
}
/**
 * Makes next() return dates as strings.
 */
public void asStrings() { stringSwitch = true; }
/**
 * @return randomdata.DataGeneration
 */
public DataGeneration defaultGenerator() { return new BoundedIntegerGenerator(0, maxDays()); }
public static void example1()
{
	BoundedDateGenerator aDG = new BoundedDateGenerator(5);
		
	aDG.asStrings();
	System.out.println("+++++++++++++++++++++");
	for (int i=0; i < 100; i++) 
		{ System.out.println(aDG.next().toString()); }
}
/** 
    @return whether the value returned is a string or not. When TRUE a string
	 is returned, otherwise a VapCalendar object is returned.
   
	    @return boolean
*/
public boolean isString() { return stringSwitch; }
/**
 * @return int
 */
public int maxDays() { return maxNoOfDaysValue; }

public void maxDays(int anInt) { maxNoOfDaysValue = anInt; }
/**
 * @return java.lang.Object
 */
public Object next() 
{
	// The offset comes from a BoundedIntegerGenerator(0, maxDays()), whose bounds are fixed when
	// it is first built.
	VapCalendar aCalendar = 
	    startDate().addDays(((Integer) super.next()).intValue());
		
	if (isString()) { return aCalendar.asString(); }
	else { return aCalendar; }
}
/**
 * @return randomdata.VapCalendar
 */
public VapCalendar startDate() { return startDateValue; }

public void startDate(VapCalendar aStartDate) { startDateValue = aStartDate; }
/**
 * @param aStartDate java.util.Calendar
 */
public void startDate(Calendar aStartDate) 
{ startDateValue = (VapCalendar) aStartDate; }
/**
 * @param cal java.util.Calendar
 */
public String stringDate(java.util.Calendar cal) 
{
	StringBuffer buffer = new StringBuffer();
	buffer.append(cal.get(Calendar.YEAR));
	buffer.append('.');
	// Calendar.MONTH is zero-based, hence + 1; month and day are appended without zero padding.
	buffer.append(cal.get(Calendar.MONTH) + 1);
	buffer.append('.');
	buffer.append(cal.get(Calendar.DAY_OF_MONTH));
	return buffer.toString();
}
}
