/*
 * Builds a schema model in memory: a SHOP schema with an ITEM table, a primary key, an index and a
 * view. It renders the model's DDL, creates it in an in-memory Derby database and fills the table
 * with generated rows. It then reads the database metadata back into a new model and compares the
 * two. Each test gets a fresh database because setUp opens a new in-memory name from a static
 * counter.
 */
package schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.Types;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import util2.JazzStringBuilder;
import util2.JdbcDB;

/**
 * A schema model written to Derby, filled with generated rows and read back from the metadata.
 */
public class SchemaTest {
	private JdbcDB fDb;
	/**
	 * Static because JUnit creates a new test instance per method; the counter keeps each database
	 * name distinct (schema0, schema1, …) so no test sees another's tables.
	 */
	private static int fCount = 0;

	@Before
	public void setUp() throws Exception {
		// Sends JdbcDB logging into a buffer that is never read, keeping the SQL text out of the
		// test output.
		JdbcDB.logger.setOut(new StringBuffer());
		fDb = new JdbcDB(DriverManager.getConnection("jdbc:derby:memory:schema" + fCount++ + ";create=true"));
	}

	/**
	 * The last boolean of newColumn is nullability, since the expected CREATE string shows NOT
	 * NULL only for the columns given false. The fixed widths CHAR(23) and VARCHAR(3) are what the
	 * row checks after the read-back rely on.
	 */
	private static Schema model() {
		Schema s = new Schema("SHOP");
		Table t = s.newTable("ITEM");
		Column id = t.newColumn("ID", Types.CHAR, "CHAR", 23, false);
		Column code = t.newColumn("CODE", Types.VARCHAR, "VARCHAR", 3, false);
		t.newColumn("PRICE", Types.DECIMAL, "DECIMAL", 7, 2, true);
		t.newColumn("QTY", Types.INTEGER, "INTEGER", true);
		t.newColumn("SOLD", Types.TIMESTAMP, "TIMESTAMP", true);
		t.addPK(id);
		Index i = new Index("ITEM_CODE", new IndexColumn(code, 1));
		t.addIndex(i);
		s.add(new View("SHOP", "CODES", "create view shop.codes as select code from shop.item"));
		return s;
	}

	@Test
	public void createsFillsReadsAndDrops() throws Exception {
		Schema s = model();
		Table t = s.getTable("ITEM");
		assertEquals("CREATE TABLE SHOP.ITEM (ID CHAR(23) NOT NULL, CODE VARCHAR(3) NOT NULL, PRICE DECIMAL(7, 2), QTY INTEGER, SOLD TIMESTAMP)",
				t.createString());
		s.createAll(fDb);
		t.insertData(t.newRowGenerator(), 20, fDb);
		assertEquals(20, t.numberOfRows(fDb));

		DataBase db = DataBase.read("db", fDb);
		Table read = db.getTable("SHOP.ITEM");
		// Reading the metadata must reproduce the same CREATE string, so type names, sizes, scale
		// and nullability all survive the round trip.
		assertEquals(t.createString(), read.createString());
		assertEquals(Arrays.asList("ID"), read.pkColumnNames());
		assertNotNull(read.getIndex("ITEM_CODE"));
		assertTrue(db.getSchema("SHOP").getView("CODES") != null);
		List<Object[]> rows = read.readAllData(fDb);
		// Generated values must fit their columns: CHAR values come back exactly 23 long, and
		// VARCHAR values are at most 3.
		for (Object[] each : rows) {
			assertEquals(23, ((String) each[0]).length());
			assertTrue(((String) each[1]).length() <= 3);
		}

		// dropAll is expected to remove both the table and the SHOP schema itself.
		s.dropAll(fDb);
		assertFalse(fDb.doesTableExist("SHOP", "ITEM"));
		assertFalse(fDb.dbSchemas().contains("SHOP"));
	}

	@Test
	public void createsATableWithoutAKeyWithItsIndexes() throws Exception {
		// A table with no primary key still gets its index created by createAll.
		Table t = new Schema("LOG").newTable("LINE");
		Column text = t.newColumn("TEXT", Types.VARCHAR, "VARCHAR", 10, true);
		t.addIndex(new Index("LINE_TEXT", new IndexColumn(text, 1)));
		t.schema().createAll(fDb);
		assertTrue(fDb.doesIndexExist("LOG", "LINE", "LINE_TEXT"));
	}

	@Test
	public void writesKeyStatementsAndCreationScripts() {
		Table t = model().getTable("ITEM");
		assertEquals("ALTER TABLE SHOP.ITEM ADD CONSTRAINT SHOP_ITEM_PK PRIMARY KEY (ID)", t.addPKString());
		assertEquals("ALTER TABLE SHOP.ITEM DROP CONSTRAINT SHOP_ITEM_PK", t.dropPKString());
		assertEquals("DROP INDEX SHOP.ITEM_CODE", t.getIndex("ITEM_CODE").dropStringDerby());
		JazzStringBuilder b = new JazzStringBuilder();
		model().javaCreationScriptOn(b);
		// The generated Java script refers to columns and indexes through numbered local variables
		// such as col1 and i1.
		assertTrue(b.toString(), b.toString().contains("t.addPK(col1);"));
		assertTrue(b.toString(), b.toString().contains("Index i1 = new Index(\"ITEM_CODE\", false, 0);\nt.addIndex(i1);"));
		// Passing the clustered index type makes createString emit CREATE CLUSTERED INDEX.
		Index clustered = new Index("ITEM_QTY", false, DatabaseMetaData.tableIndexClustered);
		clustered.addColumn(new IndexColumn(t.getColumn("QTY"), 1));
		t.addIndex(clustered);
		assertTrue(clustered.createString(), clustered.createString().startsWith("CREATE CLUSTERED INDEX ITEM_QTY"));
	}
}
