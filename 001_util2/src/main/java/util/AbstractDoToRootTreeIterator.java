/*
 * Walks upward from a starting node through each parent, as given by the subclass's parent method.
 * It stops after returning the node whose parent is null.
 */
package util;

import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class AbstractDoToRootTreeIterator implements Iterator {
	protected Object currentNode;
public AbstractDoToRootTreeIterator(Object aNode) {
	super();
	currentNode = aNode;
}
public boolean hasNext() {
	if (currentNode != null) {
		return true;
	} else {
		return false;
	}
}
public Object next() {
	if (hasNext()) {
		Object aNode = currentNode;
		// The pointer moves up before the node is returned. So a null start yields nothing, and
		// the root is the last node returned.
		currentNode = parent(currentNode);
		return aNode;
	} else {
		throw new NoSuchElementException("DoToRootTreeIterator");
	}
}
public abstract Object parent(Object aNode);
public void remove() {
	throw new UnsupportedOperationException("DoToRootTreeIterator");
}
}
