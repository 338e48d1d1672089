package util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractDoubleLinkTreeNode extends AbstractTreeNode implements DoubleLinkTreelike {
/**
 * Adds a child to this objects children parent pointing to it.
 */
public void addChild(AbstractDoubleLinkTreeNode aNode) {
	basicAddChild(aNode);
}
/**
 * Return this children ancestors.
 * @return A list of all this node's ancestors.
 */
public List ancestors() {
	if (!hasParent()) {return new ArrayList();}
	Iterator it = new DoToRootTreeIterator(parent());
	return collectIntoList(it);
}
/**
 * Adds a child pointing to this objects children parent.
 */
public void basicAddChild(AbstractDoubleLinkTreeNode aNode) {
	// Detaching first keeps a node in at most one children list. Re-adding to the same parent
	// moves it to the end.
	aNode.removeFromParent();
	children().add(aNode);
	aNode.parent(this);
}
/**
 * Return this nodes depth in the tree hiearchy.
 * @return The depth of the tree.
 */
public int depth() {
	int i = 0;
	DoubleLinkTreelike aNode = this;
	while (aNode != null) {
		aNode = aNode.parent();
		i++;
	}
	// Counts parent hops, so a root has depth 0 and its children depth 1.
	return i - 1;	}
/**
 * Return true if this node has a parent;
 * @return True if this node has a parent;
 */
public boolean hasParent() {
	if (parent() != null) {
		return true;
	} else {
		return false;
	}
}
/**
 * Return true if this is the root a tree.
 * @return True if this is the root of the tree.
 */
public boolean isRoot() {
	if (parent() == null) {
		return true;
	} else {
		return false;
	}
}
/**
 * Return the level in a tree.
 * @return The depth of the nodes ancestors.
 */
public int level() {
	// Unlike depth, a root is level 1 here.
	if (parent() == null) {return 1;}
	return ((AbstractDoubleLinkTreeNode)parent()).level() + 1;
}
/**
 * Return an array representing the node location (level id) in a tree,
 * ordered from the root down to this node.
 * The local id value is the index in its parent's children list.
 */
public int[] levelId() {
	int i;
	int j;
	List aList = withAncestors();
	int[] anArray;

	// A root yields a single entry, its localLevelId of 0.
	if (ancestors().size() == 0) {
		anArray = new int[1];
		anArray[0] = localLevelId();
		return anArray;
	} else {
		// withAncestors lists this node first and the root last, so the array is filled from the
		// end to read root first. For a node at index 2 under the root's child at index 1, the
		// result is [0, 1, 2].
		i = aList.size();
		anArray = new int[i];
		j = 0;
		while (j < aList.size()) {
			anArray[--i] = ((AbstractDoubleLinkTreeNode)aList.get(j)).localLevelId();
			j++;
		}
		return anArray;
	}
}
/**
 * Return the local id (index in parents children list).

 * For a tree <br>
 * -- a <br>
 * -- b <br>
 * -- c <br>
 * The local id of a is 0,  of b is 1.
 */
public int localLevelId() {
	DoubleLinkTreelike aParent = parent();
	if (aParent == null) {return 0;}
	return aParent.children().indexOf(this);
}
public abstract DoubleLinkTreelike parent();
public abstract void parent(DoubleLinkTreelike aNode);
@Override
public void printDetailOn(StringBuffer aBuffer) {
	int i;
	int[] anArray = levelId();

	i = 0;
	while (i < anArray.length) {
		aBuffer.append(anArray[i]);
		if (i != (anArray.length - 1)) {aBuffer.append(" ");}
		i++;
	}
}
@Override
public void printPrefixOn(StringBuffer aBuffer) {
	int max;
	int i;

	// A root and its children get no indicator; a node at depth 3 gets two.
	max = depth() - 1;
	i = 0;
	while (i < max) {
		aBuffer.append(nestingIndicator());
		i++;
	}
}
public DoubleLinkTreelike removeChild(DoubleLinkTreelike aNode) {
	super.removeChild(aNode);
	// Clearing the back pointer makes the removed node report itself as a root.
	aNode.parent(null);
	return aNode;
}
/**
 * Remove itself from it's parent's children list. If it already has no
 * parent then simply return.
 */
public void removeFromParent() {
	if (parent() == null) {return;}
	parent().children().remove(this);
	parent(null);
}
/**
 * Return the top of a tree containg this node.
 * @return The root of the tree this node is a part of.
 */
public DoubleLinkTreelike root() {
	if (parent() == null) {return this;}
	return parent().root();
}
/**
 * Returns an Iterator iterating up to the root from the to the
 * start (this) criteria.
 */
public Iterator toRootIterator() {
	return new DoToRootTreeIterator(this);
}
/**
 * Return an Iterator iterating up to the root from up to it's parent as the
 * start (this) criteria.
 */
public Iterator toRootMinusOneIterator() {
	return new DoToRootMinusOneTreeIterator(this);
}
/**
 * Return a Collection of this node with all it's ancestors.
 * @return	A List of this node and all it's ancestors to the root of this tree.
 */
public List withAncestors() {
	Iterator it = new DoToRootTreeIterator(this);
	return collectIntoList(it);
}
}
