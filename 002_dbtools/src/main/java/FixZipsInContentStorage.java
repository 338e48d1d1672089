/*
 * Finds gzip-compressed rows in repository.content_storage on DB2 whose content cannot be fully
 * decompressed. It rewrites those whose failure is a corrupt gzip trailer. exec scans every row
 * through ContentStorageIterator with checkZipBlock, which records uuid, modified time, file size,
 * stored length and error message in a DataSet that is printed as a table. If any error equals
 * CORRUPT_TRAILER_MSG, the listed uuids are read again with fixContentZipBlock. That block
 * rechecks each row, decompresses a trailer-broken one with SpecialGZIPInputStream, recompresses
 * it and stores the result. The scan then runs again to show what is still broken.
 */
import dataset.DataSet;

import dbtools.ContentStorageIterator;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.sql.rowset.serial.SerialBlob;

import util2.AbstractDbOperation;
import util2.JdbcDB;
import util2.SpecialGZIPInputStream;
import util2.Timer;

/**
 * fix broken zips in the content_storage table
 */
public class FixZipsInContentStorage extends AbstractDbOperation {
	
	/**
	 * The new blob binds to parameter 1 and the row's uuid to parameter 2.
	 */
	static final String UPDATE_STMT = "update repository.content_storage set content_bytes = ? where uuid = ?";
	
	/**
	 * Compared by exact equality with the IOException message, both when counting rows and when
	 * deciding whether to rewrite one.
	 */
	static final String CORRUPT_TRAILER_MSG = "Corrupt GZIP trailer";
	
	
	public static void main(String[] args) {
		FixZipsInContentStorage tool = new FixZipsInContentStorage();
	
		tool.connect(args[0],args[1],args[2]);
		
		tool.db().showDbProductInfo();
		tool.db().showURL();
		tool.db().showJdbcInfo();
		tool.db().showLogin();
		tool.exec();
	}
	
	public void connect(String serverPortAndDb, String user, String pw){
		db(new JdbcDB(connectToDb(serverPortAndDb, null, user, pw)));
	}
	
	public Connection connectToDb(String serverPortAndDb, String db, String user, String pw){
		Connection connection = null;

		print(">>>connecting to ",serverPortAndDb);  
		try{
			registerDriver("com.ibm.db2.jcc.DB2Driver");  
						
			connection = DriverManager.getConnection(
			str("jdbc:db2:",serverPortAndDb),connectionProperties(user,pw));  
			connection.setAutoCommit(true);   
		}catch(Exception e){print(e);}
		return connection;
	}
	
	public void exec(){
		try{
			Timer t = new Timer();
			t.start();
			print();
			print(">>>>>checking zips<<<<<<");
			DataSet aDS = collectBadContentZip(db().connection());   
			print(aDS.toTableString());
			print();
			// Only rows failing with the trailer message count; rows with other errors are listed
			// but never start a fix.
			int n = numberOfCorruptTrailerZips(aDS);
			if(n == 0){
				print("There are no corrupt zips with corrupt trailers");
			}else{
				print(">>>>>>fixing gzip ",n," trailers<<<<<");
				// Every uuid in the DataSet is passed, including rows with other errors, and
				// fixContentZipBlock filters them again with isBroken.
				fixCorruptedTrailerContentZip(db().connection(), aDS.columnAt("uuid"));
				
				print();
				print(">>>>>checking zips again<<<<<");
				aDS = collectBadContentZip(db().connection());   
				print(aDS.toTableString());
				print();
			}
			
			t.stop();
			print(">>>>>finished in ",t.toClock(),"<<<<<");
		}catch(Exception e){
			print("-----------finshed with errors---------");
			print(e);
		}
	}
	
	private int numberOfCorruptTrailerZips(DataSet aDS){
		Iterator it = aDS.columnIterator("error");
		int i       = 0;
		String aMsg = null;
		while(it.hasNext()){
			aMsg = (String)it.next();
			if(CORRUPT_TRAILER_MSG.equals(aMsg)){
				i++;
			}
		}
		return i;
	}
	
	private DataSet collectBadContentZip(Connection c)throws SQLException,IOException{
		DataSet aDS = new DataSet("content storage rows with corrupted zips",toArrayOfSubstrings("uuid timestamp filesize storedLength error"));
		ContentStorageIterator it = new ContentStorageIterator(db().connection());
		// checkZipBlock fills aDS as it goes; the returned count is printed as the number of rows
		// checked.
		int i = it.readContentRows(-1,checkZipBlock(aDS));
		print(">>>>checked ",i," content storage rows");
		return aDS;
	}
	
@SuppressWarnings("unused") 
	private byte[] zipIt(String aString)throws IOException{
		ByteArrayOutputStream out  = new ByteArrayOutputStream();
		GZIPOutputStream zip       = new GZIPOutputStream(out);
		zip.write(aString.getBytes("UTF-8"));
		zip.close();
		return out.toByteArray();
	}
	
	public Properties connectionProperties(){
		Properties info = super.connectionProperties();
		// Asks the DB2 driver not to fully materialize LOB data and sets progressive streaming to
		// 1.
		info.put("fullyMaterializeLobData","false");
		info.put("progressiveStreaming",1);
		
		return info;
	}
	
	/**
	 * unzip the content bytes
	 */
	private byte[] stripTrailer(InputStream in)throws IOException{
		SpecialGZIPInputStream zip = new SpecialGZIPInputStream(in);
		List<Integer> aList = new ArrayList<Integer>(300);
		byte[] out          = new byte[0];
		int next            = -2;
		// next starts at -2 so the loop is entered. Each read returns one decompressed byte as 0
		// to 255, and -1 ends the loop, so an empty stream yields an empty array.
		while(next != -1){
			next   = zip.read();
			if(next == -1){
				out = toByteArray(aList);
				break;
			}
			aList.add(next);
		}
		return out;
	}
	
