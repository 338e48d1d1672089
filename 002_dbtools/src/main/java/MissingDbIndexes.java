import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import schema.DataBase;
import schema.Table;

import util.Association;
import util.VapStringReader;

import util2.AbstractDbOperation;
import util2.JdbcDB;
import util2.ListReader;
import util2.Timer;

/**
 * a tool to check to see if any of the indexes
 * in a file are missing from a database.
 */
public class MissingDbIndexes
  extends AbstractDbOperation    
{
  public static final String  DEFAULT_INDEX_FILE = "indexes.txt";
  private String              fSchemaName;
  private DataBase            fDbSchema;
    
  public static void main(String[] args)  {
    String fixIt = null;
    boolean aFlag = false;
    
    MissingDbIndexes tool = new MissingDbIndexes();
    // args[0] is the database url and must be present; user and password are passed as null, so
    // credentials come only from the url and its connection properties.
    tool.connect(args[0], null, null);
    tool.showDbInfo();

    // args[1] is the index file path and is required; a third argument equal to "fix", in any
    // case, turns on creation of the missing indexes.
    String aPath = args[1];
    if ( args.length >= 3 ) {
    	fixIt = args[2];
    }
    if ( fixIt != null && fixIt.equalsIgnoreCase("fix") ) {
    	aFlag = true;
    }
    tool.exec(aPath, aFlag);
  }
  //------------------------------------------------------------
  public void connect(String url, String user, String pw) {
    // Any connection failure is printed and swallowed, so the wrapper may be built around a null
    // connection and fail on first use.
    db(new JdbcDB(connectToDb(url)));
  }
  //------------------------------------------------------------
  public Connection connectToDb(String dbUrl) {
    Connection connection = null;
    print(">>>connecting to ", dbUrl);

    try {
      // * following line registers JdbcDriver to driver manager
      // * for us and makes connection to database
      this.registerDriver(driverString(dbUrl));
      connection = DriverManager.getConnection(dbUrl, dbConnectionProperties(dbUrl));
      // With auto commit on, each create index statement takes effect as soon as it runs, so a
      // failure later in the list leaves the earlier ones in place.
      connection.setAutoCommit(true);
    }
    catch (Exception e) {
      print(e);
    }
    return connection;
  }
  //------------------------------------------------------------
  public  void exec(String aPath,
                    boolean fixIt) {
    try {
      print();
      Timer t = new Timer();
      t.start();
      checkAndFixIndexes(aPath, fixIt);
      t.stop();
      print(">>>>>finished in ", t.toClock(), "<<<<<");
    }
    catch ( Exception e ) {
      print("-----------finshed with errors---------");
      print(e);
    }
  }
  //------------------------------------------------------------
  protected List<String> readFileToList(String aPath) throws IOException {
    print(">>>>reading file ", aPath);
    ListReader aReader = new ListReader(aPath);
    aReader.read();
    return aReader.list();
  }
  //------------------------------------------------------------
  /**
   * we read the file for index creation statements,
   * and check existence of each listed index in the database.<p>
   *
   * if we find a missing index, and the <code>fixIt</code> argument
   * is true, then we create the missing indexes.<p>
   *
   * <b>note:</b> on oracle only the schema of the connected user is read. 
   */
  public void checkAndFixIndexes(String aPath,
                                 boolean fixIt)
    throws Exception 
  {
    DataBase db;
    // On oracle only the connected user's schema is read, so table names in the file are looked up
    // without checking their schema part.
    if ( this.db().isOracle() ) {
      db = DataBase.read("DB", userName(), db());
    }
    else {
      db = DataBase.read("DB", db());
    }
    List<String> indexes = readFileToList(aPath);
    // The missing list keeps the full create statements, not just the names, so they can be
    // printed and run as they are.
    List<String> missing = checkForMissing(db, indexes, this.db().isOracle());
    if (fixIt) {
      // Creation runs only after every statement has been checked, so the report always reflects
      // the database as it was before any change.
      createMissingIndexes(missing);
    }
  }
  //------------------------------------------------------------
  private List<String> checkForMissing(DataBase db, 
                                       List<String> indexes,
                                       boolean ignoreSchema) 
  {
    List<String> missing = checkDbForIndexes(db, indexes, ignoreSchema);
    if (missing.isEmpty()) {
      print();
      print("no missing indexes found");
      return missing;
    }
    // * print out missing index names and their create statements
    // * we don't need to check for table existence here,
    // * since that was done in checkDbForIndexes
    print("=============missing indexes==========");
    for (String each : missing) {
      print(getIndexName(each));
    }
    
    print();
    print("=============create statements for missing indexes=========");
    for (String each : missing) {
      print(each);
    }
    
    return missing;
  }
  //------------------------------------------------------------
  private void createMissingIndexes(List<String> createStmts) throws SQLException {
    print();
    if ( !createStmts.isEmpty() ) {
      print("===========attempting for create missing indexes============");
    }
    for (String each : createStmts) {
      // Each create runs on its own; one failing statement is printed and the rest are still
      // attempted.
      try {
        this.db().executeQuery(each);
      }
      catch (SQLException e) {
        print(e);
      }
    }
    print();
  }
  //------------------------------------------------------------
  private Association<String, String> parseIndexCreateStmt(String stmt) {
    if ( stmt == null ) {
      return null;
    }
    // * examples:
    // *   CREATE INDEX  ActionDone_qid_anum_idx
    // *        ON Action (qCompetition, alertName)
    // 
    // * CREATE INDEX UserEvaluation_generalUser_idx
    // *        ON UserEvaluation(generalUser)
    if (stmt.indexOf("CREATE") == -1) {
      return null;
    }
    VapStringReader r = new VapStringReader(stmt);
    r.skipSpaces();
    r.skipPastSubString("INDEX");
    r.skipSpaces();
    // For "CREATE INDEX UserEvaluation_generalUser_idx ON UserEvaluation(generalUser)" this
    // gathers the index name up to the next space, and the table name is gathered up to the open
    // paren, giving the pair UserEvaluation -> UserEvaluation_generalUser_idx.
    String indexName = r.gatherUntil(" ");
    r.skipPastSubString("ON");
    r.skipSpaces();
    String tableName = r.gatherUntil('(').trim();
    return new Association<String, String>(tableName, indexName);
  }
  //------------------------------------------------------------
  private String getIndexName(String stmt) {
    // Only called with statements that already parsed, so the null result for non-create lines is
    // never dereferenced here.
    return parseIndexCreateStmt(stmt).value();
  }
  //------------------------------------------------------------
  private String getTableName(String stmt) {
    return parseIndexCreateStmt(stmt).key();
  }
  //------------------------------------------------------------
  private List<String> checkDbForIndexes(DataBase db, 
                                         List<String> indexes,
                                         boolean ignoreSchema) 
  {
    // * check each of the indexes for table/index existence
    // * we need only check the schema on the table name from
    // * the file for each
    List<String> aList = new ArrayList<String>();
    for (String each : indexes ) {
      Association<String,String> a = parseIndexCreateStmt(each);
      if ( a == null ) {
        // * not an index create statement
        continue;
      }
      // The table name may be written as schema.table; the first part is taken as the schema only
      // when schemas are checked.
      List<String> schemaTable = toListOfSubstrings(a.key(), ".");
      if ( !ignoreSchema ) {
        if ( db.getSchema(schemaTable.get(0)) == null ) {
          // * bad schema in index name
          print("missing schema => ",  schemaTable.get(0));
          continue;
        }
      }
      // The lookup uses the name exactly as written in the file, schema prefix included.
      Table aTable = db.getTable(a.key());
      if ( aTable == null ) {
        print("missing table named ", a.key()); 
        continue;
      }
      // An index counts as missing only when its table exists; a missing schema or table is
      // reported once and the statement is left out of the fix list.
      if (aTable.getIndex(a.value()) == null) {
          aList.add(each);
      }
    }
    return aList;
  }
  //------------------------------------------------------------
}
