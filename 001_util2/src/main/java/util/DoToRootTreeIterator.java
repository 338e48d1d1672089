package util;

/**
 * Yields the start node, then each parent up to the root.
 */
public class DoToRootTreeIterator extends AbstractDoToRootTreeIterator {
public DoToRootTreeIterator(Object aNode) {
	super(aNode);
}
public Object parent(Object aNode) {
	return ((DoubleLinkTreelike)aNode).parent();
}
}
