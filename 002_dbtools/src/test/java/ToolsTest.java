/*
 * Runs each repository tool through its main method on a fresh sample database, then checks what
 * it printed and, for tools that change data, what the database holds afterwards. Each test calls
 * SampleDb.create for its own database and then SampleDb.output before main, so the tool's log
 * lands in the returned buffer; calling main first would send that log elsewhere. Patterns start
 * with (?s) so that .* also spans the line breaks of the printed tables.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.Test;

import dbtools.SampleDb;

/**
 * Each tool started from its main on a fresh sample database.
 */
public class ToolsTest {
	/**
	 * These prefixes get the Derby path appended; DB2Driver and OracleDriver accept them, drop any
	 * leading //host:port/, and open that same Derby database while their metadata names DB2 or
	 * Oracle.
	 */
	static final String DB2 = "jdbc:db2://localhost:50000/";
	static final String ORACLE = "jdbc:oracle:thin:@//localhost:1521/";
	/**
	 * Used with SampleDb.value to read back the type id that a fix wrote for one state.
	 */
	static final String STATES = "select item_type_dbid from repository_item_states where key_uuid = ?";

	@Test
	public void tableSizesCountsRowsAndSumsEverySizedColumn() throws Exception {
		String db = SampleDb.create();
		StringBuffer out = SampleDb.output();
		TableSizes.main(new String[] {"jdbc:derby:" + db, "full"});
		String s = out.toString();
		// The row-count table comes first; ITEM_STATES must show 11 rows.
		assertTrue(s, s.matches("(?s).*\\| REPOSITORY.ITEM_STATES +\\| 11 +\\|.*"));
		// two uuid columns of 23 in 11 rows, not only the first
		assertTrue(s, s.matches("(?s).*uuid data.*\\| REPOSITORY.ITEM_STATES +\\| 11 +\\| 506 +\\| 2 .*"));
		// every string column of a row counts, and averages keep their fraction
		assertTrue(s, s.matches("(?s).*string data.*\\| REPOSITORY.CONTENT_STORAGE +\\| 5 +\\| 154 +\\| 34 +\\| 30.8 .*"));
		// Averages are total over rows: 58 / 3 = 19.333..., so only the prefix 19.33 is matched,
		// as 154 / 5 = 30.8 above.
		assertTrue(s, s.matches("(?s).*string data.*\\| REPOSITORY.ALL_TYPES +\\| 3 +\\| 58 +\\| 20 +\\| 19.33.*"));
		// a VARCHAR(23) column is a string, not a uuid
		assertFalse(s, s.matches("(?s).*uuid data.*PK_ORDER_TEST.*string data.*"));
		// The run must reach its blob summary without printing the error marker.
		assertTrue(s, s.contains("percentage blobs => "));
		assertFalse(s, s.contains("finshed with errors"));
	}

	@Test
	public void missingDbIndexesReportsAndCreatesMissingIndexes() throws Exception {
		String db = SampleDb.create();
		StringBuffer out = SampleDb.output();
		// The trailing "fix" argument makes the tool create what it reports missing, which
		// indexExists checks below.
		MissingDbIndexes.main(new String[] {"jdbc:derby:" + db, SampleDb.SAMPLE + "indexes.txt", "fix"});
		String s = out.toString();
		assertTrue(s, s.contains("missing table named REPOSITORY.NO_SUCH_TABLE"));
		// The header is followed directly by the single missing index, so it is the first one
		// listed.
		assertTrue(s, s.contains("=============missing indexes==========\nITEM_STATES_TYPE_IDX\n"));
		// the present index, written with a blank before its parenthesis, is neither missing nor
		// taken for a missing table
		assertFalse(s, s.contains("missing table named REPOSITORY.ITEM_STATES"));
		// indexExists reads Derby's own metadata, so this proves the index was really created, not
		// only reported.
		assertTrue(indexExists(db, "REPOSITORY", "ITEM_STATES", "ITEM_STATES_TYPE_IDX"));
	}

