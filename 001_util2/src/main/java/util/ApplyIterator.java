/*
 * Wraps an array, a list or an iterator. As next hands out each element, it passes that element to
 * a VoidFunction and returns it.
 */
package util;

import java.util.Iterator;
import java.util.List;

/**
 * Iterator that applies a function to each element as it is returned.
 */

public class ApplyIterator implements Iterator {
	 private Iterator e;
	 private VoidFunction function;
public ApplyIterator(Object[] anArray, VoidFunction aFunction) {
	super();
	e = new ArrayIterator(anArray);
	function = aFunction;
}
public ApplyIterator(Iterator anIterator, VoidFunction aFunction) {
	super();
	e = anIterator;
	function = aFunction;
}
public ApplyIterator(List aList, VoidFunction aFunction) {
	super();
	e = aList.iterator();
	function = aFunction;
}
public boolean hasNext() {
	return e.hasNext();
}
public Object next() {
	// The function runs only for elements actually taken by next; hasNext never calls it. If the
	// inner next throws, the function is skipped.
	Object each = e.next();
	function.value(each);
	return each;
}
public void remove() {
	throw new UnsupportedOperationException("ApplyIterator");
}
}
