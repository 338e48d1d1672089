/*
 * Runs JdbcDB and the AbstractDbOperation helpers against a fresh in-memory Derby database. The
 * database holds an APP.PERSON table with two rows and an index on NAME. setUp sends both loggers
 * into the one buffer fOut, so tests can assert on the logged parameters, timings and error text.
 * The helper test needs no connection, and the last test opens its own databases by URL.
 */
package util2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.DriverManager;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import dataset.DataSet;

/**
 * JdbcDB and the AbstractDbOperation helpers on an in-memory Derby database.
 */
public class JdbcDBTest {
	private StringBuffer fOut;
	private JdbcDB fDb;
	/**
	 * Static so the count survives JUnit's new instance per test, giving every test its own
	 * database name.
	 */
	private static int fCount = 0;

	/** An operation as the tools make one: connected by URL. */
	static class Operation extends AbstractDbOperation {
	}

	@Before
	public void setUp() throws Exception {
		fOut = new StringBuffer();
		JdbcDB.logger.setOut(fOut);
		AbstractOperation.logger.setOut(fOut);
		fDb = new JdbcDB(DriverManager.getConnection("jdbc:derby:memory:jdbc" + fCount++ + ";create=true"));
		fDb.executeQuery("create table app.person (id int not null primary key, name varchar(10))");
		fDb.executeQuery("create index app.person_name on app.person (name)");
		// An Object array binds the positional markers; the log records them as "Parms => 1. 1, 2.
		// ann".
		fDb.executeQuery("insert into app.person values (?, ?)", new Object[] {1, "ann"});
		fDb.executeQuery("insert into app.person values (?, ?)", new Object[] {2, "bob"});
	}

	@Test
	public void runsStatementsAndQueriesWithParameters() throws Exception {
		// Only id 2 is greater than 1, so the NAME column of the returned DataSet holds just bob.
		DataSet aDS = fDb.query("select name from app.person where id > ?", Arrays.asList((Object) 1));
		assertEquals(Arrays.asList("bob"), aDS.columnAt("NAME"));
		// Without parameters, executeQuery returns the result as a text table whose cells read "|
		// value ".
		String shown = fDb.executeQuery("select id, name from app.person order by id");
		assertTrue(shown, shown.contains("| 2 ") && shown.contains("| bob "));
		assertTrue(fOut.toString(), fOut.toString().contains("Parms => 1. 1, 2. ann"));
		assertEquals(2, fDb.executeCount("select count(*) from app.person"));
	}

	@Test
	public void timesAQueryFromItsStart() throws Exception {
		fDb.timeQuery("select * from app.person");
		String s = fOut.toString();
		// Pulls the number after the label out of the whole log; (?s) lets .* span the newlines.
		long firstRow = Long.parseLong(s.replaceAll("(?s).*first row processing time => (\\d+).*", "$1"));
		assertTrue(s, firstRow < 60000);
		// enough rows that a whole millisecond passes but less than one per row
		fDb.timeQuery("select a.columnname from sys.syscolumns a, sys.syscolumns b");
		s = fOut.toString();
		// The character class also accepts exponent forms such as 1.5E-4, because a very small
		// float prints in that notation.
		assertTrue(s, Float.parseFloat(s.replaceAll("(?s).*avg row processing time => ([0-9.E-]+).*", "$1")) > 0);
	}

	@Test
	public void readsMetadata() throws Exception {
		assertTrue(fDb.isDerby());
		assertTrue(fDb.dbSchemas().contains("APP"));
		assertTrue(fDb.dbTables("APP").contains("PERSON"));
		assertEquals(Arrays.asList("ID"), fDb.dbPrimaryKeys("APP", "PERSON"));
		// The entry for the second column holds its name, JDBC code 12 (VARCHAR), nullable true,
		// type name, size 10 and scale 0.
		List columns = (List) fDb.dbColumns("APP", "PERSON").get(1);
		assertEquals(Arrays.asList("NAME", 12, true, "VARCHAR", 10, 0), columns);
		assertTrue(fDb.doesIndexExist("APP", "PERSON", "PERSON_NAME"));
		assertFalse(fDb.doesTableExist("APP", "NOBODY"));
	}

	@Test
	public void comparesTableSizeSnapshots() throws Exception {
		// compareWith returns one row per table whose count changed: its name, the new count and
		// the old count (3 against 2).
		TableSizes before = fDb.currentTableSizes();
		fDb.executeQuery("insert into app.person values (3, 'cid')");
		DataSet diff = fDb.currentTableSizes().compareWith(before);
		assertEquals(1, diff.size());
		assertArrayEquals(new Object[] {"APP.PERSON", 3, 2}, (Object[]) diff.first());
	}

	@Test
	public void operationHelpersChooseDriversAndBuildSql() {
		Operation op = new Operation();
		// The driver is chosen from the URL prefix, regardless of case as "JDBC:DERBY" shows; an
		// unknown prefix throws.
		assertEquals(AbstractDbOperation.DB2_DRIVER, op.driverString("jdbc:db2://host:1/db"));
		assertEquals(AbstractDbOperation.DERBY_DRIVER, op.driverString("JDBC:DERBY:x"));
		assertEquals("1", op.dbConnectionProperties("jdbc:db2:x").get("progressiveStreaming").toString());
		// A bare ? is replaced by the value, while the quoted '?' stays a literal; the rebuilt
		// text ends with a blank.
		assertEquals("select * from t where a=5 and b = '?' ", op.bindMarkers("select * from t where a=? and b = '?'", 5));
		// Two gives "a in (?, ?)", but a count of zero returns the column name alone.
		assertEquals("a in (?, ?)", op.addInPredicateWith("a", 2));
		assertEquals("a", op.addInPredicateWith("a", 0));
		// Every character of the second string acts as a separator.
		assertArrayEquals(new String[] {"a", "b", "c"}, op.toArrayOfSubstrings("a,b;c", ",;"));
		assertEquals(Arrays.asList("x", "y"), op.toListOfSubstrings("x y"));
		Map aMap = op.toMap("a", 1, "b", 2);
		assertEquals(2, aMap.get("b"));
		// Only the outer quotes are stripped, so the inner apostrophe stays.
		assertEquals("it's", op.removeQuotes("'it's'"));
		assertEquals("'q'", op.quote("q"));
		assertEquals(Arrays.asList("1", "2"), op.toStrList(1, 2));
	}

	@Test(expected = RuntimeException.class)
	public void anUnknownUrlThrows() {
		new Operation().driverString("jdbc:nothing:x");
	}

	@Test
	public void operationConnectsByUrlAndPrintsWhyAQueryFails() {
		Operation op = new Operation();
		op.connect("jdbc:derby:memory:op;create=true", null, null);
		// A failing query does not throw; Derby's message is written to the log instead.
		op.query("select * from no_such_table");
		assertTrue(fOut.toString(), fOut.toString().contains("'NO_SUCH_TABLE' does not exist"));
		op.timeQuery("values 1", 2);
		// Splitting with limit -1 keeps a trailing empty piece, so pieces minus one equals the
		// label's occurrences, one per requested run.
		assertEquals(2, fOut.toString().split("first row processing time", -1).length - 1);
		Operation sales = new Operation();
		sales.connect("jdbc:derby:memory:op", "sales", "pw");
		// Connects to the same database with a user name and compares it ignoring case.
		assertEquals("SALES", sales.db().getUser().toUpperCase());
	}
}
