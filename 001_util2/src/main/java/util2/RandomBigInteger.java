/*
 * Returns a BigInteger built from a random long, so values stay within long range.
 */
package util2;

import java.math.BigInteger;
import java.util.Random;

import randomdata.DataGeneration;

public class RandomBigInteger implements DataGeneration {
	private Random fRng;
	public RandomBigInteger() {
		fRng = new Random();
	}
	public Object next() {
		return BigInteger.valueOf(fRng.nextLong());
	}
}
