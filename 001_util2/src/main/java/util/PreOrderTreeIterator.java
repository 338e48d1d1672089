package util;

import java.util.List;

/**
 * Yields each node before its children, left to right.
 */
public class PreOrderTreeIterator extends AbstractPreOrderTreeIterator {
public PreOrderTreeIterator(Object aRoot) {
	super(aRoot);
}
public List children(Object aNode) {
	return ((Treelike)aNode).children();
}
}
