/*
 * Reads rows of repository.content_storage through a wrapped connection and passes the fourteen
 * columns of each row to a caller-supplied IDoContentStorageBlock callback. The readContentRows
 * overloads either scan the table up to a limit or select rows by a list of uuids; every row goes
 * through processRow, which reads the columns by position. Further methods map type dbids to type
 * names and back, count rows, and find the largest stored content. Each query opens its own
 * statement and closes it in a finally block.
 */
package dbtools;

import java.io.IOException;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import util2.JdbcDB;

public class ContentStorageIterator extends AbstractItemStatesIterator
{
	private List<String> fUuids = new ArrayList<String>();
	private JdbcDB fDb;

	public ContentStorageIterator( Connection c )
	{
		db( new JdbcDB( c ) );
	}

	public void db( JdbcDB db )
	{
		fDb = db;
	}

	public JdbcDB db()
	{
		return fDb;
	}

	public Connection connection()
	{
		return db().connection();
	}

	public void addUUID( String anId )
	{
		fUuids.add( anId );
	}

	private String contentQuery()
	{
		// The column order here fixes the positions 1 to 14 that processRow reads, so both must
		// change together.
		return "select UUID, CLAIMED, OWNER_ITEM_UUID, OWNER_ITEM_TYPE_DBID, FILE_SIZE, MIME_TYPE, MODIFIED, DELTA_PARENT, COMPRESSION_METHOD, LINE_DELIMITER , CONTENT_HASH_CODE, CHARACTER_ENCODING, STORED_LENGTH, CONTENT_BYTES from repository.content_storage";
	}

	public int readContentRows( int limit, IDoContentStorageBlock aBlock ) throws SQLException, IOException
	{
		Connection c = connection();
		PreparedStatement ps = null;
		ResultSet rs = null;

		try
		{
			ps = c.prepareStatement( contentQuery().toUpperCase() );
			rs = ps.executeQuery();
			// rs.next() is evaluated before the limit test, so once the limit is reached one extra
			// row is fetched but not processed; with limit 2 over five rows, n ends at 2 and doRow
			// is called twice.
			int n = 0;
			// limit -1 means no limit; otherwise at most limit rows are processed.
			while ( rs.next() && ( limit == -1 || n < limit ) )
			{
				n++;
				processRow( rs, aBlock );
			}
			// Returns the number of rows processed, not the size of the table.
			return n;
		}
		finally
		{
			close( rs );
			close( ps );
		}
	}

	public int readContentRows( String uuid, IDoContentStorageBlock aBlock ) throws SQLException, IOException
	{
		List<String> aList = new ArrayList<String>();
		aList.add( uuid );
		return readContentRows( aList, aBlock );
	}

	public int readContentRows( List<String> uuids, IDoContentStorageBlock aBlock ) throws SQLException, IOException
	{
		// An empty list reads no rows, since no IN clause could be added for it.
		if ( uuids.isEmpty() ) return 0;
		Connection c = connection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		// For two uuids the text becomes the content query, " where uuid ", then an IN list with
		// two placeholders; uppercasing affects only the SQL text, because the uuid values are
		// bound as parameters.
		String q = str( contentQuery(), " where uuid " );
		q = addInPredicateWith( q, uuids.size() );

		try
		{
			ps = c.prepareStatement( q.toUpperCase() );
			for ( int i = 0; i < uuids.size(); i++ )
			{
				// JDBC parameter indexes start at 1, hence i + 1.
				ps.setString( i + 1, uuids.get( i ) );
			}
			rs = ps.executeQuery();
			int n = 0;
			while ( rs.next() )
			{
				n++;
				processRow( rs, aBlock );
			}
			return n;
		}
		finally
		{
			close( rs );
			close( ps );
		}
	}

	/**
	 * Returns null when no type has that dbid.
	 */
	protected String getType( int i ) throws SQLException
	{
		Connection c = connection();
		PreparedStatement ps = null;
		ResultSet rs = null;

		try
		{
			ps = c.prepareStatement( "select item_type from repository.all_types where dbid = ?" );
			ps.setInt( 1, i );
			rs = ps.executeQuery();
			if ( !rs.next() )
			{
				return null;
			}
			return rs.getString( 1 );
		}
		finally
		{
			close( rs );
			close( ps );
		}
	}

