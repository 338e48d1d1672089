/*
 * Wraps another generator and draws from it again for as long as it returns an empty string, so
 * next() only returns non-empty strings; results must be Strings to pass the cast.
 */
package util2;

import randomdata.DataGeneration;

public class NonEmptyStringGenerator implements DataGeneration {
	private DataGeneration fGenerator;

	public NonEmptyStringGenerator(DataGeneration aDG) {
		generator(aDG);
	}

	public DataGeneration generator() {
		return fGenerator;
	}

	public void generator(DataGeneration aDG) {
		fGenerator = aDG;
	}
	/**
	 * @see randomdata.DataGeneration#next()
	 */
	public Object next() {
		String s = (String)generator().next();
		while (s.length() == 0)
			s = (String)generator().next();
		return s;
	}
}
