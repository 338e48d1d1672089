/*
 * Repairs item states whose stored type id disagrees with the type named in an error log. main
 * takes the database and the log path. fixItemStateTypes first collects state id and type name
 * pairs from matching log lines into a two-column DataSet, then rewrites each state's
 * item_type_dbid. For every pair, the type name is looked up in repository_all_types to get its
 * dbid. The repository_item_states row keyed by the state id is then updated through one reused
 * prepared statement. Each row is counted as updated, failed or missing type, and the totals are
 * printed at the end.
 */
import dataset.DataSet;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

import util.VapStringReader;

import util2.AbstractDbOperation;
import util2.LineIterator;
import util2.Timer;

/**
 * fix broken item state types
 */
public class FixWrongItemStateTypes extends AbstractDbOperation {
		
	public static void main(String[] args) {
		FixWrongItemStateTypes tool = new FixWrongItemStateTypes();
	
		// args[0] is the database, and args[1] is the path of the error log to scan.
		tool.connect(args[0],null,null);
		tool.showDbInfo();
		
		String aPath = args[1];

		tool.exec(aPath);
	}
	
	public void exec(String aPath){
		// Any exception from reading the log or updating is caught here and printed, so the run
		// ends without rethrowing.
		try{
			print();
			Timer t = new Timer();
			t.start();
			
			fixItemStateTypes(aPath);
			
			t.stop();
			print(">>>>>finished in ",t.toClock(),"<<<<<");
		}catch(Exception e){
			print("-----------finshed with errors---------");
			print(e);
		}
	}
	
	//<<<<<<<<<<<<<<<<<<<<<<<<<<<<start collect corrupted states - fix types >>>>>>>>>>>>>>>>>>>>>>>>>>>>>
	public void fixItemStateTypes(String aPath)throws Exception {
		DataSet aDS = collectWrongStateIds(aPath);
		print(">>>>>found ",aDS.size()," wrong types in item state errors");
		print();
		updateItemStateTypes(db().connection(), aDS);
	}
	
	/**
	 * search the error log and find the wrong states
	 */
	private DataSet collectWrongStateIds(String aPath)throws SQLException,IOException{
		// Column 0 holds the state id and column 1 the type name, the order in which
		// updateItemStateTypes reads them back.
		DataSet aDS = new DataSet(toStrArray("stateId","type"));
		LineIterator it = new LineIterator(aPath,parseWrongItemTypeLineBlock());
		Object[] each = null;
		while(it.hasNext()){
			each = (Object[])it.next();
			// The line block returns null for every line that is not a wrong-type line, so only
			// matching lines become rows.
			if(each != null){
				aDS.add(each);
			}
		}
		return aDS;
	}
	
	/**
	 * <Map> 14) Exception while unmarshalling node /homes/orig/content/14/6/0637L12dc/dt/0637l12dc.txt of workspace default, continuing.
	 * nodeId=14-16-06-37l-12dc, contained a marshalled item that had an item type of 24743,
	 * but the ITEM_STATE table contained type id 7, which represented a completely different class of item.
	 */
	private boolean isWrongItemTypeLine(String aLine){
		// Both phrases must appear on the same line; a message split across lines is not matched.
		if(aLine.indexOf(" contained a marshalled item that had an item type of ") != -1
		&& aLine.indexOf("but the ITEM_STATE table contained type id ") != -1){
			return true;
		}else{
			return false;
		}
	}
	
	private LineIterator.IDoEachLineBlock parseWrongItemTypeLineBlock(){
		LineIterator.IDoEachLineBlock aBlock = new LineIterator.IDoEachLineBlock(){
			public Object doLine(String aLine){
				if(!isWrongItemTypeLine(aLine)){
					return null;
				}
				VapStringReader r = newReader(aLine);
				// Token positions count from zero in the blank-split line, so they hold only for
				// lines with the exact word layout of the matched message. The type token has its
				// quotes removed.
				List<String> aList = r.asBlankDelimitedSubstrings();
				//return stateId and type.  stateId - 12 ,type - 23
				return toArray(aList.get(12),removeQuotes(aList.get(23)));
			}
		};
		return aBlock;
	}
	
	private VapStringReader newReader(String aString){
		return new VapStringReader(aString);
	}
	
	protected String getType(Connection c, int i) throws SQLException {
		PreparedStatement ps = null;
		ResultSet rs    = null;
		try { 
			ps = c.prepareStatement("select item_type from repository_all_types where dbid = ?"); 
			ps.setInt(1,i);
			rs = ps.executeQuery();
			if (!rs.next()) {return null;}
			return rs.getString(1);
		} finally {
			close(rs);
			close(ps);
		}  
	}
	
	private void updateItemStateTypes(Connection c, DataSet aDS) throws SQLException {
		PreparedStatement ps = null;
		try {
			Iterator it   = aDS.iterator();
			// The update is prepared once and rebound for each row, while the type lookup prepares
			// its own statement per row.
			ps            = c.prepareStatement("update repository_item_states set item_type_dbid = ? where key_uuid = ?");
			int updated   = 0;
			int n         = 0;
			int failed    = 0;
			int missingType = 0;
			DataSet.Row each = null;
			while(it.hasNext()) {
				each       = (DataSet.Row)it.next();
				String type = (String)each.get(1);
				int dbid     = getTypeInt(c,type);
				String stateId = (String)each.get(0);
				// getTypeInt returns -1 when no type has that name; such rows count in both n and
				// missingType and are not updated.
				if(dbid == -1){
					print("type => ",type," does not exist!");
					missingType++;
					n++;
					continue;
				}
				int i = updateState(c,ps,stateId,dbid);
				// Exactly one updated row counts as success; zero rows, as for a state id not in
				// the table, counts as failed.
				if(i == 1){
					updated++;
				}else{
					print("failed to update => ",stateId);
					failed++;
				}
				n++;	
			}
			print(">>>>>attempted to update ",n," item states, ",updated," succeded, ",failed," failed, ",missingType," missing types");
		} finally {
			close(ps);
		}
	}
	
	private int updateState(Connection c, PreparedStatement ps,String stateId, int type) 
	throws SQLException { 
		ResultSet rs = null;
		try {
			// Parameter 1 is the new type dbid and parameter 2 the key_uuid, matching the order in
			// the update statement.
			ps.setInt(1,type);
			ps.setString(2,stateId);
			return ps.executeUpdate();
		} finally {
			close(rs);
		}  
	}
	
	protected int getTypeInt(Connection c, String aType) throws SQLException { 
		PreparedStatement ps = null;
		ResultSet rs    = null;
		try { 
			ps = c.prepareStatement("select dbid from repository_all_types where item_type = ?"); 
			ps.setString(1,aType);
			rs = ps.executeQuery();
			// Only the first matching row's dbid is used, and -1 signals a missing type to
			// updateItemStateTypes.
			if (!rs.next()) {return -1;}
			return rs.getInt(1);
		} finally {
			close(rs);
			close(ps);
		}  
	}
	//<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<< end collect corrupted states - fix types >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
}
