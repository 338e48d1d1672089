/*
 * Finds the indexes that cover a table's two-column primary key, in one schema or in every schema,
 * and rebuilds those whose drop Oracle refuses with ORA-02429. main connects with the url, takes
 * an optional schema name, prints connection details and runs exec. exec falls back to the login
 * user as the schema and times fixTwoColumnKeysWithIndexes. That method narrows schemas to tables
 * with a two-column key, then to two-column indexes holding both key columns, and probes each
 * index by dropping it. A successful drop is undone by recreating the index; a refused drop
 * triggers the key and index rebuild.
 */
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import schema.Column;
import schema.Index;
import schema.Schema;
import schema.Table;

import util2.AbstractDbOperation;
import util2.JdbcDB;
import util2.Timer;

/**
 * find indexes on oracle table primary keys with wrong column order (cannot be dropped)
 */
public class FixOraclePKIndexOrderProblem extends AbstractDbOperation {

	private String fSchemaName;
	
	/**
	 * <oracle url> <schema name>
	 */
	public static void main(String[] args) {
		FixOraclePKIndexOrderProblem tool = new FixOraclePKIndexOrderProblem();
		tool.connect(args[0],null,null);
		// args[0] is required; a second argument sets the schema, otherwise exec uses the login
		// user.
		if(args.length == 2){
			tool.schemaName(args[1]);
		}
		
		tool.db().showDbProductInfo();
		tool.db().showURL();
		tool.db().showJdbcInfo();
		tool.db().showLogin();
		tool.exec();
	}
	
	public void connect(String url,String user,String pw){
		db(new JdbcDB(connectToDb(url)));
	}
	
	/**
	 * @param	oracleUrl	the oracle jdbc url
	 */
	public Connection connectToDb(String oracleUrl){
		Connection connection = null;

		print(">>>connecting to ",oracleUrl);  
		// A failure to load the driver or connect is only printed, so a null connection is
		// returned and wrapped by connect.
		try{
			registerDriver("oracle.jdbc.OracleDriver");  
						
			connection = DriverManager.getConnection(oracleUrl,connectionProperties());  
			connection.setAutoCommit(true);   
		}catch(Exception e){print(e);}
		return connection;
	}
	
	public void exec(){
		try{
			print();
			Timer t = new Timer();
			t.start();
			
			// Because the login user fills in the schema, getSchemas reads all schemas only if
			// that user is null as well.
			if(schemaName() == null){
				schemaName(db().getUser());
			}
			fixTwoColumnKeysWithIndexes();
			
			t.stop();
			print(">>>>>finished in ",t.toClock(),"<<<<<");
		}catch(Exception e){
			print("-----------finshed with errors---------");
			print(e);
		}
	}

	/**
	 * some tables have primary keys where the index has the wrong column order.
	 * The index needs to be dropped and the PK dropped/(re)created.
	 */
	public void fixTwoColumnKeysWithIndexes()throws SQLException{
	 	print("db user/schema => ",schemaName());
	 	
	 	List<Schema> aList = getSchemas(schemaName());
	 	List<Table> t      = findTablesWithTwoColumnPk(aList);
	 	List<Index> indexes = indexesOnPk(t);
	 	int i = 1;
	 	for(Index each : indexes){
	 		print();
	 		print(i++,". >>>checking index ",each.name()," on table ",each.table().qualifiedName());
	 		
	 		if(hasPKContraintOrderProblem(each)){
 				print(">>>index ",each.name()," cannot be dropped because of ORA-02429");
 				print(">>>fixing index ",each.name());
	 			fixPKContraintOrderProblem(each);
	 		}
	 		
	 	}//end for
	}

	private List<Schema> getSchemas(String dbUser) throws SQLException{
	 	if(dbUser == null){
	 		return Schema.readAll(db());
	 	}
	 	List<Schema> aList = new ArrayList<Schema>();
	 	aList.add(Schema.read(dbUser,db()));
	 	return aList;
	}
	
	private List<Index> indexesOnPk(List<Table> aList)throws SQLException{
		List<Index> indexes = new ArrayList<Index>();
		for(Table eachTable : aList){
			for(Index eachIndex : eachTable.indexes()){
				// Only indexes of exactly two columns that contain both key columns are kept.
				// Column order is not checked here, so an index already in key order is kept too
				// and left to the drop probe. get(1) exists because findTablesWithTwoColumnPk
				// passes only tables whose key has two columns.
				if(eachIndex.columns().size() != 2){
					continue;
				}
				Column col1 = eachTable.primaryKey().get(0);
				Column col2 = eachTable.primaryKey().get(1);
				if(eachIndex.contains(col1) && eachIndex.contains(col2)){
					indexes.add(eachIndex);
				}
			}
		}
		return indexes;
	}
	
	private boolean hasPKContraintOrderProblem(Index anIndex)throws SQLException{
		try{
			// The probe really drops the index, so it must be recreated below when the drop
			// succeeds. ORA-02429 is Oracle refusing to drop an index that enforces a unique or
			// primary key; any other SQL error is rethrown and ends the run in exec.
			db().executeQuery(anIndex.dropStringOracle());
		}catch(SQLException e){
			if(e.getMessage().indexOf("ORA-02429") != -1){
				return true;
			}else{
				throw e;
			}
		}
		db().executeQuery(anIndex.createString());//fix index drop
		return false;
	}
	
	private void fixPKContraintOrderProblem(Index anIndex)throws SQLException{
		Table t = anIndex.table();
		// The key is dropped first so the index no longer enforces it and can be dropped. The key
		// is then recreated before the index.
		db().executeQuery(t.dropPKString());
		db().executeQuery(anIndex.dropStringOracle());
		db().executeQuery(t.createPKString());
		db().executeQuery(anIndex.createString());
	}
	
	//util
	private List<Table> findTablesWithTwoColumnPk(List<Schema> aList)throws SQLException{
		List<Table> tables = new ArrayList<Table>();
		for(Schema each : aList){
			for(Table eachTable : each.tables()){
				// Tables without a key are skipped before the key size is tested.
				if(eachTable.hasPK() && eachTable.primaryKey().size() == 2){
					tables.add(eachTable);	
				} 	
			}
		}
		return tables;
	}
	
	/**
	 * Driver properties passed along with the url when connecting.
	 */
	public Properties connectionProperties(){
		Properties info = new Properties();
		info.put("SetFloatAndDoubleUseBinary", "true");
		return info;
	}
}
