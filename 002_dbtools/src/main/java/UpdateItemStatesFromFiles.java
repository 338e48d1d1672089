/*
 * Reads XML files from a directory, gzips each one, and writes the bytes into
 * repository.item_states.item_value for the row whose key_uuid matches. main connects to DB2 with
 * the first three arguments, prints connection details, then runs exec with an optional fourth
 * argument as the directory. exec first handles each id in a fixed blank-separated list, reading
 * one file per id, then one workitem.xml file that goes to a fixed key. The shared counter numbers
 * the files across both passes, and the first exception ends the whole run.
 */
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Properties;
import java.util.zip.GZIPOutputStream;

import javax.sql.rowset.serial.SerialBlob;

import util.VapStringReader;

import util2.AbstractDbOperation;
import util2.JdbcDB;
import util2.LineIterator;

public class UpdateItemStatesFromFiles extends AbstractDbOperation
{
	/**
	 * Running 1-based file number, shared by both updateXmlFromFile overloads, so numbering
	 * carries on from the id files into workitem.xml.
	 */
	private int fCount = 1;

	public static void main(String[] args)
	{
		UpdateItemStatesFromFiles tool = new UpdateItemStatesFromFiles();
		// args[0] is appended to "jdbc:db2:", args[1] is the user and args[2] the password; fewer
		// than three arguments throws ArrayIndexOutOfBoundsException here.
		tool.connect(args[0], args[1], args[2]);
		tool.db().showDbProductInfo();
		tool.db().showURL();
		tool.db().showJdbcInfo();
		tool.db().showLogin();

		// Without a fourth argument the path is null, so file names get an empty directory prefix
		// and are resolved against the working directory.
		tool.exec(args.length == 4 ? args[3] : null);
	}

	@Override
	public void connect(String serverPortAndDb, String user, String pw)
	{
		// connectToDb does not use its second parameter, so passing null there changes nothing.
		db(new JdbcDB(connectToDb(serverPortAndDb, null, user, pw)));
	}

	public Connection connectToDb(String serverPortAndDb, String db, String user, String pw)
	{
		// Stays null if driver registration or the connection fails, because the exception is only
		// printed, not rethrown.
		Connection connection = null;
		print(">>>connecting to ", serverPortAndDb);
		try
		{
			registerDriver("com.ibm.db2.jcc.DB2Driver");
			// The URL is "jdbc:db2:" followed by the first argument.
			connection = DriverManager.getConnection(str("jdbc:db2:", serverPortAndDb), connectionProperties(user, pw));
			// With auto-commit on, each update is committed as soon as it runs, so a failure later
			// in the run leaves earlier rows already changed.
			connection.setAutoCommit(true);
		}
		catch (Exception e)
		{
			print(e);
		}
		return connection;
	}

	public void exec(String path)
	{
		try
		{
			VapStringReader r = new VapStringReader(badStateIds());
			// Each id is used twice: as part of the file name after "itemstate" and as the
			// key_uuid of the row to update.
			updateXmlFromFile(db().connection(), path, "itemstate", r.asBlankDelimitedSubstrings());
			// Runs only after every file in the list succeeded, because any exception above jumps
			// straight to the catch block.
			updateXmlFromFile(db().connection(), path, "__EijcM6WEeCaf6drRRcZqg");
		}
		catch (Exception e)
		{
			// Rows updated before the failure stay committed; the remaining files are not
			// processed.
			print("-----------finshed with errors---------");
			print(e);
		}
	}

	private String badStateIds()
	{
		return "_v8eYw6u6Ed-C4Z6_39gfxw _tb5cINL7Ed-jsLV8FaWRsg _H7LqoQQNEeC_uZeQhXqCMQ _6f2zgMx2EeCaf6drRRcZqg _QVitYMx3EeCaf6drRRcZqg _PrIeccx3EeCaf6drRRcZqg _RadAIM2tEeCaf6drRRcZqg _SDeY8M9jEeCHyc2SX1QDdQ";
	}

	private void updateXmlFromFile(Connection c, String path, String uuid) throws IOException, SQLException
	{
		String dir;
		if (path != null)
		{
			dir = msg( path, File.separator );
		}
		else
		{
			dir = "";
		}
		// Unlike the list overload, the file name has no id in it, and the given uuid is used only
		// as the row key.
		String aFile = msg( dir, "workitem.xml" );
		print(fCount++, ".  ",  aFile);
		String aString = readFileToString(aFile);
		updateItemState(c, uuid, aString);
	}

	private void updateXmlFromFile(Connection c, String path, String root, List<String> ids) throws IOException, SQLException
	{
		String dir;
		if (path != null)
		{
			dir = msg( path, File.separator );
		}
		else
		{
			dir = "";
		}
		for (String each: ids)
		{
			// The name is built from the directory, the root, the id and ".xml", in that order.
			String aFile = msg( dir, root, each, ".xml" );
			print(fCount++, ".  ",  aFile);
			String aString = readFileToString(aFile);
			updateItemState(c, each, aString);
		}
	}

	private void updateItemState(Connection c, String uuid, String xmlString) throws SQLException, IOException
	{
		// The whole file text is compressed in memory before the update, so the file size bounds
		// the memory used.
		byte[] zipped = zipIt(xmlString);
		updateState(c, uuid, zipped);
	}

	private byte[] zipIt(String aString) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
	    GZIPOutputStream zip = new GZIPOutputStream(out);
	    // getBytes() with no argument encodes with the platform default charset.
	    zip.write(aString.getBytes());
	    // Closing the GZIP stream writes the trailer; calling toByteArray before close would
	    // return an incomplete stream without it.
	    zip.close();
	    return out.toByteArray();
	}

	private void updateState(Connection c, String stateId, byte[] zipped) throws SQLException, IOException
	{
		PreparedStatement ps = null;
		ResultSet rs = null;

		try
		{
			// Only item_value is replaced; the row is found by key_uuid alone.
			ps = c.prepareStatement("update repository.item_states set item_value = ? where key_uuid = ?");
			ps.setBlob(1, new SerialBlob(zipped));
			ps.setString( 2, stateId );
			int updated = ps.executeUpdate();
			// A count other than 1, either 0 when no row has the key or more than 1 when several
			// do, is only printed and does not stop the run.
			if (updated == 1)
			{
				print("updated item state => ", stateId);
			}
			else
			{
				print("failed to update => ", stateId);	
			}
		}
		finally
		{
			close(rs);
			close(ps);
		}
	}

	private String readFileToString (String filePath) throws IOException
	{
	    LineIterator it = new LineIterator(filePath);
	    StringBuilder b = new StringBuilder();
	    // Each line ends in "\n", so text and attributes that span lines keep their breaks.
	    while (it.hasNext())
	    {
	    	// LineIterator yields lines without their terminators, so every line, the last one
	    	// included, gets one "\n" here.
	    	b.append(it.next()).append("\n");
	    }
	    return new String(b.toString().getBytes(), "UTF-8");
	}

	/**
	 * Adds two DB2 driver settings to the inherited properties: LOB data is not fully materialized
	 * on fetch, and progressive streaming is set to 1.
	 */
	@SuppressWarnings("boxing")
	@Override
	public Properties connectionProperties()
	{
		Properties info = super.connectionProperties();
		info.put("fullyMaterializeLobData","false");
		info.put("progressiveStreaming",1);

		return info;
	}

}
