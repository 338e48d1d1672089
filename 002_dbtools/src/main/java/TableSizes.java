/*
 * Reports how many rows each table holds and, in full mode, how many bytes its rows, large-object
 * columns, uuid columns and other string columns take up. main connects and calls exec, and exec
 * calls rowCounts. rowCounts always prints the row-count table. In full mode it then builds four
 * DataSets, one table at a time across every schema of dbSchema(). Each DataSet runs a query from
 * selectSize that returns per-column value lengths and adds them up row by row. The four totals
 * are then printed in bytes, in megabytes and as a share of the total row size.
 */
import dataset.DataSet;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import schema.Column;
import schema.DataBase;
import schema.Schema;
import schema.Table;

import util2.AbstractDbOperation;
import util2.JazzStringBuilder;
import util2.JdbcDB;
import util2.Mb;
import util2.Percent;
import util2.Timer;

/**
 * a tool that reports the row counts of the tables in a database and,
 * optionally, the sizes of their rows, blobs, uuids and other strings.<p>
 */
public class TableSizes
  extends AbstractDbOperation    
{
  private DataBase    fDbSchema;
  private String      fSchemaName;
  
  /**
   * args[0] is the JDBC URL and must be present. An optional args[1] equal to "full", in any
   * letter case, turns on the size reports.
   */
  public static void main(String[] args)  {
    TableSizes tool = new TableSizes();
    boolean aFlag = false;
    String full = null;
    
    tool.connect(args[0], null, null);
    if ( args.length >= 2 ) {
      full = args[1];
    }
    if ( full != null && full.equalsIgnoreCase("full") ) {
      aFlag = true;
    }
    tool.showDbInfo();
    tool.exec(aFlag);
  }
  //------------------------------------------------------------
  public void connect(String url, String user, String pw) {
    db(new JdbcDB(connectToDb(url)));
  }
  //------------------------------------------------------------
  public Connection connectToDb(String dbUrl) {
    // Any failure while registering the driver or connecting is printed rather than thrown, and
    // the method then answers null. connect hands whatever comes back to JdbcDB. Auto-commit is
    // on, so each statement commits by itself.
    Connection connection = null;
    print(">>>connecting to ", dbUrl);

    try {
      // * following line registers JdbcDriver to driver manager
      // * for us and makes connection to database
      this.registerDriver(driverString(dbUrl));
      connection = DriverManager.getConnection(dbUrl, dbConnectionProperties(dbUrl));
      connection.setAutoCommit(true);
    }
    catch (Exception e) {
      print(e);
    }
    return connection;
  }
  //------------------------------------------------------------
  public  void exec(boolean aFlag) {
    try {
      print();
      Timer t = new Timer();
      t.start();
      // If no schema name has been set, it defaults to the database user before the report runs.
      if ( this.schemaName() == null ) {
        schemaName(db().getUser());
      }
      rowCounts(aFlag);
      t.stop();
      print(">>>>>finished in ", t.toClock(), "<<<<<");
    }
    catch ( Exception e ) {
      print("-----------finshed with errors---------");
      print(e);
    }
  }
  //------------------------------------------------------------
  public String schemaName() {
    return fSchemaName;
  }
  //------------------------------------------------------------
  public void schemaName(String aName) {
    fSchemaName = aName;
  }
  //------------------------------------------------------------
  public void rowCounts(boolean full) throws SQLException {
    // The row-count report is printed even when full is false. The size reports follow in a fixed
    // order: row sizes, blobs, uuids and non-uuid strings.
    rowsInDb();
    if ( !full ) return;
    DataSet rowSizes = tableRowsSizes();
    DataSet blobSizes = tablesWithBlobs();
    DataSet uuidSizes = tablesWithUuids();
    DataSet stringSizes = tablesWithNonUuidStrings();
    // Sums are kept as long, so totals above 2 GB do not wrap around.
    long total      = (long)rowSizes.sum("total size");
    long blobTotal  = (long)blobSizes.sum("total blob size");
    long uuidTotal  = (long)uuidSizes.sum("total uuid size");
    long stringTotal  = (long)stringSizes.sum("total string size");
    
    print("total size => ", total, " bytes, (", new Mb(total), ")");
    print("total blob size => ", blobTotal, " bytes, (", new Mb(blobTotal), ")");
    print("total uuid size => ", uuidTotal, " bytes, (", new Mb(uuidTotal), ")");
    print("total non-uuid string size => ", stringTotal, " bytes, (", new Mb(stringTotal), ")");
    // Each percentage puts one category's byte total against the byte total of whole rows, because
    // the row sizes add up every column of every table.
    print("percentage blobs => ",  new Percent(blobTotal, total));
    print("percentage uuids => ",  new Percent(uuidTotal, total));
    print("percentage non-uuid strings => ",  new Percent(stringTotal, total));
  }
  //------------------------------------------------------------
  private void rowsInDb() throws SQLException {
    String [] c = {"table", "number of rows"};
    DataSet rowDS = new DataSet("row count", c);
    // Every table of every schema in the model gets one row. The table is printed sorted by row
    // count in descending order.
    for (Schema each : dbSchema().schemas()) {
      for (Table eachTable : each.tables()) {
        rowDS.add(toArray(eachTable.qualifiedName(),
                          eachTable.numberOfRows(this.db())));
      }
    }
     print(rowDS.toSortedDataSet("number of rows", false).toTableString());
  }
  //------------------------------------------------------------
  private DataSet tablesWithBlobs() throws SQLException {
    // Only tables that have at least one large-object column appear, since addLobSizes returns
    // early for the others.
    String [] c = {"table", "blobs", "total blob size", "max blob size", "avg blob size" };
    DataSet aDS = new DataSet("blob data", c);
    for (Schema each : dbSchema().schemas()) {
      for (Table eachTable : each.tables()) {
        addLobSizes(eachTable, aDS);
      }
    }
    print(aDS.toSortedDataSet("total blob size", false).toTableString());
    return aDS;
  }
  //------------------------------------------------------------
  private DataSet tablesWithNonUuidStrings() throws SQLException {
    String [] c = {"table", "strings", "total string size", "max string size", "avg string size"};
    DataSet aDS = new DataSet("string data", c);
    for (Schema each : dbSchema().schemas()) {
      for (Table eachTable : each.tables()) {
        addNonUuidStringSizes(eachTable, aDS);
      }
    }
    print(aDS.toSortedDataSet("total string size", false).toTableString());
    return aDS;
  }
  //------------------------------------------------------------
  private DataSet tablesWithUuids() throws SQLException {
    String [] c = {"table", "uuids", "total uuid size", "uuids per row", "uuid size"};
    DataSet aDS = new DataSet("uuid data", c);
    for (Schema each : dbSchema().schemas()) {
      for (Table eachTable : each.tables()) {
        addUuidSizes(eachTable, aDS);
      }
    }
    print(aDS.toSortedDataSet("total uuid size", false).toTableString());
    return aDS;
  }
  //------------------------------------------------------------
  private DataSet tableRowsSizes() throws SQLException {
    // byteTotal is passed through addRowSizes, and each call answers the running sum plus that
    // table's bytes.
    String [] c = {"table", "rows", "total size", "max row size", "avg row size"};
    DataSet aDS = new DataSet("size data", c);
    long byteTotal = 0;
    for (Schema each : dbSchema().schemas()) {
      for (Table eachTable : each.tables()) {
        byteTotal = addRowSizes(eachTable, aDS, byteTotal);
      }
    }
    print(aDS.toSortedDataSet("total size", false).toTableString());
    print("total data bytes => ", byteTotal);
    return aDS;
  }
  //------------------------------------------------------------
  private void addLobSizes(Table t,  DataSet aDs) throws SQLException {
    List lobs = lobs(t);
    // A table with no large-object columns adds no row, so the blob table and its sum hold only
    // tables that have such columns.
    if ( lobs.isEmpty() ) return;
    int s = 0,
	      total  = 0,
	      maxSize = 0;
    long size   = 0;
    PreparedStatement ps = db().connection().prepareStatement(selectSize(t, lobs));
    ResultSet rs = ps.executeQuery();
    while (rs.next()) {
    	// The per-row size is the sum of the lengths of the selected columns. Result column i+1
    	// belongs to lobs.get(i) because selectSize keeps the list order.
    	s = sumOfColumns(rs, lobs.size());
    	total++;
    	size += s;
      maxSize = Math.max(maxSize, s);
    }
	  // The average is bytes divided by rows. For rows of 10 and 30 bytes that gives total 2, size
	  // 40, max 30 and average 20.0. The size == 0 guard covers a table with no rows, where total
	  // is also 0.
	  aDs.add(toArray(t.qualifiedName(),
		                total,
		                size,
		                maxSize,
		                (size == 0 ? 0.0 : (double)size/total)));
	  close(rs);
	  close(ps);
  }
  //------------------------------------------------------------
  private void addNonUuidStringSizes(Table t,  DataSet aDs) throws SQLException {
    List strings = nonUuidStrings(t);
    if ( strings.isEmpty() ) return;
    int s = 0,
	      total  = 0,
	      maxSize = 0;
    long size   = 0;
    PreparedStatement ps = db().connection().prepareStatement(selectSize(t, strings));
    ResultSet rs = ps.executeQuery();
    while (rs.next()) {
    	s = sumOfColumns(rs, strings.size());
    	total++;
    	size += s;
      maxSize = Math.max(maxSize, s);
    }
	  aDs.add(toArray(t.qualifiedName(),
		                total,
		                size,
		                maxSize,
		                (size == 0 ? 0.0 : (double)size/total)));
	  close(rs);
	  close(ps);
  }
  //------------------------------------------------------------
  private void addUuidSizes(Table t,  DataSet aDs) throws SQLException {
    List uuids = uuids(t);
    // A table with no uuid columns adds no row to the uuid data set.
    if ( uuids.isEmpty() ) return;

    int s = 0,
    	  total    = 0,
    	  maxSize  = 0;
    long size     = 0;
    PreparedStatement ps = db().connection().prepareStatement(selectSize(t, uuids));
    ResultSet rs = ps.executeQuery();
    while (rs.next()) {
    	s = sumOfColumns(rs, uuids.size());
    	total++;
    	size += s;
      maxSize = Math.max(maxSize, s);
    }
	  // The fourth value is the number of uuid columns in the table and the fifth is the largest
	  // per-row sum of uuid lengths, stored under the headers "uuids per row" and "uuid size".
	  aDs.add(toArray(t.qualifiedName(),
		                total,
		                size,
		                uuids.size(),
		                maxSize));
	  close(rs);
	  close(ps);
  }
  //------------------------------------------------------------
  /** adds the row sizes of the table to the data set and answers
   * <code>bytestotal</code> plus the total size of the table's rows. */
  private long addRowSizes(Table t,  DataSet aDs, long bytestotal) throws SQLException {
    long size    = 0;
    int total   = 0;
    int maxSize = 0;
    // Every column of the table is measured, so the row size covers all of its data. Under JDBC,
    // getInt answers 0 for a SQL NULL length, so NULL values count as 0 bytes.
    PreparedStatement ps = db().connection().prepareStatement(selectSize(t, t.columns()));
    ResultSet rs = ps.executeQuery();
    while (rs.next()) {
      int s = 0;
      for ( int i = 0; i < t.columns().size() ; i++ ) {
        s += rs.getInt(i+1);
      }
      total++;
      size += s;
      maxSize = Math.max(maxSize, s);
    }
    aDs.add(toArray(t.qualifiedName(),
                    total,
                    size,
                    maxSize,
                    (size == 0 ? 0.0 : (double)size/total)));
    close(rs);
    close(ps);
    return bytestotal + size;
  }
  //------------------------------------------------------------
  private int sumOfColumns(ResultSet rs, int n) throws SQLException {
    // Reads result columns 1 through n as ints and adds them together. This relies on the query
    // having selected exactly n length expressions in order.
    int s = 0;
    for ( int i = 0; i < n ; i++ ) {
      s += rs.getInt(i+1);
    }
    return s;
  }
  //------------------------------------------------------------
  private String selectSize(Table t, List cols) throws SQLException {
    JazzStringBuilder b = new JazzStringBuilder();
    b.append("select ");
    // * selects the length of each column value;
    // * sql server names the function datalength.
    Iterator it = cols.iterator();
    while ( it.hasNext() ) {
      Column each = (Column)it.next();
      if ( this.db().isSqlServer() ) {
        b.append("datalength");
      }
      else {
        b.append("length");
      }
      b.parens(each.name());
      if ( it.hasNext() ) b.commaSpace();
    }
    b.append(" from ").append(t.qualifiedName());
    return b.toString();
  }
  //------------------------------------------------------------
  /** answers a list of those attributes (Columns of the Table) that
   * are large objects for the purposes of storage.<p> */
  private List lobs(Table t) {
   Iterator it = t.columns().iterator();
   List aList = new ArrayList();
   while ( it.hasNext() ) {
     Column each = (Column)it.next();
     // The choice of columns rests only on the column type's isLob test.
     if ( each.type().isLob() ) {
       aList.add(each);
     }
   }
   return aList;
  }
  //------------------------------------------------------------
  /** answers a list of string attributes (Columns of the Table)
   * that are not UUID values for the purposes of storage.<p> */
  private List nonUuidStrings(Table t) {
    Iterator it = t.columns().iterator();
    List aList = new ArrayList();
    while ( it.hasNext() ) {
      Column each = (Column)it.next();
      // A string column goes here only when isUuid is false. That keeps this list apart from the
      // one uuids builds.
      if ( each.type().isString() && !isUuid(each) ) {
        aList.add(each);
      }
    }
    return aList;
   }
  //------------------------------------------------------------
  private List uuids(Table t) {
    Iterator it = t.columns().iterator();
    List aList = new ArrayList();
    while ( it.hasNext() ) {
      Column each = (Column)it.next();
      // isUuid is the test that nonUuidStrings negates, so no column counts twice.
      if ( isUuid(each) ) {
        aList.add(each);
      }
    }
    return aList;
   }
  //------------------------------------------------------------
}
