/*
 * Produces an arithmetic series, optionally as padded strings. The current value starts at start
 * on first use, and each next call adds interval to it before returning it, as a Long or, after
 * asStrings, as text padded by a lazily made StringPadder whose width is set through width.
 */
package randomdata;

/* produces desired series, ie 1,2,3,4 or 1,5,9,13 etc */

public class MonotonicSeriesGenerator implements DataGeneration
{
	private long startValue = 0l;
	private int intervalValue = 1;
	private Long currentValue;
	/* return numbers as string, if string what type of padder to use? */
	private boolean stringSwitch = false;
	private StringPadder padder;
public MonotonicSeriesGenerator() {}
public MonotonicSeriesGenerator(int anInt) {
	this.width(anInt);
	}
public Object asString(Long anInteger) {
	return this.getPadder().pad(anInteger.toString());
	}
public void asStrings() {
	this.stringSwitch = true;
	}
/**
 * current stays null until first read, so a start set before then takes effect.
 */
public Long current() {
	if (currentValue == null)
		/* set to start value */
		this.currentValue = new Long(this.start());
	return currentValue;
	}
public void current(long aLong) {
	this.currentValue = new Long(aLong);
	}
public static void example1() {
	MonotonicSeriesGenerator aDG = new MonotonicSeriesGenerator();
	aDG.interval(5);
	aDG.asStrings();
	aDG.width(5);
	System.out.println("+++++++++++++++++++++");
	for (int i = 0; i < 100; i++) {
		System.out.println(aDG.next().toString());
		}
	}
public StringPadder getPadder() {
	if (padder == null)
		padder = new StringPadder();
	return padder;
	}
public int interval() {
	return intervalValue;
	}
public void interval(int anInt) {
	this.intervalValue = anInt;
	}
public boolean isString() {
	return stringSwitch;
	}
/**
 * The step comes before the return, so the start value itself is never returned: start 0 and
 * interval 5 give 5, 10, 15.
 */
public Object next() {
	long aLong = this.current().longValue();
	this.current(aLong + this.interval());
	if (this.isString()) {
		return this.asString(this.current());
		}
	else
		return this.current();
	}
public long start() {
	return startValue;
	}
public void start(long anInt) {
	this.startValue = anInt;
	}
public void width(int anInt) {
	this.getPadder().width(anInt);
	}
}
