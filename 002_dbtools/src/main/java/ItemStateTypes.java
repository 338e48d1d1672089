import dataset.DataSet;

import dbtools.ItemStateIterator;

import java.io.IOException;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;

import util2.AbstractDbOperation;
import util2.ListReader;
import util2.Timer;

/**
 * get types for item state ids
 */
public class ItemStateTypes extends AbstractDbOperation {
		
	public static void main(String[] args) {
		ItemStateTypes tool = new ItemStateTypes();
	
		tool.connect(args[0],null,null);
		tool.showDbInfo();
		
		// The path of the state id list is optional and defaults to stateids.txt.
		String aPath = args.length == 2 ? args[1] : null;

		tool.exec(aPath);
	}
	
	public void exec(String aPath){
		try{
			print();
			Timer t = new Timer();
			t.start();
			printTypesOfStateIds(aPath);
			t.stop();
			print(">>>>>finished in ",t.toClock(),"<<<<<");
		}catch(Exception e){
			print("-----------finshed with errors---------");
			print(e);
		}
	}
	
	private void printTypesOfStateIds(String aPath)throws Exception {
		List<String> uuids = readFileToList(aPath);
		
		DataSet aDS = collectTypesForItemStates(db().connection(), uuids);
		// Rows are sorted by type name so that states of the same type print together.
		aDS         = aDS.toSortedDataSet("type");
		print(aDS.toTableString());
		print();
		print("total items => ",aDS.size());
	}
	
	protected List<String> readFileToList(String aPath)throws IOException{
		String aFile      = aPath == null ? "stateids.txt" : aPath;
		print(">>>>reading file ",aFile);
		ListReader aReader = new ListReader(aFile);      
		aReader.read();
		return aReader.list();
	}
	
	private DataSet newDataSetForItemStateTypes(){
		return new DataSet(toStrArray("itemId","stateId","time","type"));
	}
	
	/**
	 * read the item states of the given state ids and collect their types
	 */
	private DataSet collectTypesForItemStates(Connection c,List<String> stateIds)throws SQLException,IOException{
		// Columns are item id, state id, time and type name. The type name is empty when its dbid
		// has no type row.
		DataSet aDS = newDataSetForItemStateTypes();
		ItemStateIterator it = new ItemStateIterator(db().connection());
		it.readItemStatesRows(stateIds,collectTypesBlock(aDS));
		return aDS;
	}
	
	/**
	 * collect item id, state id, time and type name
	 */
	private ItemStateIterator.IDoItemStateBlock collectTypesBlock(final DataSet aDS){
		ItemStateIterator.IDoItemStateBlock aBlock = new ItemStateIterator.IDoItemStateBlock(){
			public void doRow(String itemId, String stateId, Timestamp time, int type, Blob state){
				try{
					// This runs one type lookup query per row, against repository.all_types. If
					// the lookup throws, the error is printed and the row is left out of the
					// output.
					aDS.add(toArray(itemId,stateId,time,getType(db().connection(),type)));//itemId, stateId, time, type
				}catch(Exception e){print(e);}
			}
		};
		return aBlock;
	}
	
	protected String getType(Connection c, int i) throws SQLException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		try { 
			// Returns an empty type when no type has that dbid, so the row is still listed.
			ps = c.prepareStatement("select item_type from repository.all_types where dbid = ?"); 
			ps.setInt(1,i);
			rs = ps.executeQuery();
			if (!rs.next()) {return "";}
			return rs.getString(1);
		} finally {
			close(rs);
			close(ps);
		}  
	}
}
