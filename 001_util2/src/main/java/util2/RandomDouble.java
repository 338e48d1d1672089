/*
 * Returns a fresh Double from Random.nextDouble, from 0 inclusive to 1 exclusive.
 */
package util2;

import java.util.Random;

import randomdata.DataGeneration;

public class RandomDouble implements DataGeneration {
	private Random fRng;
	public RandomDouble() {
		fRng = new Random();
	}
	public Object next() {
		return Double.valueOf(fRng.nextDouble());
	}
}
