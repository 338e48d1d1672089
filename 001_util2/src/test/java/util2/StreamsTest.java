/*
 * Tests byte-stream helpers: random byte sources of a set length, counting input and output
 * streams, and InputStreamWithSize. It also tests SpecialGZIPInputStream, which reads gzip data
 * even when the trailer is corrupt or cut short. That stream still rejects a bad header or
 * truncated compressed data. The sample is TEXT compressed once by gzip(), and the standard
 * GZIPInputStream serves as the contrast.
 */
package util2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;

import randomdata.CountingInputStream;
import randomdata.CountingOutputStream;
import randomdata.RandomByteInputStream;

/**
 * Random byte streams, counting streams and gzip recovery without the trailer.
 */
public class StreamsTest {
	private static final byte[] TEXT = "<state>some text to compress, some text to compress</state>".getBytes();

	/**
	 * Closing the gzip stream writes its 8-byte trailer (CRC-32 then size); taking the bytes
	 * before close would leave it out.
	 */
	private static byte[] gzip() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream zip = new GZIPOutputStream(out);
		zip.write(TEXT);
		zip.close();
		return out.toByteArray();
	}

	@Test
	public void randomStreamsGiveTheirLengthOfBytes() throws IOException {
		CountingInputStream chars = new CountingInputStream(new RandomByteInputStream(300));
		// readAll returns the number of bytes read to the end, which must equal the requested 300.
		assertEquals(300, chars.readAll());
		RandomByteInputStream ab = new RandomByteInputStream(new char[] {'a', 'b'}, 50);
		for (int c = ab.read(); c != -1; c = ab.read()) {assertTrue(c == 'a' || c == 'b');}
		RandomByteInputStream bytes = new RandomByteInputStream(20000);
		// After this switch the bytes cover the full 0–255 range. The seen array would fail on
		// anything outside it, and 20000 draws make both extremes practically certain.
		bytes.setToIngtegerGeneration();
		boolean[] seen = new boolean[256];
		for (int c = bytes.read(); c != -1; c = bytes.read()) {seen[c] = true;}
		assertTrue(seen[0] && seen[255]);

		// Sizes are expected in the range 11 to 20, and each stream must yield exactly its
		// reported size.
		RandomSizedInputStreamGenerator sized = new RandomSizedInputStreamGenerator(10, 20);
		for (int i = 0; i < 20; i++) {
			InputStreamWithSize s = (InputStreamWithSize) sized.next();
			assertTrue(s.size() > 10 && s.size() <= 20);
			assertEquals(s.size(), new CountingInputStream(s).readAll());
		}
		final boolean[] closed = {false};
		// Closing the wrapper must close the wrapped stream, which the anonymous override records.
		new InputStreamWithSize(new ByteArrayInputStream(TEXT) {
			public void close() {closed[0] = true;}
		}, TEXT.length).close();
		assertTrue(closed[0]);
	}

	@Test
	public void countingStreamsCountWhatPasses() throws IOException {
		CountingInputStream in = new CountingInputStream(new ByteArrayInputStream(TEXT));
		byte[] b = new byte[10];
		assertEquals(10, in.read(b, 0, 10));
		// A null buffer is expected to consume and count the remaining bytes rather than fail.
		assertEquals(TEXT.length - 10, in.read(null, 0, 100));
		assertEquals(-1, in.read(b, 0, 10));
		assertEquals(TEXT.length, in.numBytes());
		CountingOutputStream out = new CountingOutputStream();
		out.write(TEXT);
		assertEquals(TEXT.length, out.numBytes());
	}

	/**
	 * Reads one byte at a time, so the single-byte read of each stream is what gets tested.
	 */
	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int c = in.read(); c != -1; c = in.read()) {out.write(c);}
		return out.toByteArray();
	}

	@Test
	public void specialGzipReadsTheDataWhateverTheTrailer() throws IOException {
		byte[] good = gzip();
		byte[] badCrc = good.clone();
		// length-8 is the first CRC-32 byte of the trailer; flipping it leaves the compressed data
		// intact but makes the checksum wrong.
		badCrc[badCrc.length - 8] ^= 0xFF;
		// Dropping the last three bytes cuts into the size field at the end of the trailer.
		byte[] cutTrailer = Arrays.copyOf(good, good.length - 3);
		try {
			readAll(new GZIPInputStream(new ByteArrayInputStream(badCrc)));
			fail("GZIPInputStream takes the bad trailer");
		} catch (IOException e) {
			assertEquals("Corrupt GZIP trailer", e.getMessage());
		}
		assertArrayEquals(TEXT, readAll(new SpecialGZIPInputStream(new ByteArrayInputStream(good))));
		assertArrayEquals(TEXT, readAll(new SpecialGZIPInputStream(new ByteArrayInputStream(badCrc), 512)));
		assertArrayEquals(TEXT, readAll(new SpecialGZIPInputStream(new ByteArrayInputStream(cutTrailer))));
	}

	@Test(expected = IOException.class)
	public void specialGzipStillRefusesABadHeader() throws IOException {
		// Plain text has no gzip header, so the constructor throws as soon as it reads one.
		new SpecialGZIPInputStream(new ByteArrayInputStream(TEXT));
	}

	@Test(expected = IOException.class)
	public void specialGzipStillRefusesCutData() throws IOException {
		byte[] good = gzip();
		// Half the file cuts into the compressed data itself, which must still raise an
		// IOException.
		readAll(new SpecialGZIPInputStream(new ByteArrayInputStream(Arrays.copyOf(good, good.length / 2))));
	}
}
