/*
 * Walks a tree depth first, returning each node before its descendants. A stack seeded with the
 * root drives the walk.
 */
package util;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Stack;

public abstract class AbstractPreOrderTreeIterator implements Iterator {
	private Stack stack = new Stack();
public AbstractPreOrderTreeIterator(Object aRoot) {
	super();
	stack.push(aRoot);
}
public abstract List children(Object aNode);
public boolean hasNext() {
	return !stack.isEmpty();
}
public Object next() {
	if (!stack.isEmpty()) {
		Object aPop = stack.pop();
		// Children are pushed last to first, so the first child ends up on top. For children a, b,
		// c, the order is a, then a's whole subtree, then b.
		Iterator it = new ReverseListIterator(children(aPop));
		while (it.hasNext()) {
			stack.push(it.next());
		}
		return aPop;
	} else {
		throw new NoSuchElementException("PreOrderTreeIterator");
	}
}
public void remove() {
	throw new UnsupportedOperationException("PreOrderTreeIterator");
}
}
