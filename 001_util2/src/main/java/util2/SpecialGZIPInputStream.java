package util2;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * A GZIPInputStream that reads the compressed data to its end and ignores the 8-byte trailer: a
 * bad CRC or size, or a cut trailer, ends the stream instead of throwing. A bad header or broken
 * compressed data still throws.
 */
public class SpecialGZIPInputStream extends GZIPInputStream {

	public SpecialGZIPInputStream(InputStream in) throws IOException {
		super(in);
	}

	public SpecialGZIPInputStream(InputStream in, int size) throws IOException {
		super(in, size);
	}

	@Override
	public int read(byte[] buf, int off, int len) throws IOException {
		try {
			return super.read(buf, off, len);
		} catch (IOException e) {
			// The inflater is finished once all the data is read, so only the trailer failed.
			if (inf.finished()) {return -1;}
			throw e;
		}
	}
}
