/*
 * Runs DataSet through JUnit: rows built from column names, a key column and its index, subsets
 * and copies, sorting, statistics, frequency counts and table printing. It also fills a DataSet
 * from a JDBC ResultSet over an in-memory Derby table and formats a second result. Most tests
 * start from people(), whose ages 30, 20 and 40 give the expected figures.
 */
package dataset;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

public class DataSetTest {

	/**
	 * Three rows kept in insertion order: ann, bob, cid.
	 */
	private static DataSet people() {
		DataSet aDS = new DataSet("people", new String[] {"name", "age"});
		aDS.addData("ann", 30);
		aDS.addData("bob", 20);
		aDS.addData("cid", 40);
		return aDS;
	}

	@Test
	public void holdsRowsColumnsKeysAndCopies() {
		DataSet aDS = people();
		assertEquals(3, aDS.size());
		assertEquals(2, aDS.columnSize());
		assertEquals(Arrays.asList("ann", "bob", "cid"), aDS.columnAt("name"));
		assertEquals(20, aDS.getRow(1).get("age"));
		// After indexing on name, getRowByIndex finds a row by its name value, and toMapKeyedOn
		// maps each age value to its row.
		aDS.createIndexOn("name");
		assertEquals(40, aDS.getRowByIndex("cid").get(1));
		Map byAge = aDS.toMapKeyedOn("age");
		assertEquals("bob", ((DataSet.Row) byAge.get(20)).get(0));
		// subsetFrom(1, 3) keeps rows 1 and 2, so the end index is exclusive, and the subset keeps
		// the parent's name.
		DataSet sub = aDS.subsetFrom(1, 3);
		assertEquals(Arrays.asList("bob", "cid"), sub.columnAt(0));
		assertEquals("people", sub.name());
		DataSet ints = new DataSet("ints", new String[] {"n"});
		ints.add(new int[] {1});
		ints.add(new int[] {2});
		// Rows added as int[] come back from a subset as int[].
		assertArrayEquals(new int[] {2}, (int[]) ints.subsetFrom(1, 2).first());
		assertEquals(Arrays.asList("ann"), aDS.copyTop(1).columnAt(0));
		// A column added later reaches rows found by position and rows found through the index
		// made earlier.
		aDS.newColumn("city", Arrays.asList("x", "y", "z"));
		assertEquals("z", aDS.getRow(2).get("city"));
		assertEquals("z", aDS.getRowByIndex("cid").get("city"));
		assertEquals("DataSet(empty [])", new DataSet("empty").toString());
	}

	@Test(expected = RuntimeException.class)
	public void aDuplicateKeyThrows() {
		DataSet aDS = people();
		aDS.createIndexOn("name");
		// "ann" is already a key in the name index, so adding it again must throw.
		aDS.addData("ann", 1);
	}

	@Test
	public void doubleRowsAreKeyedByTheirValue() {
		DataSet aDS = new DataSet("doubles", new String[] {"x"});
		// Column 0 becomes the key before any row is added, so the third add, a repeat of 1.5,
		// must fail with the class's duplicate-key message.
		aDS.setKey(0);
		aDS.add(new double[] {1.5});
		aDS.add(new double[] {2.5});
		try {
			aDS.add(new double[] {1.5});
			fail("a duplicate double key is taken");
		} catch (RuntimeException e) {
			assertEquals(DataSet.KEY_ALREADY_EXISTS_MSG, e.getMessage());
		}
	}

	@Test
	public void sortsAndComputesFigures() {
		DataSet aDS = people();
		// false sorts by age in descending order, 40, 30, 20, into a new DataSet; the source keeps
		// its order.
		DataSet sorted = aDS.toSortedDataSet("age", false);
		assertEquals(Arrays.asList("cid", "ann", "bob"), sorted.columnAt("name"));
		assertEquals(Arrays.asList("ann", "bob", "cid"), aDS.columnAt("name"));
		assertEquals(90.0, aDS.sum("age"), 0);
		assertEquals(30.0, aDS.avg("age"), 0);
		assertEquals(20.0, aDS.min("age"), 0);
		assertEquals(40.0, aDS.max("age"), 0);
		// The squared deviations from 30 are 0, 100 and 100, which sum to 200; the expected 100
		// divides by n - 1 = 2, and its root gives 10.
		assertEquals(100.0, aDS.variance("age"), 1e-9);
		assertEquals(10.0, aDS.stdDev("age"), 1e-9);
	}

