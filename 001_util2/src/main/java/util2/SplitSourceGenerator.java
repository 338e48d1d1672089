package util2;

import randomdata.DataGeneration;
import randomdata.MultiSidedDie;

/**
 * Maintains a ratio of inputs from two sources.
 * <p>
 * Any number of generators can be daisy chained for more than two way splits. Daisy chaining means pass an instance of
 * SplitSourceGenerator to a another instance of SplitSourceGenerator as either the first or second of the two sources.
 * Source one frequency in the declared name space. Source two frequency is the sum of the remaining name space.
 */
public class SplitSourceGenerator implements DataGeneration {
	/**
	 * Source one may itself be a SplitSourceGenerator, which gives splits of more than two ways.
	 */
	private DataGeneration fSourceOne;
	private DataGeneration fSourceTwo;
	private int fFrequency;
	private int fSize;
	private MultiSidedDie fDie;
	
	/**
	 * Metered with two sources with specified source frequencies in the size name space. <br>
	 * Frequency is declared for whichever generator that is to the left of the order in the constructor. 
	 */
	public SplitSourceGenerator(DataGeneration dg1, DataGeneration dg2, int freq, int size) {
		// The frequency belongs to dg1.
		sourceOne(dg1);
		sourceTwo(dg2);
		frequency(freq);
		size(size);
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
	/**
	 * @return int
	 * Get available ranged number on source one.
	 */
	public int frequency() {
		return fFrequency;
	}

	public int size() {
		return fSize;
	}
	/**
	 * @param i int
	 * Set the size of source one and two as a whole.
	 */
	public void size(int i) {
		fSize = i;
	}
	/**
	 * @param i int
	 * Number of ranged integers available for source one.
	 */
	public void frequency(int i) {
		fFrequency = i;
	}
	private MultiSidedDie die() {
		if (fDie == null) {
			// Sized once on first use; a later size() change does not resize the die.
			fDie = new MultiSidedDie(size());
		}
		return fDie;
	}
	/**
	 * @see randomdata.DataGeneration#next()
	 */
	public Object next() {
		int n = die().roll();
		// With a die numbered from 1, frequency 3 and size 10 send 3 rolls in 10 to source one; a
		// frequency at or above size sends every roll there.
		if (n <= frequency()) {
			return sourceOne().next();
		} else {
			return sourceTwo().next();
		}
	}
}
