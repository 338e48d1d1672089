package randomdata;

import java.math.BigDecimal;
import java.math.BigInteger;

public class DecimalGenerator extends AbstractDataGenerator
{
	private int signSwitch 	   = 0;
	/* digits are made in an int, so at most 9 */
	private int scaleVar	    	   = 9;
	private int percisionVar   = 2;

public DecimalGenerator() { super(); }
public DecimalGenerator(int percision)
{
	percision(percision);
}
public DecimalGenerator(int scale, int percision)
{
	scale(scale);
	percision(percision);
}
/**
 * @return randomdata.DataGeneration
 */
public DataGeneration defaultGenerator() 
{
	// scale() is handed to FixedSizeIntegerGenerator as its size; 0 falls back to a plain
	// IntegerGenerator.
	if (scale() == 0) { return new IntegerGenerator(); } 
	else { return new FixedSizeIntegerGenerator(scale()); }
}

public static void example1()
{
	DecimalGenerator aDG = new DecimalGenerator();
	System.out.println("+++++++++++++++++++++");

	for (int i=0; i < 100; i++) 
		{ System.out.println(aDG.next().toString()); }
}

public static void example2()
{
	DecimalGenerator aDG = new DecimalGenerator(0);
	aDG.positiveOnly();
	System.out.println("+++++++++++++++++++++");

	for (int i=0; i < 100; i++) 
		{ System.out.println(aDG.next().toString()); }
		
}

public static void example3()
{
	DecimalGenerator aDG = new DecimalGenerator(7, 2);
	aDG.positiveOnly();
	System.out.println("+++++++++++++++++++++");

	for (int i=0; i < 100; i++) 
		{ System.out.println(aDG.next().toString()); }
}

public void negativeOnly() { signSwitch = -1; }
/**
 * @return java.lang.Object
 */
public Object next() 
{ 
	String aNum = setSign((Integer) super.next());
	// percision() is the BigDecimal scale: the digits are divided by 10^percision, so 12345 with
	// percision 2 becomes 123.45.
	return new BigDecimal(new BigInteger(aNum), percision());
}
/**
    Utility method that pads the left side of a string with zeros
	to equal the specified size.
*/
protected String padLeft(String aString)
{
	int aSize   = aString.length();
	// Result is always percision() characters: shorter strings get leading zeros ("7" becomes "07"
	// at 2), longer ones keep only their last characters ("123" becomes "23").
	int padSize = percision() - aSize;
		
	if (padSize == 0) { return aString; }
	if (padSize < 1) 
		{ return aString.substring(Math.abs(padSize), aString.length()); }
		
	StringBuffer aBuffer = new StringBuffer();
	for (int i=1; i <= padSize; i++) { aBuffer.append("0"); }
	aBuffer.append(aString);
	return aBuffer.toString();
}
/**
 * @return int
 */
public int percision() { return percisionVar; }
/**
 * @param anInt int
 */
public void percision(int anInt) { percisionVar = anInt; }

public void positiveOnly() { signSwitch = 1; }
/**
 * @return int
 */
public int scale() { return scaleVar; }
/**
 * @param anInt int
 */
public void scale(int anInt) { scaleVar = anInt; }
/**
 * @return java.lang.String
 * @param anInteger java.lang.Integer
 */
public String setSign(Integer anInteger)
{
    int anInt = anInteger.intValue();
	
    // signSwitch 1 takes the absolute value, -1 negates it, and 0 keeps the drawn sign.
    if (signSwitch == 1) { anInt = Math.abs(anInt); }
    if (signSwitch == -1) { anInt = -1 * Math.abs(anInt); }
    	    
    return new Integer(anInt).toString();
}
/**
    Returns the sign value used to create the numbers.
	1 = positive numbers; -1 = negative numbers; 0 = any sign
	
	@return int
*/
public int sign() { return signSwitch; }
}