	private byte[] toByteArray(List<Integer> aList){
		byte[] bytes = new byte[aList.size()];//shouldn't be too big
		for(int i = 0;i < aList.size();i++){
			// Narrowing keeps the low eight bits, so a read value of 200 becomes the byte -56.
			bytes[i] = (byte)aList.get(i).intValue();
		}
		return bytes;
	}
	
	private void updateContent(Connection c,String uuid, byte[] content)throws SQLException,IOException{
		PreparedStatement ps = null;
		ResultSet rs = null;
		try { 
			ps = c.prepareStatement(UPDATE_STMT); 
			// SerialBlob wraps the in-memory bytes so they can be bound as a Blob; an update count
			// other than one is only reported.
			ps.setBlob(1,new SerialBlob(content));
			ps.setString(2,uuid);
			int i = ps.executeUpdate();
			if(i == 1){
				print("updated content => ",uuid);
			}else{
				print("failed to update => ",uuid);
			}
		} finally {
			close(rs);
			close(ps);
		}  
	}
	
	private boolean isBroken(InputStream in)throws IOException{
		// The constructor reads the gzip header, so a bad header throws here before the try and
		// reaches the caller.
		GZIPInputStream zip = new GZIPInputStream(in);
		
		int n = 1;      // number of bytes read
		byte[] buffer = new byte[8192];
	   
		try{
			while((n = zip.read(buffer)) != -1){
				;//read all
			}
			return false;
		}catch(IOException e){
			// Any other read error falls through to return false, so such a row is not rewritten.
			if(CORRUPT_TRAILER_MSG.equals(e.getMessage())){
				return true;
			}
		}finally{zip.close();}
		return false;
	}
	
	private void fixCorruptedTrailerContentZip(Connection c, List<String> uuids)throws SQLException,IOException{
		ContentStorageIterator it = new ContentStorageIterator(db().connection());
		it.readContentRows(uuids,fixContentZipBlock());
	}
	
	private byte[] zipIt(byte[] bytes)throws IOException{
		ByteArrayOutputStream out  = new ByteArrayOutputStream();
		GZIPOutputStream zip       = new GZIPOutputStream(out);
		zip.write(bytes);
		// close writes the gzip trailer, so it must run before toByteArray for the bytes to form a
		// complete gzip stream.
		zip.close();
		return out.toByteArray();
	}
	
	//<<<<<<<<<<<<<<<<<<<<<<<<<<check corrupted bytes>>>>>>>>>>>>>>>>>>>>>
	
	/**
	 * collect uuid, modified, fileSize, storedLength and error of broken zips
	 */
	private ContentStorageIterator.IDoContentStorageBlock checkZipBlock(final DataSet aDS){
		
		ContentStorageIterator.IDoContentStorageBlock aBlock = new ContentStorageIterator.IDoContentStorageBlock(){
			public void doRow(String uuid, int claimed, String ownerItemUuid, int ownerItemDbid, long fileSize, 
							String mimeType, Timestamp modified, String deltaParent, int compressionMethod, 
							int lineDelimiter, long contentHashCode, String charEncoding, long storedLength, Blob contentBytes){
				try{
					// Only compression method 2 is checked; any exception, including a header
					// error thrown in checkZip, is printed and the row is not added.
					if(compressionMethod == 2){//gzip compressed
						String msg = checkZip(contentBytes.getBinaryStream());
						if(msg != null){
							aDS.add(toArray(uuid,modified,fileSize,storedLength,msg));//UUID varchar(128),MODIFIED,FILE_SIZE,STORED_LENGTH,THIS.error
						}
					}
				}catch(Exception e){print(e);}
			}
		};
		return aBlock;
	}
	
	private String checkZip(InputStream in)throws IOException{
		GZIPInputStream zip = new GZIPInputStream(in);
		int n = 1;      // number of bytes read
		byte[] buffer = new byte[8192];
		// Closing in finally also closes the blob stream that the GZIPInputStream wraps.
		try{
			while((n = zip.read(buffer)) != -1){
				;//read all
			}
			return null;
		}catch(IOException e){
			// Returns the failure message, the exception's name when it has none (a cut-off
			// trailer), or null when the whole stream decompresses.
			return e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
		}finally{zip.close();}
	}
	
	//<<<<<<<<<<<<<<<<<<<<<<<<<fix bytes>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
	
	/**
	 * ad hoc fix given the knowlege of the original error
	 */
	private ContentStorageIterator.IDoContentStorageBlock fixContentZipBlock(){
		ContentStorageIterator.IDoContentStorageBlock aBlock = new ContentStorageIterator.IDoContentStorageBlock(){
			public void doRow(String uuid, int claimed, String ownerItemUuid, int ownerItemDbid, long fileSize, 
							String mimeType, Timestamp modified, String deltaParent, int compressionMethod, 
							int lineDelimiter, long contentHashCode, String charEncoding, long storedLength, Blob contentBytes){
				try{
					if(compressionMethod != 2){
						;//ignore
					}else if(!isBroken(contentBytes.getBinaryStream())){
						;//ignore
					}else{//got one
						// The stored bytes are those read back through SpecialGZIPInputStream,
						// recompressed with a fresh header and trailer.
						updateContent(db().connection(),uuid,zipIt(stripTrailer(contentBytes.getBinaryStream())));
					}
				}catch(Exception e){print(e);}
			}
		};
		return aBlock;
	}
}
