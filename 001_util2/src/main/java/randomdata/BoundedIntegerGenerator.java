/*
 * Produces random integers between a lower and an upper bound by rolling a MultiSidedDie and
 * shifting each roll by the lower bound. The inherited getGenerator() builds the die lazily, on
 * the first next() or startAtZero() call, through defaultGenerator(). That method sizes the die
 * from the bounds at that moment, so later min or max changes do not resize it unless
 * resetGenerator() is called first. next() passes each roll through adjust(), which adds min().
 */
package randomdata;

public class BoundedIntegerGenerator extends IntegerGenerator 
{
    private int max;
    private int min;

/**
 * Leaves min at its default of 0, so the range is 0 to aMax.
 */
public BoundedIntegerGenerator(int aMax) 
{
	max(aMax);
}

public BoundedIntegerGenerator(int aMin, int aMax) 
{
	min(aMin);
	max(aMax);
}
/**
 * Shifts a zero-based value by the lower bound.
 * @return java.lang.Integer
 * @param anInteger java.lang.Object
 */
private Integer adjust(Object anInteger) 
{
	// A zero range has one value, the bound itself.
	if (range() == 0)
		{ return new Integer(min()); }
	else
	{
		// For either sign of min these two steps leave dist equal to min(): min -4 gives abs 4,
		// which is then negated to -4, while min 4 stays 4. So with min 1 a roll of 3 returns 4.
		int dist = Math.abs(-min());
		if (min() < 0) { dist = dist * -1; }
		return new Integer(((Integer) anInteger).intValue() + dist);
	}
}
/**
 * @return randomdata.DataGeneration
 */
public DataGeneration defaultGenerator() 
{
	// One side per value in the inclusive range: min 1 and max 5 give range 4 and size 5. size()
	// is the inherited field, so this call also records that count on the generator.
	size(Math.abs(range()) + 1);
	// A zero range gives size 1; adjust() then ignores the roll and returns min.
	if (size() == 0 || size() == 1) 
	{ return new MultiSidedDie(); }
	else
	{
		MultiSidedDie aDie = new MultiSidedDie(size());
		aDie.setToZeroBased();
		return aDie;
	}
}

public static void example1()
{
	BoundedIntegerGenerator aDG = new BoundedIntegerGenerator(3);
	aDG.startAtZero();
	System.out.println("+++++++++++++++++++++");
	for (int i=0; i < 20; i++) 
		{ System.out.println(aDG.next().toString()); }
}

public static void example2()
{
	BoundedIntegerGenerator aDG = new BoundedIntegerGenerator(-1, 1);
	System.out.println("+++++++++++++++++++++");
	for (int i=0; i < 20; i++) 
		{ System.out.println(aDG.next().toString()); }
}

public static void example3()
{
	BoundedIntegerGenerator aDG = new BoundedIntegerGenerator(-4, -3);
	System.out.println("+++++++++++++++++++++");
	for (int i=0; i < 20; i++) 
		{ System.out.println(aDG.next().toString()); }
}

public static void example4()
{
	BoundedIntegerGenerator aDG = new BoundedIntegerGenerator(1, 5);
	System.out.println("+++++++++++++++++++++");
	for (int i=0; i < 20; i++) 
		{ System.out.println(aDG.next().toString()); }
}
public static void example6()
{
	BoundedIntegerGenerator aDG = new BoundedIntegerGenerator(0, 5);
	System.out.println("+++++++++++++++++++++");
	for (int i=0; i < 20; i++) 
		{ System.out.println(aDG.next().toString()); }
}

public static void example7()
{
	BoundedIntegerGenerator aDG = new BoundedIntegerGenerator(4, 40);
	System.out.println("+++++++++++++++++++++");
	for (int i=0; i < 1000; i++) 
		{ 
		    int j = ((Integer) aDG.next()).intValue(); 
		    if (j < 3 || j > 40) { System.out.println(j); }
		}
}
public static void example8()
{
	BoundedIntegerGenerator aDG = 
	    new BoundedIntegerGenerator(0, 9999999);
	    
	System.out.println("+++++++++++++++++++++");
	for (int i=0; i < 100; i++) 
		{ System.out.println(aDG.next().toString()); }
}
/**
 * @return boolean
 */
public boolean isPositiveRange() { return range() > 0; }
/**
 * @return int
 */
public int max() { return max; }
/**
 * @param anInt int
 */
public void max(int anInt) { max = anInt; }
/**
 * @return int
 */
public int min() { return min; }

public void min(int anInt) { min = anInt; }
/**
 * @return java.lang.Object
 */
public Object next() { return adjust(getGenerator().next()); }
/**
 * @return int
 */
public int range() { return max() - min(); }

/**
 * Casts the current generator, so it works only while that generator is a MultiSidedDie, as the
 * default one is. Calling it also triggers the lazy creation of the die.
 */
public void startAtZero() { ((MultiSidedDie) getGenerator()).setToZeroBased(); }
}
