package util;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/*
 *
 * Steps several sources together. Each next() answers a new Object[]
 * with one element of each source, while every source has a next.
 *
 */

public class MultiIterator implements Iterator {
  private Iterator[] sources;

public MultiIterator(Object[] anArray, Object[] anArray2) {
  this(Arrays.asList(anArray), Arrays.asList(anArray2));
}

public MultiIterator(Object[] anArray, List aList) {
  this(Arrays.asList(anArray), aList);
}

public MultiIterator(List aList, Object[] anArray) {
  this(aList, Arrays.asList(anArray));
}

public MultiIterator(List aList1, List aList2) {
  this(aList1.iterator(), aList2.iterator());
}

public MultiIterator(Iterator e1, Iterator e2) {
  super();
  sources = new Iterator[] {e1, e2};
}

public boolean hasNext() {
  for (int i = 0; i < sources.length; i++) {
    if (!sources[i].hasNext()) {return false;}
  }
  return true;
}

public Object next() {
  Object[] each = new Object[sources.length];

  for (int i = 0; i < sources.length; i++) {each[i] = sources[i].next();}
  return each;
}

public void remove() {
  throw new UnsupportedOperationException("MultiIterator");
}
}
