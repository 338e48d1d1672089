package util2;

import randomdata.AbstractDataGenerator;
import randomdata.DataGeneration;
import randomdata.MonotonicSeriesGenerator;
import randomdata.RandomTextGenerator;

/**
 * Each string is 23 characters: textSize random characters followed by a counter filling the
 * remaining width.
 */
public class PseudoUUIDGenerator extends AbstractDataGenerator {
	private DataGeneration fUpper;
	private DataGeneration fLower;
	private int fTextSize;
	private long fStart;
	private boolean f;
	public PseudoUUIDGenerator() {
		// 23 means the whole string is random and no counter is appended.
		fTextSize = 23;
		fStart = 0;
	}
	public void start(long n) {
		fStart = n;
	}
	private long start() {
		return fStart;
	}
	/**
	 * @return DataGeneration
	 * generates random strings of the size declared with textSize.
	 */
	private DataGeneration upperHalf() {
		if (fUpper == null) {
			RandomTextGenerator aDG = new RandomTextGenerator();
			aDG.maxWordSize(textSize());
			aDG.alphabet("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz");
			// Exact size keeps every prefix at textSize characters.
			aDG.makeExactSize();
			fUpper = aDG;
		}
		return fUpper;
	}
	/**
	 * @return DataGeneration
	 * Generates zero padded numbers in forward sequence.
	 * Default seed is zero.
	 */
	private DataGeneration lowerHalf() {
		if (fLower == null) {
			MonotonicSeriesGenerator aDG = new MonotonicSeriesGenerator();
			// Start is read only when this generator is created, so start() after the first next()
			// has no effect.
			aDG.start(start());
			aDG.interval(1);
			aDG.asStrings();
			// textSize 15 leaves an 8-character counter.
			aDG.width(23 - textSize());
			fLower = aDG;
		}
		return fLower;
	}
	/**
	 * @param i integer
	 * Sets the prefix length of the strings
	 * Valid value must not be negative and not more than 23
	 */
	public void textSize(int i) {
		// Out-of-range values fall back to 23, not to the nearest bound.
		if (i > 23) {
			fTextSize = 23;
		} else if (i < 0) {
			fTextSize = 23;
		} else {
			fTextSize = i;
		}
	}
	/**
	 * @return int
	 * Gets the number of characters in each string to be unique.
	 */
	private int textSize() {
		return fTextSize;
	}
	/**
	 * @see randomdata.DataGeneration#next()
	 */
	public Object next() {
		StringBuilder b = new StringBuilder();
		// Each half is skipped at its bound (text size 0 or 23) so the length stays 23.
		if (textSize() > 0) {
			b.append(upperHalf().next());
		}
		if (textSize() < 23) {
			b.append(lowerHalf().next());
		}
		return b.toString();
	}
}
