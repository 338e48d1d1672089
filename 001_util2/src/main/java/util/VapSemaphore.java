package util;

/*
 *
 * A class for semaphore management.
 *
 * Instances Variables
 *
 * count <Integer> The number of active "notifies".
 *
 */

public final class VapSemaphore {
  /**
   * A negative count is the number of threads blocked in waitSemaphore.
   */
  private int count = 0; // Initial wait suspends this process.

/*
 *
 * Create a new VapSemaphore with a count of 0.
 *
 */

public VapSemaphore() {
  count = 0;
}

/*
 *
 * Create a new VapSemaphore with the given integer.
 *
 */

public VapSemaphore(int anInteger) {
  count = anInteger;
}

/*
 *
 * Returns true if the receiver has waiters.
 *
 */

public boolean hasWaiters() {
  if (count < 0) {return true;}
  return false;
}

/*
 *
 * Returns true if the receiver's count is zero; otherwise false.
 *
 */

public boolean isZero() {
  if (count == 0) {return true;}
  return false;
}

/*
 *
 * Returns a mutual exclusion semaphore, created with a count of 1.
 *
 */

public static VapSemaphore mutex() {
  return new VapSemaphore(1);
}

/*
 *
 * Wake up all waiting processes.
 *
 */

public synchronized void notifyAllWaiters() {
  // Wakes every waiter but leaves count unchanged.
  notifyAll();
}

/*
 *
 * Notify a waiting process.
 *
 */

public synchronized void notifySemaphore() {
  count++;
  // A count still at or below zero after the increment means a thread was waiting, so one is
  // woken.
  if (count <= 0) {notify();}
}

/*
 *
 * Return a String representation of the receiver.
 *
 */

public synchronized String toString() {
  StringBuffer buf = new StringBuffer();

  buf.append(ClassShortName.name(this));
  buf.append("(");
  buf.append(count);
  buf.append(")");
  return buf.toString();
}

/*
 *
 * Wait on receiver's semaphore.
 *
 */

public synchronized void waitSemaphore() {
  // Blocks only when this decrement takes count below zero; mutex() starts at 1, so the first
  // caller passes.
  count--;
  if (count < 0) {
    try {
       wait();
    } catch (InterruptedException e) {}
  }
}
}
