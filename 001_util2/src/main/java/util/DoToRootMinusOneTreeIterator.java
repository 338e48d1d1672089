package util;

/**
 * Yields the start node, then each parent, stopping one short of the root.
 */
public class DoToRootMinusOneTreeIterator extends DoToRootTreeIterator {
public DoToRootMinusOneTreeIterator(Object aNode) {
	super(aNode);
	if (aNode != null && super.parent(aNode) == null) {currentNode = null;}
}
public Object parent(Object aNode) {
	Object aParent = super.parent(aNode);
	if (aParent == null || super.parent(aParent) == null) {return null;}
	return aParent;
}
}
