/*
 * Checks one stored item-state Blob: whether it gunzips cleanly, and whether the unzipped text
 * parses as XML. check() runs the steps and opens a fresh Blob stream for each one, because each
 * read uses up its stream. If gunzip fails only with "Corrupt GZIP trailer", the state counts as
 * fixable: its XML is recovered through SpecialGZIPInputStream and parsed as well. The outcome is
 * read afterwards through isBadZip, isFixableZip, isBadXml, the two error messages and xml(),
 * which stay false or null until check() runs.
 */
package dbtools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Blob;
import java.sql.SQLException;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import util2.SpecialGZIPInputStream;

public class ItemStateChecker
{
	private boolean						fBadZip					= false;
	private boolean						fFixableZip = false;
	private boolean						fBadXml					= false;
	private String						fZipErrorMsg;
	private String						fXmlErrorMsg;
	private Blob							fItemState;
	private String						fXml;
	
	public ItemStateChecker( Blob b )
	{
		fItemState = b;
	}
	/**
	 * The parsed document is discarded; only success matters, and on failure the message is saved
	 * as "SimpleName >> message".
	 */
	private boolean isParseableXml( InputStream in )
	{
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware( true );
		// keep the parser from resolving external entities and DTDs
		try
		{
			// All three features are set in one try, so if an earlier one is rejected the later
			// ones are never set.
			dbf.setFeature( "http://xml.org/sax/features/external-general-entities", false );
			dbf.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
			dbf.setFeature( "http://apache.org/xml/features/nonvalidating/load-external-dtd", false );
		}
		catch ( ParserConfigurationException e )
		{
			// parser does not support these features
		}
		dbf.setXIncludeAware( false );
		try
		{
			DocumentBuilder db = dbf.newDocumentBuilder();
			db.parse(in);
		}
		catch ( Exception e )
		{
			xmlErrorMsg( singleError( e ) );
			return false;
		}
		return true;
	}

	public Blob itemState()
	{
		return fItemState;
	}
	
	public String zipErrorMsg()
	{
		return fZipErrorMsg;
	}

	public void zipErrorMsg( String aStr )
	{
		fZipErrorMsg = aStr;
	}

	public String xmlErrorMsg()
	{
		return fXmlErrorMsg;
	}

	public void xmlErrorMsg( String aStr )
	{
		fXmlErrorMsg = aStr;
	}
	
	public String xml()
	{
		return fXml;
	}

	public void xml( String aStr )
	{
		fXml = aStr;
	}
	
	public boolean isBadXml()
	{
		return fBadXml;
	}
	
	public boolean isBadZip()
	{
		// A fixable state also counts as bad, so isBadZip is true for both kinds of gzip failure.
		if ( fBadZip || fFixableZip)
		{
			return true;
		}
		return false;
	}
	
	public boolean isFixableZip()
	{
		return fFixableZip;
	}

	public void check() throws SQLException, IOException
	{
		InputStream in = itemState().getBinaryStream();
		if ( !isValidZip( in ) )
		{
			fBadZip = true;
			// If the failure is anything other than the trailer case, xml stays null and fBadXml
			// stays false, because there is no text to parse.
			if ( isCorruptGzipTrailer( itemState().getBinaryStream() ) )
			{
				fFixableZip = true;
				xml( getXmlIgnoreTrailerFrom( itemState().getBinaryStream() ) );
				fBadXml = !isParseableXml( new ByteArrayInputStream( xml().getBytes("UTF-8") ) );
			}
		}
		else
		{
			xml( getXmlFrom( itemState().getBinaryStream() ) );
			fBadXml = !isParseableXml( new ByteArrayInputStream( xml().getBytes("UTF-8") ) );
		}
	}
	
	// True when reading fails only because of a corrupt GZIP trailer
	private boolean isCorruptGzipTrailer( InputStream in ) throws IOException
	{
		// n starts at 1 so the loop runs; a clean read to end of stream returns false, as does any
		// other IOException message.
		int n = 1;
		byte[] bytes = new byte[8192];
		try ( GZIPInputStream zip = new GZIPInputStream( in ) )
		{
			while ( n != -1 )
			{
				n = zip.read( bytes );
				if (n == -1)
				{
					return false;
				}
			}
		}
		catch (IOException e)
		{
			// Matched against the exact message text that GZIPInputStream uses for a bad trailer;
			// any other wording counts as not fixable.
			if ( "Corrupt GZIP trailer".equals( e.getMessage() ) )
			{
				return true;
			}
		}
		return false;
	}

	private String getXmlIgnoreTrailerFrom( InputStream in ) throws IOException
	{
		try ( InputStream inputStream = new SpecialGZIPInputStream( in, 8 * 1024 ) )
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream( 2048 );
			byte[] bytes = new byte[1024];
			int size = -1;
			// read returns 0 only for an empty buffer, so with a 1024-byte buffer the loop stops
			// at end of stream (-1).
			while ( ( size = inputStream.read( bytes ) ) > 0 )
			{
				out.write( bytes, 0, size );
			}
			return out.toString( "UTF-8" );
		}
	}

	private String getXmlFrom( InputStream in ) throws IOException
	{
		try ( InputStream inputStream = new GZIPInputStream( in, 8 * 1024 ) )
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream( 2048 );
			byte[] bytes = new byte[1024];
			int size = -1;
			while ( ( size = inputStream.read( bytes ) ) > 0 )
			{
				out.write( bytes, 0, size );
			}
			return new String( out.toByteArray(), "UTF-8" );
		}
	}

	private boolean isValidZip( InputStream in ) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream( 2048 );
		byte[] bytes = new byte[1024];
		int size = -1;
		// Any exception, whether a bad header, truncated data or a bad trailer, records its
		// message and yields false.
		try ( GZIPInputStream zip = new GZIPInputStream( in, 8 * 1024 ) )
		{
			while ( ( size = zip.read( bytes ) ) > 0 )
			{
				out.write( bytes, 0, size );
			}
		}
		catch ( Exception e )
		{
			zipErrorMsg( singleError( e ) );
			return false;
		}
		return true;
	}

	/**
	 * For example, an IOException with message m gives "IOException >> m".
	 */
	private String singleError( Exception e )
	{
		return str( e.getClass().getSimpleName(), " >> ", e.getMessage() );
	}

	/**
	 * The same concatenation as AbstractItemStatesIterator.str; this class does not extend it, so
	 * it has its own copy.
	 */
	public String str( Object... args )
	{
		StringBuilder b = new StringBuilder();
		for ( Object each : args )
		{
			b.append( each );
		}
		return b.toString();
	}

	

}
