/*
 * Produces InputStreamWithSize objects that wrap a RandomByteInputStream of length minSize() plus
 * a die roll, with that same length passed as the recorded size.
 */
package util2;

import randomdata.DataGeneration;
import randomdata.MultiSidedDie;
import randomdata.RandomByteInputStream;

public class RandomSizedInputStreamGenerator implements DataGeneration {
	private int fMinSize;
	private int fMaxSize;
	private MultiSidedDie fDie;
	public RandomSizedInputStreamGenerator(int max) {
		fMinSize = 0;
		maxSize(max);
	}
	public RandomSizedInputStreamGenerator(int min, int max) {
		fMinSize = 0;
		maxSize(max);
		minSize(min);
	}
	public void minSize(int n) {
		fMinSize = n;
	}
	public int minSize() {
		// A negative minimum reads as zero.
		if (fMinSize < 0)
			return 0;
		return fMinSize;
	}
	public int maxSize() {
		return fMaxSize;
	}
	public void maxSize(int i) {
		fMaxSize = i;
	}
	private MultiSidedDie die() {
		// The die is sized from maxSize() minus minSize() on first use only; later size changes
		// leave it as it was.
		if (fDie == null)
			fDie = new MultiSidedDie(maxSize() - minSize());
		return fDie;
	}
	public Object next() {
		int n = minSize() + die().roll();
		return new InputStreamWithSize(new RandomByteInputStream(n), n);
	}
}