	@Test
	public void missingDbIndexesSkipsOtherLinesAndReportsAMissingSchema() throws Exception {
		String db = SampleDb.create();
		File f = File.createTempFile("indexes", ".txt");
		// Two lines: a DROP INDEX that is not a create statement and must be skipped, and a create
		// on a schema the database lacks.
		Files.write(f.toPath(), "DROP INDEX REPOSITORY.X\nCREATE INDEX Y ON NOSCHEMA.T (A)\n".getBytes());
		StringBuffer out = SampleDb.output();
		// Without "fix" the tool only reports.
		MissingDbIndexes.main(new String[] {"jdbc:derby:" + db, f.getPath()});
		String s = out.toString();
		assertTrue(s, s.contains("missing schema => NOSCHEMA"));
		// A missing schema is reported on its own and not counted as a missing index.
		assertTrue(s, s.contains("no missing indexes found"));
		assertFalse(s, s.contains("finshed with errors"));
	}

	@Test
	public void itemStateTypesListsTheStatesSortedByTypeThroughDB2() throws Exception {
		String db = SampleDb.create();
		StringBuffer out = SampleDb.output();
		// With the jdbc:db2: prefix the tool sees DB2 as the product while reading the Derby
		// sample.
		ItemStateTypes.main(new String[] {DB2 + db, SampleDb.SAMPLE + "stateids.txt"});
		String s = out.toString();
		// The four ids in stateids.txt each yield one numbered row.
		assertTrue(s, s.contains("total items => 4"));
		// a state whose type has no row is listed with an empty type, first
		assertTrue(s, s.matches("(?s).*\\| +1 \\| _item2\\w+ \\| _b{22} \\| [-0-9: .]+\\| +\\|.*"
				+ "\\| +2 \\| .*com.example.Document.*\\| +3 \\| .*com.example.Folder.*\\| +4 \\| .*com.example.WorkItem.*"));
		// The empty-type state is printed blank, not with a placeholder name.
		assertFalse(s, s.contains("<no name>"));
	}

	@Test
	public void fixWrongItemStateTypesSetsTheTypesNamedInTheLog() throws Exception {
		String db = SampleDb.create();
		StringBuffer out = SampleDb.output();
		FixWrongItemStateTypes.main(new String[] {"jdbc:derby:" + db, SampleDb.SAMPLE + "error.log"});
		String s = out.toString();
		// the log's first line is not a wrong-type line and adds nothing
		assertTrue(s, s.contains(">>>>>found 3 wrong types in item state errors"));
		// The three attempts split as 2 updated, 0 failed and 1 whose type is absent, named on the
		// next line.
		assertTrue(s, s.contains("attempted to update 3 item states, 2 succeded, 0 failed, 1 missing types"));
		assertTrue(s, s.contains("type => com.example.Missing does not exist!"));
		// The two fixed states end with different type ids, 2 and 3, as named in the log.
		assertEquals(2, SampleDb.value(db, STATES, "_v8eYw6u6Ed-C4Z6_39gfxw"));
		assertEquals(3, SampleDb.value(db, STATES, "_tb5cINL7Ed-jsLV8FaWRsg"));
	}

	@Test
	public void fixZipsInContentStorageRewritesOnlyTheBrokenTrailer() throws Exception {
		String db = SampleDb.create();
		StringBuffer out = SampleDb.output();
		// This tool takes the address without a jdbc: prefix, followed by user and password.
		FixZipsInContentStorage.main(new String[] {"//localhost:50000/" + db, "user", "pw"});
		String s = out.toString();
		assertTrue(s, s.contains(">>>>>>fixing gzip 1 trailers<<<<<"));
		assertTrue(s, s.contains("updated content => content-bad-trailer"));
		// Only the second check, after the fixes, is examined.
		String again = s.substring(s.indexOf("checking zips again"));
		// The repaired entry no longer fails, while content-cut-short, which cannot be repaired,
		// still does.
		assertFalse(again, again.contains("content-bad-trailer"));
		assertTrue(again, again.contains("content-cut-short"));
		// a trailer cut off is listed by the exception's name and left alone
		assertTrue(again, again.matches("(?s).*\\| content-no-trailer +\\|.*\\| EOFException +\\|.*"));
		assertFalse(s, s.contains("NullPointerException"));
		String text = SampleDb.gunzip(db, "select content_bytes from repository.content_storage where uuid = ?", "content-bad-trailer");
		// Splitting with limit -1 keeps the trailing empty part, so the part count less one is the
		// number of sentences: text holding the sentence three times splits into 4 parts.
		assertEquals(3, text.split("The quick brown fox jumps over the lazy dog.\n", -1).length - 1);
	}

