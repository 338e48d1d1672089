/*
 * Exercises the random-data generators: a RowGenerator that builds one row from per-column
 * sources, generators that mix two sources by a frequency, and ListShuffle. Each test draws values
 * through next() and checks the shape of the output rather than exact random values. Exact values
 * are checked only where a constant source or a frequency of all or nothing fixes the result.
 */
package randomdata;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

import util2.AltRowGenerator;
import util2.DataGeneratorOnIterator;
import util2.EmbeddedDataGenerator;
import util2.ListShuffle;
import util2.NextRowFunction;
import util2.SplitSourceGenerator;

/**
 * Rows of test data and the generators that mix sources.
 */
public class RowsTest {

	/**
	 * Wraps a fixed value as a DataGeneration so every call returns it, which lets the assertions
	 * compare exact results from generators that are otherwise random.
	 */
	private static DataGeneration constant(final Object value) {
		return new DataGeneration() {
			public Object next() {
				return value;
			}
		};
	}

	@Test
	public void rowsHoldOneValuePerColumnWithDuplicates() {
		RowGenerator rows = new RowGenerator();
		// The null source yields null at index 1. The expectations show the DuplicateGenerator
		// argument counts columns from one: DuplicateGenerator(1) copies index 0 into index 2, and
		// DuplicateGenerator(4) copies index 3 ("x") into index 4.
		rows.add(new BoundedIntegerGenerator(1, 3)).add(null).add(new DuplicateGenerator(1)).add(constant("x"))
				.add(new DuplicateGenerator(4));
		// The first column is random, so twenty draws check that the copy always matches whatever
		// value was drawn.
		for (int i = 0; i < 20; i++) {
			Object[] row = (Object[]) rows.next();
			assertEquals(5, row.length);
			assertEquals(null, row[1]);
			assertEquals(row[0], row[2]);
			assertEquals("x", row[4]);
		}
	}

	@Test
	public void mixedSourcesFollowTheirFrequencies() {
		NextRowFunction one = new NextRowFunction() {
			public Object[] value() {
				return new Object[] {"one"};
			}
		};
		assertArrayEquals(new Object[] {"one"}, (Object[]) new AltRowGenerator(one).next());

		DataGeneratorOnIterator list = new DataGeneratorOnIterator(Arrays.asList("a", "b").iterator());
		// The expected output puts the list value in every third slot and the constant in the
		// others. Once the two-element list is spent, the constant also fills the slots the list
		// would have taken, as the final "z" shows.
		EmbeddedDataGenerator everyThird = new EmbeddedDataGenerator(list, constant("z"), 3);
		List<Object> got = new ArrayList<Object>();
		for (int i = 0; i < 9; i++) {got.add(everyThird.next());}
		assertEquals(Arrays.asList("z", "z", "a", "z", "z", "b", "z", "z", "z"), got);

		// A frequency of 10 out of 10 is expected to pick only the first source and 0 out of 10
		// only the second. Five out of ten must produce both values somewhere in the hundred
		// draws.
		SplitSourceGenerator all = new SplitSourceGenerator(constant(1), constant(2), 10, 10);
		SplitSourceGenerator none = new SplitSourceGenerator(constant(1), constant(2), 0, 10);
		EmbeddedDataGenerator half = new EmbeddedDataGenerator(constant(1), constant(2), 5, 10);
		HashSet<Object> halves = new HashSet<Object>();
		for (int i = 0; i < 100; i++) {
			assertEquals(1, all.next());
			assertEquals(2, none.next());
			halves.add(half.next());
		}
		assertEquals(new HashSet<Object>(Arrays.asList(1, 2)), halves);
	}

	@Test
	public void listShuffleReordersTheWholeListAfterAdds() {
		ListShuffle shuffle = new ListShuffle(new ArrayList<Object>(Arrays.asList(1, 2, 3)));
		// Drawing once before add() checks that an element added later joins the list; the next
		// draw must be a permutation of all four.
		shuffle.next();
		shuffle.add(4);
		List<?> all = (List<?>) shuffle.next();
		assertEquals(new HashSet<Object>(Arrays.asList(1, 2, 3, 4)), new HashSet<Object>(all));
		assertEquals(4, all.size());
		// The second constructor argument limits each shuffled result to two elements.
		ListShuffle two = new ListShuffle(Arrays.asList((Object) "a", "b", "c"), 2);
		assertEquals(2, ((List<?>) two.next()).size());
	}
}