	@Test
	public void countsFrequenciesAndModeOnObjectAndIntRows() {
		DataSet objects = new DataSet(new String[] {"v"});
		DataSet ints = new DataSet(new String[] {"v"});
		// The values 5, 5, 7 go into a DataSet of boxed Objects and one of int[] rows, and both
		// must give the same counts.
		for (int v : new int[] {5, 5, 7}) {
			objects.add(new Object[] {Integer.valueOf(v)});
			ints.add(new int[] {v});
		}
		for (DataSet aDS : new DataSet[] {objects, ints}) {
			assertEquals(2, aDS.count(0, 5));
			// cumFreq counts values up to and including the given one: 2 at 5 and all 3 at 7;
			// pct(0, 5) is 2 of 3 as a fraction.
			assertEquals(2, aDS.cumFreq(0, 5));
			assertEquals(3, aDS.cumFreq(0, 7));
			assertEquals(2.0 / 3, aDS.pct(0, 5), 1e-9);
		}
		// A fourth 5 makes it the mode, with 3 occurrences in the bag.
		objects.add(new Object[] {Integer.valueOf(5)});
		assertEquals(5, objects.mode(0));
		assertEquals(3, objects.toBag("v").occurrencesOf(Integer.valueOf(5)));
	}

	@Test
	public void printsAsATable() {
		String s = people().toTableString();
		assertTrue(s, s.contains("| people |"));
		// bob is getRow(1) but prints as row 2, so table rows are numbered from 1, right-aligned
		// in a nine-character cell.
		assertTrue(s, s.contains(" |        2 | bob  | 20  |"));
		// A DataSet made without a name, then sorted, must print no placeholder name.
		String unnamed = new DataSet(new String[] {"a"}).toSortedDataSet("a").toTableString();
		assertFalse(unnamed, unnamed.contains("<no name>"));
	}

	@Test
	public void printsChosenColumnsOfIntRows() {
		DataSet aDS = new DataSet("ints", new String[] {"a", "b", "c"});
		aDS.add(new int[] {1, 22, 333});
		// Only columns c and a are printed, in that order, so column b's 22 must not appear.
		String s = aDS.toTableString(new String[] {"c", "a"});
		assertTrue(s, s.contains(" |        1 | 333 | 1 |"));
		assertFalse(s, s.contains("22"));
	}

	@Test
	public void readsAndFormatsResultSets() throws Exception {
		// Derby creates the in-memory database on connect; ordering by n puts a before b.
		Connection c = DriverManager.getConnection("jdbc:derby:memory:formatter;create=true");
		Statement st = c.createStatement();
		st.execute("create table t (name varchar(5), n int)");
		st.execute("insert into t values ('a', 1), ('b', 2)");
		ResultSetToDataSet conv = new ResultSetToDataSet(st.executeQuery("select * from t order by n"));
		conv.createDataSet();
		DataSet aDS = conv.dataSet();
		// Derby upper-cases unquoted identifiers, so the columns are NAME and N.
		assertEquals(Arrays.asList("NAME", "N"), aDS.metadata());
		assertEquals(3.0, aDS.sum("N"), 0);

		String s = new ResultFormatter(st.executeQuery("select * from t order by n")).toDataString();
		String[] lines = s.split("\n");
		String ruler = null;
		String row = null;
		for (String each : lines) {
			// The first line of '=' signs is the ruler; it must be as long as the row numbered 2
			// for the columns to line up.
			if (each.startsWith(" ===") && ruler == null) {ruler = each;}
			if (each.contains("|        2 |")) {row = each;}
		}
		assertTrue(s, row.contains("| b "));
		assertEquals(row.length(), ruler.length());
		c.close();
	}
}
