/*
 * Returns a fresh Long from Random.nextLong on every call.
 */
package util2;

import java.util.Random;

import randomdata.DataGeneration;

public class RandomLong implements DataGeneration {
	private Random fRng;
	public RandomLong() {
		fRng = new Random();
	}
	public Object next() {
		return Long.valueOf(fRng.nextLong());
	}
}
