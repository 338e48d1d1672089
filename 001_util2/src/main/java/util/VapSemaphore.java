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
  /**
   * Notifies given to blocked waiters and not yet taken by them.
   */
  private int wakeups = 0;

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
  // Every blocked waiter is notified, as if notifySemaphore were called once for each.
  if (count < 0) {wakeups -= count; count = 0;}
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
  if (count <= 0) {wakeups++; notify();}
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
  // caller passes. Only a notify ends the wait: a spurious wake-up waits again, and an interrupt
  // is kept for the caller to see once the semaphore is taken.
  count--;
  if (count < 0) {
    boolean interrupted = false;
    while (wakeups == 0) {
      try {
         wait();
      } catch (InterruptedException e) {interrupted = true;}
    }
    wakeups--;
    if (interrupted) {Thread.currentThread().interrupt();}
  }
}
}
