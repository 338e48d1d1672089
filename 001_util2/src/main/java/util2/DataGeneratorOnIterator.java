/*
 * Adapts an Iterator to DataGeneration: next hands out the iterator's elements in order and
 * returns null once it is exhausted.
 */
package util2;

import java.util.Iterator;

import randomdata.DataGeneration;

public class DataGeneratorOnIterator implements DataGeneration {
	private Iterator fIterator;

	public DataGeneratorOnIterator(Iterator it) {
		this.iterator(it);
	}

	public Iterator iterator() {
		return fIterator;
	}

	public void iterator(Iterator it) {
		fIterator = it;
	}

	public Object next() {
		if (this.iterator().hasNext()) {
			return this.iterator().next();
		} else {
			return null;
		}
	}
}