	@Test
	public void updateItemStatesFromFilesWritesTheGzippedFiles() throws Exception {
		String db = SampleDb.create();
		StringBuffer out = SampleDb.output();
		// The trailing slash is stripped so the directory is passed as a bare path.
		UpdateItemStatesFromFiles.main(new String[] {"//localhost:50000/" + db, "user", "pw", SampleDb.SAMPLE.replaceAll("/$", "")});
		String s = out.toString();
		assertFalse(s, s.contains("failed to update"));
		String sql = "select item_value from repository.item_states where key_uuid = ?";
		// the lines keep their breaks
		assertEquals("<itemstate id=\"_SDeY8M9jEeCHyc2SX1QDdQ\">\n  <fixed>true</fixed>\n</itemstate>\n",
				SampleDb.gunzip(db, sql, "_SDeY8M9jEeCHyc2SX1QDdQ"));
		assertTrue(SampleDb.gunzip(db, sql, "__EijcM6WEeCaf6drRRcZqg").startsWith("<workitem "));
	}

	@Test
	public void fixOraclePKIndexOrderProblemRebuildsKeyAndIndexOnce() throws Exception {
		String db = SampleDb.create();
		StringBuffer out = SampleDb.output();
		// The first run has no schema argument; the second names APP.
		FixOraclePKIndexOrderProblem.main(new String[] {ORACLE + db});
		String s = out.toString();
		// OracleDriver refuses the drop because PK_ORDER_TEST_BA covers exactly the key's columns
		// and is older than the key's own index.
		assertTrue(s, s.contains(">>>index PK_ORDER_TEST_BA cannot be dropped because of ORA-02429"));
		assertTrue(s, s.contains("ALTER TABLE APP.PK_ORDER_TEST ADD CONSTRAINT PK_ORDER_TEST_PK PRIMARY KEY (A, B)"));
		assertTrue(indexExists(db, "APP", "PK_ORDER_TEST", "PK_ORDER_TEST_BA"));
		// A fresh buffer, so the second run is judged on its own output.
		out = SampleDb.output();
		FixOraclePKIndexOrderProblem.main(new String[] {ORACLE + db, "APP"});
		s = out.toString();
		assertTrue(s, s.contains("checking index PK_ORDER_TEST_BA"));
		// After the rebuild the index is checked again but needs no fix, so running the tool twice
		// changes nothing more.
		assertFalse(s, s.contains("fixing index"));
		assertFalse(s, s.contains("finshed with errors"));
		assertTrue(indexExists(db, "APP", "PK_ORDER_TEST", "PK_ORDER_TEST_BA"));
	}

	@Test
	public void testCaseSensitivityFindsEachSpellingOnceAndRemovesTheTable() throws Exception {
		String db = SampleDb.create();
		StringBuffer out = SampleDb.output();
		TestCaseSensitivity.main(new String[] {ORACLE + db});
		String s = out.toString();
		// Split count less one is the number of occurrences: exactly two spellings are found.
		assertEquals(2, s.split(">>>>found string => John Smith", -1).length - 1);
		assertFalse(s, s.contains("FAILED"));
		assertFalse(s, s.contains("finshed with errors"));
		try (Connection c = SampleDb.connect(db)) {
			// The scratch table must be gone once the tool ends.
			assertFalse(c.getMetaData().getTables(null, "APP", "REPOSITORY_STRING_TEST", null).next());
		}
	}

	/**
	 * Index metadata holds one row per indexed column, so any row carrying the name is enough. A
	 * plain jdbc:derby connection is used, so the names are Derby's own, not renamed by
	 * OracleDriver.indexName.
	 */
	private static boolean indexExists(String db, String schema, String table, String name) throws Exception {
		try (Connection c = SampleDb.connect(db)) {
			ResultSet rs = c.getMetaData().getIndexInfo(null, schema, table, false, false);
			while (rs.next()) {
				if (name.equals(rs.getString("INDEX_NAME"))) {return true;}
			}
			return false;
		}
	}
}
