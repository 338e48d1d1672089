package util;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Stack;

/**
 * Yields each node after its children, left to right.
 */
public class PostOrderTreeIterator implements Iterator {
	private Stack nodes = new Stack();
	private Stack childIterators = new Stack();
public PostOrderTreeIterator(Object aRoot) {
	super();
	push(aRoot);
}
private void push(Object aNode) {
	nodes.push(aNode);
	childIterators.push(((Treelike)aNode).children().iterator());
}
public boolean hasNext() {
	return !nodes.isEmpty();
}
public Object next() {
	if (nodes.isEmpty()) {throw new NoSuchElementException("PostOrderTreeIterator");}
	// Descend through the first unvisited child until a node has none left.
	while (((Iterator)childIterators.peek()).hasNext()) {
		push(((Iterator)childIterators.peek()).next());
	}
	childIterators.pop();
	return nodes.pop();
}
public void remove() {
	throw new UnsupportedOperationException("PostOrderTreeIterator");
}
}
