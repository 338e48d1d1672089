package randomdata;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads another InputStream and counts how many bytes are read.
 */

public class CountingInputStream extends InputStream
{
    private long fNumBytes = 0;
    private InputStream fIn;

    public CountingInputStream(InputStream i)
	    { in(i); }

    private InputStream in()
	    { return fIn; }
	
    private void in(InputStream i)
	    { fIn = i; }
	
    public long numBytes()
	    { return fNumBytes; }

    public void close() throws IOException
	    { in().close(); }

    public int read() throws IOException
    {
	int b = in().read();
	// EOF is not counted, so numBytes() equals the bytes actually delivered.
	if (b != -1)
	    { fNumBytes += 1; }
	    
	return b;
    }

/**
   Reads all bytes from the InputStream and returns the
   number of bytes read. This causes this InputStream
   to read to EOF.
   
   @returns long number of bytes read.
*/
    public long readAll()
    {
	// An IOException ends reading quietly; the count up to that point is returned.
	try
	{
	    for (int c = read(); c != -1; c = read()) ;
	}
	catch (IOException e)
	    { }
	return numBytes();
    }

/**
   This could be made more efficient by using an internal buffer
   and performing buffer reads where possible. That would probably
   need to be done in all wrapper Streams.
   
   @see java.io.InputStream#read( byte[], int, int )
*/
    public int read(byte[] b, int off, int len) throws IOException
    {
	boolean justCount = false;
	
	// A null buffer switches to count-only mode: bytes are read and counted but not stored.
	if (b == null)
	    { justCount = true; }
	else
	{
	    // Bounds check per InputStream's contract; (off + len) < 0 catches int overflow.
	    if ((off < 0) || (off > b.length) || (len < 0) ||
		((off + len) > b.length) || ((off + len) < 0))
		{
		    throw new IndexOutOfBoundsException();
		}
	    else if (len == 0)
		{ return 0; }
	}
	
	int c = read();
	// EOF before any byte gives -1; EOF later returns the bytes read so far.
	if (c == -1)
	    { return -1; }
	int i = 1;
	if (! justCount)
	    { b[off] = (byte) c; }

	try
	{
	    for (; i < len; i++)
	    {
		c = read();
		if (c == -1)
		    { return i; }
		if (b != null)
		    { b[off + i] = (byte) c; }
	    }

	    return i;
	}
	catch (IOException e)
	    { }
	return i;
    }
}
