/*
 * Turns a pair of sources, given as arrays, lists or iterators, into one iterator of computed
 * values. Each constructor wraps both sources in a MultiIterator and keeps the function, and next
 * applies that function to the pair it receives.
 */
package util;

import java.util.Iterator;
import java.util.List;

/*
 *
 * This Iterator walks two sources in parallel and returns, for each
 * pair of elements, the value of a TwoValuedFunction applied to them.
 *
 */

public class WithIterator implements Iterator {
  private Iterator e;
  private TwoValuedFunction function;

public WithIterator(Object[] anArray, Object[] anArray2, TwoValuedFunction aFunction) {
  super();

  e = new MultiIterator(anArray, anArray2);
  function = aFunction;
}

public WithIterator(Object[] anArray, List aList, TwoValuedFunction aFunction) {
  super();

  e = new MultiIterator(anArray, aList);
  function = aFunction;
}

public WithIterator(Iterator e1, Iterator e2, TwoValuedFunction aFunction) {
  super();

  e = new MultiIterator(e1, e2);
  function = aFunction;
}

public WithIterator(List aList, Object[] anArray2, TwoValuedFunction aFunction) {
  super();

  e = new MultiIterator(aList, anArray2);
  function = aFunction;
}

public WithIterator(List aList1, List aList2, TwoValuedFunction aFunction) {
  super();

  e = new MultiIterator(aList1, aList2);
  function = aFunction;
}

public boolean hasNext() {
  return e.hasNext();
}

/**
 * Each element of the wrapped iterator is cast to an array, and its first two slots are passed to
 * the function, whose result is returned; remove is not supported.
 */
public Object next() {
  Object[] each = (Object[])e.next();
  return function.value(each[0], each[1]);
}

public void remove() {
  throw new UnsupportedOperationException("WithIterator");
}
}
