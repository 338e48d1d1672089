/*
 * Interleaves values from two DataGeneration sources. With a frequency set, each call rolls a
 * MultiSidedDie built from size and uses source one when the roll is at most frequency. Without
 * one, source one is used on every size-th call. In both modes a null from source one falls back
 * to source two, and all other calls go to source two.
 */
package util2;

import randomdata.DataGeneration;
import randomdata.MultiSidedDie;

public class EmbeddedDataGenerator implements DataGeneration {
	private DataGeneration fSourceOne;
	private DataGeneration fSourceTwo;
	private int fFrequency;
	private int fSize;
	private MultiSidedDie fDie;
	private int fCount;

	/**
	 * Leaves frequency at -1, which selects the fixed every-size-th mode.
	 */
	public EmbeddedDataGenerator(DataGeneration dg1, DataGeneration dg2, int size) {
		fFrequency = -1;
		fSize = -1;
		fCount = 0;
		this.sourceOne(dg1);
		this.sourceTwo(dg2);
		this.size(size);
	}

	public EmbeddedDataGenerator(DataGeneration dg1, DataGeneration dg2, int freq, int size) {
		fFrequency = -1;
		fSize = -1;
		fCount = 0;
		this.sourceOne(dg1);
		this.sourceTwo(dg2);
		this.frequency(freq);
		this.size(size);
	}

	public DataGeneration sourceOne() {
		return fSourceOne;
	}

	public DataGeneration sourceTwo() {
		return fSourceTwo;
	}

	public void sourceOne(DataGeneration dg) {
		fSourceOne = dg;
	}

	public void sourceTwo(DataGeneration dg) {
		fSourceTwo = dg;
	}

	public int frequency() {
		return fFrequency;
	}

	public int size() {
		return fSize;
	}

	public void size(int i) {
		fSize = i;
	}

	public void frequency(int i) {
		fFrequency = i;
	}

	/**
	 * Created on the first random call and kept, so changing size afterwards does not change the
	 * die.
	 */
	private MultiSidedDie die() {
		if (fDie == null) {
			fDie = new MultiSidedDie(this.size());
		}
		return fDie;
	}

	private boolean isRandom() {
		if (this.frequency() != -1) {
			return true;
		} else {
			return false;
		}
	}

	private Object nextRandom() {
		int n = this.die().roll();
		if (n <= this.frequency()) {
			Object o = this.sourceOne().next();
			if (o == null) {
				return this.sourceTwo().next();
			} else {
				return o;
			}
		} else {
			return this.sourceTwo().next();
		}
	}

	private Object nextNotRandom() {
		fCount++;
		// With size 5, calls 5, 10, 15 and so on go to source one; a size of 0 makes the modulo
		// throw ArithmeticException.
		if ((fCount % this.size()) == 0) {
			Object o = this.sourceOne().next();
			if (o == null) {
				return this.sourceTwo().next();
			} else {
				return o;
			}
		} else {
			return this.sourceTwo().next();
		}

	}

	public Object next() {
		if (this.isRandom()) {
			return this.nextRandom();
		} else {
			return this.nextNotRandom();
		}
	}
}
