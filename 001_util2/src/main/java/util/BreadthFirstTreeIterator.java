package util;

import java.util.Iterator;

/**
 * Yields the tree level by level.
 */
public class BreadthFirstTreeIterator extends AbstractBreadthFirstTreeIterator {
public BreadthFirstTreeIterator(Object aNode) {
	super(aNode);
}
public Iterator children(Object aNode) {
	return ((Treelike)aNode).children().iterator();
}
}
