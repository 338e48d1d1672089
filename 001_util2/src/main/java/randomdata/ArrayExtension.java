package randomdata;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Static helpers for comparing, filling, summing and converting arrays and Vectors.
 */
public class ArrayExtension 
{
/**
 * Given two double arrays, the method will return true if each element is equal.
 * If the arrays are different lengths, the method returns false.
 *
 * @param anArrayOne double[]
 * @param anArrayTwo double[]
 *
 * @return boolean
 */
public static boolean arrayEq(double[] anArrayOne, double[] anArrayTwo) 
{	
    // The same reference, including both null, counts as equal; otherwise both arrays must be
    // non-null or .length throws NullPointerException.
    if (anArrayOne == anArrayTwo) { return true; }
	if (anArrayOne.length != anArrayTwo.length) { return false; }
	// Compared with !=, so a NaN element never matches and 0.0 matches -0.0.
	for (int i=0 ; i < anArrayOne.length ; i++) 
	  { if (anArrayOne[i] != anArrayTwo[i])  { return false; } }
	return true;
}
/**
 * Given two float arrays, the method will return true if each element is equal.
 * If the arrays are different lengths, the method returns false.
 *
 * @param anArrayOne float[]
 * @param anArrayTwo float[]
 *
 * @return boolean
 */
public static boolean arrayEq(float[] anArrayOne, float[] anArrayTwo) 
{	
    if (anArrayOne == anArrayTwo) { return true; }
	if (anArrayOne.length != anArrayTwo.length) { return false; }
	// Same rule as for doubles: NaN never matches, and 0.0f matches -0.0f.
	for (int i=0 ; i < anArrayOne.length ; i++) 
	  { if (anArrayOne[i] != anArrayTwo[i])  { return false; } }
	return true;
}
/**
 * Given two int arrays, the method will return true if each element is equal.
 * If the arrays are different lengths, the method returns false.
 *
 * @param anArrayOne int[]
 * @param anArrayTwo int[]
 *
 * @return boolean
 */
public static boolean arrayEq(int[] anArrayOne, int[] anArrayTwo) 
{	
	if (anArrayOne == anArrayTwo) { return true; }
	if (anArrayOne.length != anArrayTwo.length) { return false; }
	for (int i=0 ; i < anArrayOne.length ; i++) 
	  { if (anArrayOne[i] != anArrayTwo[i])  { return false; } }
	return true;
}
/**
 * Given two long arrays, the method will return true if each element is equal.
 * If the arrays are different lengths, the method returns false.
 *
 * @param anArrayOne long[]
 * @param anArrayTwo long[]
 *
 * @return boolean
 */
public static boolean arrayEq(long[] anArrayOne, long[] anArrayTwo) 
{	
	if (anArrayOne == anArrayTwo) { return true; }
	if (anArrayOne.length != anArrayTwo.length) { return false; }
	for (int i=0 ; i < anArrayOne.length ; i++) 
	  { if (anArrayOne[i] != anArrayTwo[i])  { return false; } }
	return true;
}
/**
 * Given two Object arrays, the method will return true if each element is
 * the same object. If the arrays are different lengths, the method returns false.
 *
 * @param anArrayOne Object[]
 * @param anArrayTwo Object[]
 *
 * @return boolean
 */
public static boolean arrayEq(Object[] anArrayOne, Object[] anArrayTwo) 
{	
    if (anArrayOne == anArrayTwo) { return true; }
	if (anArrayOne.length != anArrayTwo.length) { return false; }    
	// Elements are compared by identity, not equals(), so two distinct but equal Strings do not
	// match.
	for (int i=0 ; i < anArrayOne.length ; i++) 
	    { if (anArrayOne[i] != anArrayTwo[i])  { return false; } }
	return true;
}
/**
 * Given two boolean arrays, the method will return true if each element is equal.
 * If the arrays are different lengths, the method returns false.
 *
 * @param anArrayOne boolean[]
 * @param anArrayTwo boolean[]
 *
 * @return boolean
 */
public static boolean arrayEq(boolean[] anArrayOne, boolean[] anArrayTwo) 
{	
    if (anArrayOne == anArrayTwo) { return true; }
	if (anArrayOne.length != anArrayTwo.length) { return false; }
	for (int i=0 ; i < anArrayOne.length ; i++) 
		{ if (anArrayOne[i] != anArrayTwo[i])  { return false; } }
	return true;
}
/**
 * Converts and returns an Object array to a vector of objects.
 *
 * @param anArray Object[]
 * @return Vector containing elements from anArray
 */
public Vector arrayToVector(Object[] anArray) 
{
	// Elements are added in array order; a null array throws NullPointerException.
	int max = anArray.length;
	Vector aVector = new Vector(max);

	for(int i = 0; i < max; i++) 
	{ aVector.addElement(anArray[i]); }
	
	return aVector;
}
/**
 * Averages the numbers in an array of doubles.
 * 
 * @param  anArray array of doubles to be averaged
 * @return number indicating the average of the double array passed
 */
public static double avg(double[] anArray) 
{ return sum(anArray) / anArray.length; }
/**
 * Averages the numbers in an array of floats.
 * 
 * @param  anArray array of floats to be averaged
 * @return number indicating the average of the float array passed
 */
public static float avg(float[] anArray) 
{ return sum(anArray) / anArray.length; }
/**
 * Averages the numbers in an array of ints.
 * 
 * @param  anArray array of ints to be averaged
 * @return value of the average of the int array passed.
   The value is truncated to a whole number.
 */
public static float avg(int[] anArray) 
{ return sum(anArray) / anArray.length; }
/**
 * Given an double array, the method will initialize every element
 * to the specified value.
 *
 * @param anArray anArray double[]
 * @param aDouble double
 */
public static void initArray(double[] anArray, double aDouble) 
{	
    for (int i=0 ; i < anArray.length ; i++) { anArray[i] = aDouble; }
}
/**
 * Given a float array, the method will initialize every element
 * to the specified value.
 *
 * @param anArray anArray float[]
 * @param aFloat float
 */
public static void initArray(float[] anArray, float aFloat) 
{	
    for (int i=0 ; i < anArray.length ; i++) { anArray[i] = aFloat; }
}
/**
 * Given an int array, the method will initialize every element
 * to the specified value.
 *
 * @param anArray anArray int[]
 * @param anInt int
 */
public static void initArray(int[] anArray, int anInt) 
{	
	for (int i=0 ; i < anArray.length ; i++) { anArray[i] = anInt; }
}
/**
 * Given an Object array, the method will initialize every element
 * to the specified value.
 *
 * @param anArray anArray Object[]
 * @param anObject Object
 */
public static void initArray(Object[] anArray, Object anObject)
{	
	// Every slot gets the same reference, so a mutable anObject is shared by all elements.
	for (int i=0 ; i < anArray.length ; i++) { anArray[i] = anObject; }
}
/**
 * Sums the numbers in an array of doubles.
 * 
 * @param  anArray array of doubles to be summed
 * @return number indicating the sum of the double array passed
 */
public static double sum(double[] anArray) 
{
    // Left-to-right addition; an empty array sums to 0.
    double aSum = 0;
	for(int i=0; i < anArray.length; i++) 
	{ aSum = aSum + anArray[i]; }
	return aSum;
}
/**
 * Sums the numbers in an array of floats.
 * 
 * @param  anArray array of floats to be summed
 * @return number indicating the sum of the float array passed
 */
public static float sum(float[] anArray) 
{
	// Float accumulator, so long arrays can lose low-order digits as the sum grows.
	float aSum = 0;
	for(int i=0; i < anArray.length; i++) 
	{ aSum = aSum + anArray[i]; }
	return aSum;
}
/**
 * Sums the numbers in an array of ints.
 * 
 * @param   anArray array of integers to be summed
 * @return int value of the sum of the int array passed.
 */
public static int sum(int[] anArray) 
{
	// Wraps on overflow: {Integer.MAX_VALUE, 1} sums to Integer.MIN_VALUE. avg(int[]) divides this
	// int sum as ints, so {1, 2} averages to 1.0f.
	int aSum = 0;
	for(int i=0; i < anArray.length; i++) 
	{ aSum = aSum + anArray[i]; }
	return aSum;
}
/**
 * Converts and returns a vector of object to an Object array.
 *
 * @param aVector Vector
 * @return Object[] containing elements from aVector
 */
public static Object[] toArray(Vector aVector) 
{ return new ArrayExtension().vectorToArray(aVector); }
/**
 * Converts and returns a vector of Integers to an int array.
 *
 * @param aVector Vector of Integers
 * @return int[] containing elements from aVector
 */
public static int[] toIntegerArray(Vector aVector) 
{ return new ArrayExtension().vectorToIntegerArray(aVector); }
/**
 * Converts and returns an array of array of Objects to a vector of vector of Objects.
 *
 * @param anArray Object[][]
 * @return Vector containing elements from anArray
 */
public static Vector toVector(Object[][] anArray) 
{ return new ArrayExtension().twoDimArrayToVector(anArray); }
/**
 * Converts and returns an array of Objects to a vector of Objects.
 *
 * @param anArray Object[]
 * @return Vector containing elements from anArray
 */
public static Vector toVector(Object[] anArray) 
{ return new ArrayExtension().arrayToVector(anArray); }
/**
 * Converts and returns an array of array of Objects to a vector of vector of Objects.
 *
 * @param anArray Object[][]
 * @return Vector containing elements from anArray
 */
public Vector twoDimArrayToVector(Object[][] anArray) 
{
	// Each row becomes its own nested Vector; a null row throws NullPointerException in
	// arrayToVector.
	int max = anArray.length;
	Vector aVector = new Vector(max);

	for(int i = 0; i < max; i++) 
	{ aVector.addElement(arrayToVector(anArray[i])); }
	
	return aVector;
}
/**
 * Converts and returns a vector of object to an Object array.
 *
 * @param aVector Vector
 * @return Object[] containing elements from aVector
 */
public Object[] vectorToArray(Vector aVector) 
{	
	Enumeration e = aVector.elements();
    Object[] anArray = new Object[aVector.size()];
	// Starts at -1 because the index is pre-incremented before each store, so the first element
	// lands at 0.
	int i = -1;
		
	while (e.hasMoreElements()) 
	{ anArray[++i] = e.nextElement(); }
		
	return anArray;
}
/**
 * Converts and returns a vector of Integers to an int array.
 *
 * @param aVector Vector of Integers
 * @return int[] containing elements from aVector
 */
public int[] vectorToIntegerArray(Vector aVector)
{	
	// Every element must be an Integer; anything else throws ClassCastException, and a null
	// element throws NullPointerException on intValue().
	Enumeration e = aVector.elements();
    int[] anArray = new int[aVector.size()];
	int i = -1;
	
	while (e.hasMoreElements()) 
	{ anArray[++i] = ((Integer) e.nextElement()).intValue(); }
		
	return anArray;
}
}
