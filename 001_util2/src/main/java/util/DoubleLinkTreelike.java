package util;

/*
 *
 * Defines the protocol for Treelike objects that also know their parent.
 *
 */

public interface DoubleLinkTreelike extends Treelike {
  public abstract DoubleLinkTreelike parent();
  public abstract void parent(DoubleLinkTreelike aNode);
  public abstract DoubleLinkTreelike root();
}
