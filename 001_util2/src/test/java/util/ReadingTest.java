/*
 * Checks the text-reading helpers: VapStringReader's tokenizing and cursor moves, ListReader and
 * LineIterator over a temporary file, and the symbol tables and type classes that map between type
 * names and JDBC codes.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import schema.DbType;
import util2.DBType;
import util2.JazzStringBuilder;
import util2.LineIterator;
import util2.ListReader;

/**
 * Reading strings and files, and the type tables.
 */
public class ReadingTest {

	@Test
	public void stringReaderSplitsGathersAndMovesBack() {
		// Runs of blanks act as one separator and a quoted chunk keeps its quotes. Empty fields
		// between commas are dropped, so ",x,,y" gives only x and y.
		assertEquals(Arrays.asList("a", "'b c'", "d"), new VapStringReader("a  'b c' d").asBlankDelimitedSubstringsWithQuotedChunks());
		assertEquals(Arrays.asList("x", "y"), new VapStringReader(",x,,y").asDelimitedSubstrings(','));
		// Cursor trace: skipPastSubString("ON") and skipSpaces leave the reader at "S.T".
		// gatherUntil stops before '(' and keeps the trailing blank. nextBalancedChunkFrom returns
		// the chunk including both brackets.
		VapStringReader r = new VapStringReader("CREATE INDEX I ON S.T (A)");
		r.skipPastSubString("ON");
		r.skipSpaces();
		assertEquals("S.T ", r.gatherUntil('('));
		assertEquals("(A)", r.nextBalancedChunkFrom('(', ')'));
		VapStringReader end = new VapStringReader("ab,cd");
		// From the end of "ab,cd" (position 5), backing up to the comma at position 2 returns 3.
		// next(3) then reads ",cd", so the cursor sits on the comma itself.
		end.upToEnd();
		assertEquals(3, end.backupToChar(','));
		assertEquals("cd", end.next(3).substring(1));
	}

	@Test
	public void fileReadersGiveTheLines() throws Exception {
		File f = File.createTempFile("lines", ".txt");
		Files.write(f.toPath(), "one\ntwo\n\nthree\n".getBytes());
		ListReader list = new ListReader(f.getPath());
		list.read();
		// The expected list ends at the blank line, so "three" after it is never read.
		assertEquals(Arrays.asList("one", "two"), list.list());
		LineIterator it = new LineIterator(f.getPath(), new LineIterator.IDoEachLineBlock() {
			public Object doLine(String aLine) {
				return aLine.toUpperCase();
			}
		});
		List<Object> lines = new ArrayList<Object>();
		while (it.hasNext()) {lines.add(it.next());}
		// Unlike ListReader, LineIterator keeps the blank line and passes every line through the
		// block.
		assertEquals(Arrays.asList("ONE", "TWO", "", "THREE"), lines);
	}

	@Test
	public void typeTablesLookUpBothWays() {
		// A SymbolTable is built from text pairs of a name followed by its code, as "BIT -7" below
		// shows. It looks up both ways, and an unknown code gives null.
		SymbolTable jdbc = new SymbolTable(DbType.JDBCTYPES);
		assertEquals(-7, jdbc.get("BIT"));
		assertEquals("VARCHAR", jdbc.getSymbol(12));
		assertNull(jdbc.getSymbol(999));
		assertEquals("BIT", new SymbolLookup(DBType.MEDIATORTYPES_TO_JDBC).get("BOOLEAN"));
		assertEquals(-7, DBType.mediatorTypeToJdbcType(1));
		assertEquals(Types.VARBINARY, DBType.mediatorTypeToJdbcType(15));
		JazzStringBuilder b = new JazzStringBuilder();
		// The schema DbType prints size and scale, while the util2 DBType prints only the JDBC
		// type name and its own name.
		new DbType(Types.DECIMAL, "DECIMAL", 10, 2).printFullTypeInfoOn(b);
		assertEquals("DECIMAL - DECIMAL(10, 2)", b.toString());
		StringBuffer s = new StringBuffer();
		new DBType(Types.INTEGER, "INT", 4, 0).printFullTypeInfoOn(s);
		assertEquals("INTEGER - INT", s.toString());
		assertFalse(new DBType(Types.BIT).isBoolean());
	}

	@Test(expected = RuntimeException.class)
	public void anUnknownSymbolThrows() {
		// Looking up a name that is not in the table throws rather than returning null.
		new SymbolTable("BIT -7").get("NOPE");
	}
}