	/**
	 * Returns -1 when no type has that name.
	 */
	protected int getTypeInt( String aType ) throws SQLException
	{
		Connection c = connection();
		PreparedStatement ps = null;
		ResultSet rs = null;

		try
		{
			ps = c.prepareStatement( "select dbid from repository.all_types where item_type = ?" );
			ps.setString( 1, aType );
			rs = ps.executeQuery();
			if ( !rs.next() )
			{
				return -1;
			}
			return rs.getInt( 1 );
		}
		finally
		{
			close( rs );
			close( ps );
		}
	}

	public long numberOfContentRows() throws SQLException
	{
		Connection c = connection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try
		{
			ps = c.prepareStatement( "select count(*) from repository.content_storage" );
			rs = ps.executeQuery();
			if ( !rs.next() )
			{
				return -1;
			}
			return rs.getLong( 1 );
		}
		finally
		{
			close( rs );
			close( ps );
		}
	}

	/**
	 * The type argument is a dbid as returned by getTypeInt, matched against owner_item_type_dbid.
	 */
	public long numberOfContentRows( int type ) throws SQLException
	{
		Connection c = connection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try
		{
			ps = c.prepareStatement(  "select count(*) from repository.content_storage where owner_item_type_dbid = ?" );
			ps.setInt( 1, type );
			rs = ps.executeQuery();
			if ( !rs.next() )
			{
				return -1;
			}
			return rs.getLong( 1 );
		}
		finally
		{
			close( rs );
			close( ps );
		}
	}

	/**
	 * On an empty table max(...) yields SQL NULL, which getLong reports as 0.
	 */
	public long maxSizeState() throws SQLException
	{
		Connection c = connection();
		PreparedStatement ps = null;
		ResultSet rs = null;

		try
		{
			ps = c.prepareStatement(  "select max(length(content_bytes)) from repository.content_storage" );
			rs = ps.executeQuery();
			if ( !rs.next() )
			{
				return -1;
			}
			return rs.getLong( 1 );
		}
		finally
		{
			close( rs );
			close( ps );
		}
	}

	/**
	 * One doRow call per row read, with arguments in the same order as the query columns.
	 */
	public interface IDoContentStorageBlock
	{
		public void doRow(
			String uuid,
			int claimed,
			String ownerItemUuid,
			int ownerItemTypeDbid,
			long fileSize,
			String mimeType,
			Timestamp modified,
			String deltaParent,
			int compressionMethod,
			int lineDelimiter,
			long contentHashCode,
			String charEncoding,
			long storedLen,
			Blob contentBytes );
	}

	private void processRow( ResultSet rs, IDoContentStorageBlock aBlock ) throws SQLException
	{
		Timestamp modified;
		String uuid = rs.getString( 1 );
		int claimed = rs.getInt( 2 );
		String ownerItemUuid = rs.getString( 3 );
		int ownerItemTypeDbid = rs.getInt( 4 );
		long fileSize = rs.getLong( 5 );
		String mimeType = rs.getString( 6 );
		// On SQL Server the modified column is read as a long and turned into a Timestamp via
		// milliseconds since the epoch; other databases give a timestamp directly.
		if ( db().isSqlServer() )
		{
			modified = new Timestamp( rs.getLong( 7 ) );
		}
		else
		{
			modified = rs.getTimestamp( 7 );
		}
		String deltaParent = rs.getString( 8 );
		int compressionMethod = rs.getInt( 9 );
		int lineDelimiter = rs.getInt( 10 );
		long contentHashCode = rs.getLong( 11 );
		String charEncoding = rs.getString( 12 );
		long storedLen = rs.getLong( 13 );
		// The Blob is handed over unread; the callback decides whether to load its bytes.
		Blob contentBytes = rs.getBlob( 14 );
		aBlock.doRow(
			uuid,
			claimed,
			ownerItemUuid,
			ownerItemTypeDbid,
			fileSize,
			mimeType,
			modified,
			deltaParent,
			compressionMethod,
			lineDelimiter,
			contentHashCode,
			charEncoding,
			storedLen,
			contentBytes );
	}
}
