/*
 * Exercises the item-state and content iterators against one sample database made once for the
 * class, and ItemStateChecker on gzip bytes built in memory. The tests only read that database, so
 * counts such as 11 states and 5 content rows hold in any test order. Iterator tests gather the
 * ids handed to their callbacks and compare them with the count each read call returns.
 */
package dbtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import javax.sql.rowset.serial.SerialBlob;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The item state and content iterators on the sample repository, and ItemStateChecker.
 */
public class IteratorsTest {
	private static String fDb;

	@BeforeClass
	public static void createDb() throws Exception {
		fDb = SampleDb.create();
	}

	/**
	 * Loading DB2Driver runs its static block, which registers it with DriverManager; the path has
	 * no leading //, so withoutHost passes it on unchanged.
	 */
	private static Connection db2() throws Exception {
		Class.forName("com.ibm.db2.jcc.DB2Driver");
		return DriverManager.getConnection("jdbc:db2:" + fDb);
	}

	@Test
	public void itemStateIteratorReadsByIdsTypeItemAndLimit() throws Exception {
		final List<String> ids = new ArrayList<String>();
		ItemStateIterator.IDoItemStateBlock collect = new ItemStateIterator.IDoItemStateBlock() {
			public void doRow(String itemId, String keyId, Timestamp t, int type, Blob value) {
				ids.add(keyId);
			}
		};
		ItemStateIterator it = new ItemStateIterator(db2());
		assertEquals(2, it.readItemStatesRows(Arrays.asList("_v8eYw6u6Ed-C4Z6_39gfxw", "_tb5cINL7Ed-jsLV8FaWRsg"), collect));
		// A limit of -1 reads every state of type 1, here 4; a limit of 2 stops at 2.
		assertEquals(4, it.readItemStatesRows(1, -1, collect));
		assertEquals(2, it.readItemStatesRows(1, 2, collect));
		assertEquals(3, it.readItemStatesRows(3, collect));
		assertEquals(4, it.readItemStatesRows("_item1aaaaaaaaaaaaaaaaa", collect));
		// The ids gathered over all five calls total 15, the sum of the returned counts, so each
		// count matches the rows handed to the callback.
		assertEquals(2 + 4 + 2 + 3 + 4, ids.size());
		assertEquals(11, it.numberOfStates());
		assertEquals(4, it.numberOfStates(1));
		assertTrue(it.maxSizeState() > 20);
	}

	/**
	 * Through jdbc:derby the metadata names Derby, neither DB2 nor Oracle, and the iterator must
	 * throw.
	 */
	@Test(expected = RuntimeException.class)
	public void itemStateIteratorHasNoQueriesForOtherDatabases() throws Exception {
		new ItemStateIterator(DriverManager.getConnection("jdbc:derby:" + fDb)).numberOfStates();
	}

	@Test
	public void itemStatesXmlIteratorHandsOnTheXml() throws Exception {
		final List<String> xml = new ArrayList<String>();
		// Unlike ItemStateIterator, the XML iterator is used here on a plain Derby connection.
		ItemStatesXmlIterator it = new ItemStatesXmlIterator(DriverManager.getConnection("jdbc:derby:" + fDb));
		it.readItemStatesRows(1, new ItemStatesXmlIterator.IDoItemStateBlock() {
			public void doRow(String itemId, String keyId, Timestamp t, int type, String value) {
				xml.add(value);
			}
		});
		assertEquals(1, xml.size());
		// The callback receives already unzipped text, starting with the state element.
		assertTrue(xml.get(0), xml.get(0).startsWith("<state id=\"_v8eYw6u6Ed-C4Z6_39gfxw\""));
		assertEquals(3, it.numberOfStates(2));
	}

	@Test
	public void contentStorageIteratorReadsAllOrALimit() throws Exception {
		final List<String> uuids = new ArrayList<String>();
		ContentStorageIterator.IDoContentStorageBlock collect = new ContentStorageIterator.IDoContentStorageBlock() {
			public void doRow(String uuid, int claimed, String ownerItemUuid, int ownerItemDbid, long fileSize,
					String mimeType, Timestamp modified, String deltaParent, int compressionMethod,
					int lineDelimiter, long contentHashCode, String charEncoding, long storedLength, Blob contentBytes) {
				uuids.add(uuid);
			}
		};
		ContentStorageIterator it = new ContentStorageIterator(db2());
		// The first two calls add 5 + 2 = 7 uuids, so index 7 holds the single row read by uuid.
		assertEquals(5, it.readContentRows(-1, collect));
		assertEquals(2, it.readContentRows(2, collect));
		assertEquals(1, it.readContentRows("content-plain", collect));
		assertEquals(Arrays.asList("content-plain"), uuids.subList(7, 8));
	}

	private static byte[] gzip(String s) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// close finishes the gzip stream and writes its trailer, which must happen before
		// toByteArray.
		GZIPOutputStream zip = new GZIPOutputStream(out);
		zip.write(s.getBytes("UTF-8"));
		zip.close();
		return out.toByteArray();
	}

	private static ItemStateChecker check(byte[] bytes) throws Exception {
		// SerialBlob presents the bytes as a Blob; check must run before the result accessors are
		// read.
		ItemStateChecker c = new ItemStateChecker(new SerialBlob(bytes));
		c.check();
		return c;
	}

	@Test
	public void itemStateCheckerTellsGoodTrailerBrokenAndBadZips() throws Exception {
		byte[] good = gzip("<a>text</a>");
		ItemStateChecker c = check(good);
		assertFalse(c.isBadZip());
		assertFalse(c.isBadXml());
		assertEquals("<a>text</a>", c.xml());

		byte[] trailer = good.clone();
		// A gzip stream ends with 8 trailer bytes, CRC-32 then length; flipping the first breaks
		// the CRC while the deflate data stays whole, so the text still unzips and the zip counts
		// as fixable.
		trailer[trailer.length - 8] ^= 0xFF;
		c = check(trailer);
		assertTrue(c.isBadZip());
		assertTrue(c.isFixableZip());
		assertEquals("<a>text</a>", c.xml());
		assertFalse(c.isBadXml());

		// Half the bytes cuts the deflate data itself, so no text comes out and the failure is an
		// EOFException.
		c = check(Arrays.copyOf(good, good.length / 2));
		assertTrue(c.isBadZip());
		assertFalse(c.isFixableZip());
		assertNull(c.xml());
		assertTrue(c.zipErrorMsg(), c.zipErrorMsg().startsWith("EOFException"));

		// Dropping the whole trailer is also not fixable, matching content-no-trailer in
		// ToolsTest.
		c = check(Arrays.copyOf(good, good.length - 8));
		assertTrue(c.isBadZip());
		assertFalse(c.isFixableZip());
		// Plain text lacks the gzip header, so the failure is a ZipException instead.
		c = check("<a>text</a>".getBytes("UTF-8"));
		assertTrue(c.isBadZip());
		assertFalse(c.isFixableZip());
		assertTrue(c.zipErrorMsg(), c.zipErrorMsg().startsWith("ZipException"));
	}

	@Test
	public void itemStateCheckerTellsXmlThatDoesNotParse() throws Exception {
		// The closing tag does not match, so the bytes unzip but the XML does not parse.
		ItemStateChecker c = check(gzip("<a>text</b>"));
		assertFalse(c.isBadZip());
		assertTrue(c.isBadXml());
		assertTrue(c.xmlErrorMsg() != null);
	}
}
