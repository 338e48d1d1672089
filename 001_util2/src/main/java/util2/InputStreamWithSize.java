package util2;

import java.io.IOException;
import java.io.InputStream;

/**
 * Only the single-byte read() and close() delegate to the wrapped stream. The stored size is never
 * compared with the bytes actually read.
 */
public class InputStreamWithSize extends InputStream{

	private InputStream fStream;

	public void stream(InputStream s){fStream = s;}
	public InputStream stream(){ return fStream;}
	
	private int fSize;
	
	public void size(int l){fSize = l;}
	public int size(){return fSize;}
	
	public InputStreamWithSize(InputStream s, int l){
		stream(s);
		size(l);
	}
	
	@Override
	public int read() throws IOException {
		return stream().read();
	}

	@Override
	public void close() throws IOException {
		stream().close();
	}

}
