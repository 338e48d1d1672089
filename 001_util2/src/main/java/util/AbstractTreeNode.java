package util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Base tree node. The default iterator is pre-order and starts with this node, so size, asList,
 * leaves, select, collect and conform all include this node.
 */
public abstract class AbstractTreeNode implements Treelike, Serializable, Cloneable {
/**
 * Add a node to the children of this object.
 */
public void addChild(Treelike aNode) {
	basicAddChild(aNode);
}
/**
 * Return this tree as a verbose string.
 */
public String asFullTreeString() {
	StringBuffer aBuffer = new StringBuffer();
	printFullTreeOn(aBuffer);
	return aBuffer.toString();
}
/**
 * Return this node and all decendants as a List.
 */
public List asList() {
	return collectIntoList(iterator());
}
/**
 * Return this tree as a string.
 */
public String asTreeString() {
	StringBuffer aBuffer = new StringBuffer();
	printTreeOn(aBuffer);
	return aBuffer.toString();
}
/**
 * Return this node and all decendants as a Vector.
 */
public Vector asVector() {
	return collectIntoVector(iterator());
}
/**
 * Add a node to the children of this object. This is the method that other
 * add child methods build off to allow moving the add operation to different
 * methods to automatically hook nodes to it's children as needed, yet linking
 * to the parent only when the accessor methods are invoked.
 */
public void basicAddChild(Treelike aNode) {
	children().add(aNode);
}
public void basicAddChildren(Vector aVector) {
	Enumeration e = aVector.elements();

	while (e.hasMoreElements()) {
		// Every element must be a TreeNode, or the cast throws ClassCastException.
		basicAddChild((TreeNode)e.nextElement());
	}
}
/**
 * Return a breadth first iterator on this tree.
 */
public Iterator breadthFirstIterator() {
	return new BreadthFirstTreeIterator(this);
}
/**
 * Return this node's children.
 */
public abstract List children();
/**
 * Set this node's children.
 */
public abstract void children(List aVector);
/**
 * Return an iterator onto this node's children.
 */
public Iterator childrenIterator() {
	return children().iterator();
}
/**
 * Return a Collection of the result applying aFunction onto specific objects.
 */
public List collect(Function aFunction) {
	List aList = new ArrayList();
	Iterator it = iterator();

	while (it.hasNext()) {
		aList.add(aFunction.value(it.next()));
	}
	return aList;
}
/**
 * Collect the iterator's objects into aList and return aList. aList cannot be null.
 */
public List collectInto(Iterator e, List aList) {
	// Elements go after whatever aList already holds, and the iterator is left exhausted.
	while (e.hasNext()) {
		aList.add(e.next());
	}
	return aList;
}
/**
 * Return an List of objects the iterator iterates over.
 */
public List collectIntoList(Iterator it) {
	return collectInto(it, new ArrayList());
}
/**
 * Return a Vector of objects the iterator iterates over.
 */
public Vector collectIntoVector(Iterator it) {
	Vector aVector = new Vector();

	while (it.hasNext()) {
		aVector.addElement(it.next());
	}
	return aVector;
}
/**
 * Return true if all collection elements conform to theBlock.
 * @param	aFunction	The boolean returning function to test each element with.
 * @return True if all elements conform to theBlock.
 */
public boolean conform(BooleanFunction aFunction) {
	Iterator it = iterator();

	while (it.hasNext()) {
		// Stops at the first element that fails the test.
		if (!aFunction.value(it.next())) {return false;}
	}
	return true;
}
/**
 * Return a list of all decendants, children, and their children...
 */
public List decendants() {
	Iterator it = iterator();
	TreeNode each;
	List aList = new ArrayList();

	while (it.hasNext()) {
		each = (TreeNode)it.next();
		// Identity, not equals, keeps only this node out of the result.
		if (each != this) {aList.add(each);}
	}
	return aList;
}
private String getNewLine() {
	// Uses the platform line separator, so printed trees differ between operating systems.
	return System.getProperties().getProperty("line.separator");
}
/**
 * Return true if this node has at least one child.
 * @return True if this node has at least one child.
 */
public boolean hasChildren() {
	return !children().isEmpty();
}
/**
 * A node with exactly one child is neither a leaf nor a branch.
 */
public boolean isBranch() {
	if (isLeaf()) {return false;}
	if (children().size() > 1) {return true;}
	return false;
}
/**
 * Return true if this aNode is the same as this
 * or causes a recursive loop in an iterator.
 */
public boolean isCyclicReference(TreeNode aNode) {
	Iterator it;
	TreeNode each;

	// The search continues through all descendants depth first, so this is true when aNode is
	// anywhere below this node.
	if (this == aNode) {return true;}
	it = children().iterator();
	while (it.hasNext()) {
		each = (TreeNode)it.next();
		if (each == aNode) {return true;}
		if (each.isCyclicReference(aNode)) {return true;}
	}
	return false;
}
/**
 * Returns true if this is a leaf.
 * @return True if this is leaf node. Has no children.
 */
public boolean isLeaf() {
	return !hasChildren();
}
public Iterator iterator() {
	return preOrderIterator();
}
/**
 * Return the number of leaf nodes in this tree.
 */
public int leafCount() {
	int i = 0;
	Iterator it;

	// A leaf counts itself, so a single node tree has a leaf count of 1.
	if (isLeaf()) {return 1;}
	it = childrenIterator();
	while (it.hasNext()) {
		i += ((AbstractTreeNode)it.next()).leafCount();
	}
	return i;
}
/**
 * Return a List of all nodes in this tree that do not have children.
 * @return	A List of all nodes that do not have children.
 */
public List leaves() {
	Iterator it = iterator();
	AbstractTreeNode each;
	List aList = new ArrayList();

	while (it.hasNext()) {
		each = (AbstractTreeNode)it.next();
		if (each.isLeaf()) {aList.add(each);}
	}
	return aList;
}
/**
 * Return the maximum number of characters to print out in a complete tree print operation.
 * This is checked in the printPartialTree method and prints an etcString if it reaches
 * its max.
 * Overide for different classes.
 * @return	The maximum number of characters to print out.
 * @see	printPartialTreeOn
 */
public int maxPrint() {
	// Measured in characters of the buffer; printChildrenOn and printPartialTreeOn apply it in
	// different ways.
	return 1000;
}
/**
 * Return the character used when printing tree representations in the printPrefixOn method.
 * @return	The character to print when indenting in subtrees.
 */
public char nestingIndicator() {
	return '.';
}
/**
 * Return an post order iterator on this tree.
 */
public Iterator postOrderIterator() {
	return new PostOrderTreeIterator(this);
}
/**
 * Return an pre order iterator on this tree.
 */
public Iterator preOrderIterator() {
	return new PreOrderTreeIterator(this);
}
/**
 * Print the node's children on aBuffer.
 */
public void printChildrenOn(StringBuffer aBuffer) {
	Iterator it = childrenIterator();
	AbstractTreeNode aNode;
	while (it.hasNext()) {
		// This limit applies to the buffer's total length, not to what this call added. The check
		// runs before each child, so one child's subtree can run past it.
		if (aBuffer.length() > maxPrint()) {
			printEtcOn(aBuffer);
			return;
		}
		aBuffer.append(getNewLine());
		aNode = (AbstractTreeNode)it.next();
		aNode.printTreeOn(aBuffer);
		aBuffer.append(" ");
	}
}
/**
 * Print part of the node's description on aBuffer.
 */
public void printDetailOn(StringBuffer aBuffer) {
}
/**
 * Print "...etc..." on aBuffer.
 */
public void printEtcOn(StringBuffer aBuffer) {
	aBuffer.append("...etc...");
}
/**
 * Print the full Tree as a string onto aBuffer.
 */
public void printFullTreeOn(StringBuffer aBuffer) {
	printFullTreeOn(aBuffer, new StSet());
}
/**
 * Print every node of the tree onto aBuffer, using aSet to guard against recursive loops.
 */
public void printFullTreeOn(StringBuffer aBuffer, StSet aSet) {
	Iterator it = iterator();

	while (it.hasNext()) {
		printTreeNodeOn((AbstractTreeNode)it.next(), aBuffer, aSet);
	}
}
/**
 * Print this node as a string.
 */
public void printOn(StringBuffer aBuffer) {
	aBuffer.append(ClassShortName.name(this));
	aBuffer.append("(");
	printDetailOn(aBuffer);
	aBuffer.append(")");
}
/**
 * Print the Tree as a string onto aBuffer, limited to maxPrint characters.
 */
public void printPartialTreeOn(StringBuffer aBuffer) {
	printPartialTreeOn(aBuffer, new StSet());
}
/**
 * Protect from recursive loop.
 * This method checks each iteration and aborts once more than maxPrint characters have been added.
 */
public void printPartialTreeOn(StringBuffer aBuffer, StSet aSet) {
	Iterator it = iterator();
	// Unlike printChildrenOn, the limit is measured from the buffer's length at entry. Each check
	// comes before a node is printed, so the output can exceed max by one node.
	int max = aBuffer.length() + maxPrint();

	while (it.hasNext()) {
		if (aBuffer.length() > max) {
			printEtcOn(aBuffer);
			return;
		}
		printTreeNodeOn((AbstractTreeNode) it.next(), aBuffer, aSet);
	}
}
public void printPrefixOn(StringBuffer aBuffer) {
}
/**
 * Print a string indicating we have hit a recursive reference on aBuffer.
 */
public void printRecursionMessageOn(StringBuffer aBuffer) {
	aBuffer.append("... recursive reference to ");
	aBuffer.append(ClassShortName.name(this));
	aBuffer.append(" ...");
}
public void printSuffixOn(StringBuffer aBuffer) {
}
public void printTreeNodeOn(AbstractTreeNode aNode, StringBuffer aBuffer, StSet aSet) {
	if (recursiveAccessCheck(aSet)) {
		printRecursionMessageOn(aBuffer);
		return;
	}
	aBuffer.append(getNewLine());
	aNode.printPrefixOn(aBuffer);
	aNode.printOn(aBuffer);
	aNode.printSuffixOn(aBuffer);
	recursiveAccessClear(aSet);
}
public void printTreeNodeOn(TreeNode aNode, StringBuffer aBuffer, StSet aSet) {
	if (recursiveAccessCheck(aSet)) {
		printRecursionMessageOn(aBuffer);
		return;
	}
	aBuffer.append(getNewLine());
	aNode.printPrefixOn(aBuffer);
	aNode.printOn(aBuffer);
	aNode.printSuffixOn(aBuffer);
	recursiveAccessClear(aSet);
}
/**
 * Print this node and its children as a string.
 */
public void printTreeOn(StringBuffer aBuffer) {
	printTreeOn(aBuffer, new StSet());
}
/**
 * StSet aSet protects from recursive loop.
 * printTreeOn will return to parent on recursive reference.
 */
public void printTreeOn(StringBuffer aBuffer, StSet aSet) {
	// When this node is already in aSet, only the recursion message is printed and its children
	// are skipped.
	if (recursiveAccessCheck(aSet)) {
		printRecursionMessageOn(aBuffer);
		return;
	}
	printPrefixOn(aBuffer);
	printOn(aBuffer);
	printChildrenOn(aBuffer);
	printSuffixOn(aBuffer);
	recursiveAccessClear(aSet);
}
/**
 * Return true if this has been accessed before.
 * This prevents recursive references caus infinite recurse.
 */
public boolean recursiveAccessCheck(StSet aSet) {
	if (aSet.includes(this)) {
		return true;
	} else {
		return false;
	}
}
/**
 * This node should be accessable to other's.
 */
public AbstractTreeNode recursiveAccessClear(StSet aSet) {
	aSet.remove(this);
	return this;
}
/**
 * Remove a node from the children of this object.
 */
public Treelike removeChild(Treelike aNode) {
	children().remove(aNode);
	return aNode;
}
/**
 * Return a Collection of the result selecting from specific objects that match aFunction.
 */
public List select(BooleanFunction aFunction) {
	List aList = new ArrayList();
	Iterator it = iterator();

	while (it.hasNext()) {
		Object each = it.next();

		if (aFunction.value(each)) {aList.add(each);}
	}
	return aList;
}
/**
 * Return total number of nodes in this tree plus it's decendants.
 */
public int size() {
	// Walks the whole tree, so the cost grows with the node count.
	int i = 0;
	Iterator it = iterator();

	while (it.hasNext()) {
		i++;
		it.next();
	}
	return i;
}
@Override
public synchronized String toString() {
	StringBuffer aBuffer = new StringBuffer();
	printOn(aBuffer);
	return aBuffer.toString();
}
}
