/*
 * Exercises TreeNode through a small labelled subclass. It covers the traversal orders, ancestry
 * queries, collect and select, tree printing and detaching. It then covers the ApplyIterator,
 * WithIterator and MultiIterator helpers, and VapSemaphore blocking one thread until another
 * notifies it.
 */
package util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

/**
 * TreeNode and its iterators, the helper iterators and the semaphore.
 */
public class TreesAndIteratorsTest {

	/**
	 * Its toString is the label, so walk() spells out the visiting order; children are added in
	 * argument order.
	 */
	static class Node extends TreeNode {
		private static final long serialVersionUID = 1L;
		final String label;

		Node(String aLabel, Node... kids) {
			label = aLabel;
			for (Node each : kids) {addChild(each);}
		}

		public String toString() {
			return label;
		}
	}

	/**
	 * Concatenates the toString of every element the iterator yields.
	 */
	private static String walk(Iterator it) {
		StringBuilder b = new StringBuilder();
		while (it.hasNext()) {b.append(it.next());}
		return b.toString();
	}

	@Test
	public void treeNodesIterateInEveryOrderAndKnowTheirPlace() {
		Node a1 = new Node("1");
		Node a2 = new Node("2");
		Node a = new Node("a", a1, a2);
		Node b = new Node("b");
		// Tree shape: r has children a and b; a has children 1 and 2.
		Node r = new Node("r", a, b);
		// Pre-order gives ra12b, post-order 12abr and breadth-first rab12. toRootIterator climbs
		// from the node up to and including the root. toRootMinusOneIterator stops just below the
		// root, so from the root it yields nothing.
		assertEquals("ra12b", walk(r.iterator()));
		assertEquals("12abr", walk(r.postOrderIterator()));
		assertEquals("rab12", walk(r.breadthFirstIterator()));
		assertEquals("2ar", walk(a2.toRootIterator()));
		assertEquals("2a", walk(a2.toRootMinusOneIterator()));
		assertEquals("a", walk(a.toRootMinusOneIterator()));
		assertEquals("", walk(r.toRootMinusOneIterator()));
		assertEquals(Arrays.asList(a, r), a2.ancestors());
		assertEquals(2, a2.depth());
		assertSame(r, a2.root());
		// Path of child indexes from the root: 0 for r, then a is r's child 0, then a2 is a's
		// child 1; the printed tree uses the same ids.
		assertArrayEquals(new int[] {0, 0, 1}, a2.levelId());
		assertEquals(5, r.size());
		assertEquals(Arrays.asList(a1, a2, b), r.leaves());
		// collect maps a's subtree in pre-order, with a itself first; subList(1, 3) skips a's
		// mapped "x" and leaves its two children.
		assertEquals(Arrays.asList("1", "2"), a.collect(new Function() {
			public Object value(Object o) {
				return o.toString().equals("a") ? "x" : o.toString();
			}
		}).subList(1, 3));
		assertEquals(Arrays.asList(b), r.select(new BooleanFunction() {
			public boolean value(Object o) {
				return o.toString().equals("b");
			}
		}));
		String printed = r.asTreeString();
		assertTrue(printed, printed.startsWith("Node(0)"));
		assertTrue(printed, printed.contains(".Node(0 0 1)"));
		// Detaching b makes it a root and drops it from r's traversal.
		b.removeFromParent();
		assertTrue(b.isRoot());
		assertEquals("ra12", walk(r.iterator()));
	}

	@Test
	public void helperIteratorsWalkTheirSources() {
		final List<Object> applied = new ArrayList<Object>();
		// ApplyIterator yields each element and also calls the function on it as it passes.
		ApplyIterator apply = new ApplyIterator(new Object[] {1, 2}, new VoidFunction() {
			public void value(Object o) {
				applied.add(o);
			}
		});
		assertEquals("12", walk(apply));
		assertEquals(Arrays.asList(1, 2), applied);
		// Pairs elements by position: 1+10=11 and 2+20=22. Iteration stops with the shorter
		// source, so 3 is never used.
		WithIterator sums = new WithIterator(new Object[] {1, 2, 3}, Arrays.asList((Object) 10, 20), new TwoValuedFunction() {
			public Object value(Object x, Object y) {
				return (Integer) x + (Integer) y;
			}
		});
		assertEquals("1122", walk(sums));
		// Each next() returns an array holding one element from each iterator, in argument order.
		MultiIterator pairs = new MultiIterator(Arrays.asList("a", "b").iterator(), Arrays.asList("x", "y").iterator());
		assertArrayEquals(new Object[] {"a", "x"}, (Object[]) pairs.next());
		assertArrayEquals(new Object[] {"b", "y"}, (Object[]) pairs.next());
		assertFalse(pairs.hasNext());
	}

	@Test
	public void semaphoreBlocksUntilNotified() throws InterruptedException {
		final VapSemaphore s = new VapSemaphore();
		final List<String> done = new ArrayList<String>();
		Thread waiter = new Thread() {
			public void run() {
				s.waitSemaphore();
				done.add("woke");
			}
		};
		waiter.start();
		// Polls until the waiter is actually blocked, so the empty list proves the wait has not
		// returned before notify.
		while (!s.hasWaiters()) {Thread.sleep(5);}
		assertTrue(done.isEmpty());
		s.notifySemaphore();
		waiter.join(5000);
		assertEquals(Arrays.asList("woke"), done);
		// The waiter consumed the single notify, bringing the count back to zero.
		assertTrue(s.isZero());

		final Thread interrupted = new Thread() {
			public void run() {
				s.waitSemaphore();
				done.add(isInterrupted() ? "interrupted and woke" : "woke");
			}
		};
		interrupted.start();
		while (!s.hasWaiters()) {Thread.sleep(5);}
		// An interrupt does not release the wait: after 200 ms nothing new is recorded. The thread
		// wakes only on notify and then still sees its interrupt flag set.
		interrupted.interrupt();
		interrupted.join(200);
		assertEquals(1, done.size());
		s.notifySemaphore();
		interrupted.join(5000);
		assertEquals(Arrays.asList("woke", "interrupted and woke"), done);
		// A mutex starts with one permit, so the first wait passes at once and leaves the count at
		// 0.
		VapSemaphore mutex = VapSemaphore.mutex();
		mutex.waitSemaphore();
		assertEquals("VapSemaphore(0)", mutex.toString());
	}
}
