/*
 * Supplies data-generation values by passing each next() call to a replaceable NextRowFunction and
 * returning its value().
 */
package util2;

import randomdata.DataGeneration;

public class AltRowGenerator implements DataGeneration {

	private NextRowFunction fNextRow;

	public AltRowGenerator(NextRowFunction one) {
		nextRowFunction(one);
	}

	public void nextRowFunction(NextRowFunction one) {
		fNextRow = one;
	}

	public NextRowFunction nextRowFunction() {
		return fNextRow;
	}

	public Object next() {
		return nextRowFunction().value();
	}


}
