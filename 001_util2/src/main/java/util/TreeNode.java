package util;

import java.util.ArrayList;
import java.util.List;

/*
 *
 * A TreeNode has a list of children and a single parent.
 *
 */

public class TreeNode extends AbstractDoubleLinkTreeNode {
  private static final long serialVersionUID = 1L;

  private List childrenIvar;
  private DoubleLinkTreelike parentIvar;

/**
 * Returns the field as stored, so it is null until children() or children(List) sets it.
 */
public List basicChildren() {
  return childrenIvar;
}

/*
 *
 * Returns the children of the receiver, creating an empty
 * list on first access.
 *
 */

public List children() {
  if (childrenIvar == null) {childrenIvar = new ArrayList();}
  return childrenIvar;
}

/*
 *
 * Sets the children of the receiver.
 *
 */

public void children(List aList) {
  // The given list is stored as is; null makes the next children() call create an empty list.
  childrenIvar = aList;
}

/*
 *
 * Return the parent of the receiver.
 *
 */

public DoubleLinkTreelike parent() {
  return parentIvar;
}

/*
 *
 * Set the parent of the receiver.
 *
 */

public void parent(DoubleLinkTreelike aNode) {
  parentIvar = aNode;
}
}
