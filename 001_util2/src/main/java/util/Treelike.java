package util;

import java.util.List;

/*
 *
 * Defines the protocol for Treelike objects. Treelike objects
 * have children.
 *
 */

public interface Treelike {
  public abstract void addChild(Treelike aTreelike);
  /**
   * children(List) replaces the list that children() returns.
   */
  public abstract List children();
  public abstract void children(List aList);
}
