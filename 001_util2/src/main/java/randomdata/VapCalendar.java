package randomdata;

import java.util.GregorianCalendar;

/**
 * A calendar, now by default, that answers shifted copies of itself and its date as "yyyy.M.d".
 */
public class VapCalendar extends GregorianCalendar
{
	private static final long serialVersionUID = 1L;

public VapCalendar() { super(); }
/**
 * @return a new calendar n days on; the receiver stays as it was
 */
public VapCalendar addDays(int n)
{
	VapCalendar aCalendar = (VapCalendar) clone();
	aCalendar.add(DAY_OF_MONTH, n);
	return aCalendar;
}

public String asString()
{ return get(YEAR) + "." + (get(MONTH) + 1) + "." + get(DAY_OF_MONTH); }
}
