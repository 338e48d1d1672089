package randomdata;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Counts how many bytes are written to the OutputStream, but does not actually write nor convert them to a stream. 
 */
public class CountingOutputStream extends OutputStream
{
    private long fNumBytes = 0;

	
    public long numBytes()
	    { return fNumBytes; }

    public void write(int b) throws IOException
    {
	    // Bytes are counted and discarded; inherited bulk writes arrive here one byte at a time.
	    fNumBytes += 1;
    }
}
