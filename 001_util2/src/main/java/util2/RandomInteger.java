/*
 * Returns a fresh Integer from Random.nextInt, spanning the whole int range.
 */
package util2;

import java.util.Random;

import randomdata.DataGeneration;

public class RandomInteger implements DataGeneration {
	private Random fRng;
	public RandomInteger() {
		fRng = new Random();
	}
	public Object next() {
		return Integer.valueOf(fRng.nextInt());
	}
}
