/*
 * Walks a tree level by level. It returns the starting node first. Each time the current level
 * runs out, it builds the next level from the children of every node on that level, in order,
 * using the subclass's children method.
 */
package util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public abstract class AbstractBreadthFirstTreeIterator implements Iterator {
	private List nodes = new ArrayList();
	private Iterator it;
public AbstractBreadthFirstTreeIterator(Object aNode) {
	super();
	nodes.add(aNode);
	it = nodes.iterator();
}
public abstract Iterator children(Object aNode);
/**
 * Replace the current level with all children of its nodes.
 */
private void extendIterator() {
	Iterator nodeIt;
	Iterator childIt;
	Object aNode;
	List aList = new ArrayList();

	nodeIt = nodes.iterator();
	while (nodeIt.hasNext()) {
		aNode = nodeIt.next();
		childIt = children(aNode);
		while (childIt.hasNext()) {
			aList.add(childIt.next());
		}
	}
	// Once its children are gathered, the finished level is dropped. If no node on it has
	// children, the new level is empty and iteration stops.
	nodes = aList;
	it = aList.iterator();
}
public boolean hasNext() {
	if (it.hasNext()) {return true;}
	// A call to hasNext alone can move the iterator down to the next level.
	extendIterator();
	return it.hasNext();
}
public Object next() {
	if (it.hasNext()) {return it.next();}
	extendIterator();
	if (it.hasNext()) {return it.next();}
	throw new NoSuchElementException("BreadthFirstTreeIterator");
}
public void remove() {
	throw new UnsupportedOperationException("BreadthFirstTreeIterator");
}
}
