/*
 * Finds out whether the connected database compares strings with case sensitivity. A one-column
 * table holds three values that differ only in letter case, and each value is looked up with = and
 * then with LIKE. main connects and calls exec. exec runs testCaseSensitivity, which creates the
 * table, prints for each lookup whether exactly one row matched, and drops the table in a finally
 * block. On Oracle the table goes in the connected user's own schema under a different table name,
 * and no schema is ever created or dropped there.
 */
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import schema.DataBase;

import util2.AbstractDbOperation;
import util2.JdbcDB;
import util2.Timer;

/**
 * a utility to test case sensitivity of string comparisons in a
 * database via create, read, and delete operations.
 */
public class TestCaseSensitivity
  extends AbstractDbOperation    
{
  /**
   * The three values are all 10 characters long and differ only in case. A case-sensitive
   * comparison matches each value once. A case-insensitive one matches all three rows, which is
   * reported as a failure.
   */
  static final String TEST_STRINGS[] = new String[] {"john smith",
                                                     "John Smith",
                                                     "JOHN SMITH"};
  /**
   * Fragments joined into the SQL text. OPEN_PAREN opens the column list and NOT_NULL ends the
   * column definition and closes the list.
   */
  private static final String SPACE               = " ",
                              NOT_NULL            = " not null)",
                              OPEN_PAREN          = "(",
                              ARG                 = " (?)",
                              LIKE_ARG            = " like ?",
                              EQUALS_ARG          = " = ?",
                              TABLE_NAME          = "STRING_TEST", 
                              SCHEMA_NAME         = "REPO_TEST",
                              COLUMN_NAME         = "TEST_VALUE",
                              ALT_TABLE_NAME      = "REPOSITORY_STRING_TEST";
  private DataBase            fDbSchema;
  private String              fSchemaName;
    
  /**
   * Only args[0], the JDBC URL, is read.
   */
  public static void main(String[] args)  {
    TestCaseSensitivity tool = new TestCaseSensitivity();
    tool.connect(args[0], null, null);
    tool.showDbInfo();
    tool.exec();
  }
  //------------------------------------------------------------
  public void connect(String url, String user, String pw) {
    db(new JdbcDB(connectToDb(url)));
  }
  //------------------------------------------------------------
  public Connection connectToDb(String dbUrl) {
    // On any failure the exception is printed and null is answered instead of thrown.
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
  public void exec() {
    try {
      print();
      Timer t = new Timer();
      t.start();
      // The schema name defaults to the database user. The SQL itself takes its schema from
      // getSchemaName, not from this field.
      if ( this.schemaName() == null ) {
        schemaName(db().getUser());
      }
      testCaseSensitivity(db().connection());
      t.stop();
      print(">>>>>finished in ", t.toClock(), "<<<<<");
    }
    catch ( Exception e ) {
      print("-----------finshed with errors---------");
      print(e);
    }
  }
  //------------------------------------------------------------
  private String getTableName() throws SQLException {
    // On Oracle the longer table name is used. The shorter one goes in the fixed test schema.
    if ( this.db().isOracle() ) {
      return ALT_TABLE_NAME;
    }
    else {
      return TABLE_NAME;
    }
  }
  //------------------------------------------------------------
  private String getSchemaName() throws SQLException {
    if ( this.db().isOracle() ) {
      return this.userName();
    }
    else {
      return SCHEMA_NAME;
    }
  }
  //------------------------------------------------------------
  /** checks for existence of test table by looking through table
   * metadata of this database connection. */
  private boolean doesTableExist(Connection c) throws SQLException {
    // The schema and table names are passed as metadata search patterns with no catalog. The
    // result set is closed in the finally block on both the found and the not-found path.
    ResultSet tables = c.getMetaData()
        .getTables(null, getSchemaName(), getTableName(), null);
    try {
      if ( !tables.next() ) {
        return false;
      }
    }
    finally {
      tables.close();
    }
    return true;
  }
  //------------------------------------------------------------
  private boolean doesSchemaExist(Connection c) throws SQLException {
    if ( this.db().isOracle() ) {
      // * on oracle the schema is the connected user's own
      return true;
    }
    // Checks the schema model from dbSchema() rather than live metadata. That is why
    // setupTestTable creates the schema again after dropping it.
    if ( this.dbSchema().getSchema(getSchemaName()) != null ) {
      return true;
    }
    return false;
  }
  //------------------------------------------------------------
  private String qualifyName(String qualifier, String name) {
    StringBuffer b = new StringBuffer();
    b.append(qualifier).append('.').append(name);
    return b.toString();
  }
  //------------------------------------------------------------
  private String getQualifiedTableName() throws SQLException {
    // With no schema name the table name is used unqualified. Otherwise the result is, for
    // example, REPO_TEST.STRING_TEST.
    if ( getSchemaName() == null ) {
      return getTableName();
    }
    else {
      return qualifyName(getSchemaName(),
                         getTableName());
    }
  }
  //------------------------------------------------------------
  private String getValueColumnType() {
    // Gives NCHAR(10), which each 10-character test string fills exactly.
    return getUuidStringColumnType(10);
  }
  //------------------------------------------------------------
  public String getUuidStringColumnType(int len) {
    StringBuffer b = new StringBuffer();
    b.append("NCHAR(").append(len).append(")");
    return b.toString();
  }
  //------------------------------------------------------------
  private String getValueColumnName() {
    return COLUMN_NAME;
  }
  //------------------------------------------------------------
  private String tableCreateStmt() throws SQLException {
    StringBuffer b = new StringBuffer();
    // Off Oracle this builds "CREATE TABLE REPO_TEST.STRING_TEST(TEST_VALUE NCHAR(10) not null)".
    b.append("CREATE TABLE")
     .append(" ")
     .append(getQualifiedTableName())
     .append(OPEN_PAREN)
     .append(getValueColumnName())
     .append(SPACE)
     .append(getValueColumnType())
     .append(NOT_NULL);
    return b.toString();
  }
  //------------------------------------------------------------
  private String schemaCreateStmt() throws SQLException {
    StringBuffer b = new StringBuffer();
    b.append("CREATE SCHEMA")
     .append(" ")
     .append(getSchemaName());
    return b.toString();
  }
  //------------------------------------------------------------
  private String tableDropStmt() throws SQLException {
    StringBuffer b = new StringBuffer();
    b.append("DROP TABLE")
     .append(" ")
     .append(getQualifiedTableName());
    return b.toString();
  }
  //------------------------------------------------------------
  private String schemaDropStmt() throws SQLException {
    return getDropSchemaStatement(getSchemaName());
  }
  //------------------------------------------------------------
  protected String getDropSchemaStatement(String aName)
    throws SQLException 
  {
    StringBuffer b = new StringBuffer();
    b.append("DROP SCHEMA ")
     .append(aName);
    return b.toString();
  }
  //------------------------------------------------------------
  private String insertStmt() throws SQLException {
    StringBuffer b = new StringBuffer();
    // Builds an insert with one positional parameter, which buildTable binds to each test string
    // in turn.
    b.append("INSERT INTO ")
     .append(getQualifiedTableName())
     .append(" VALUES ")
     .append(ARG);
    return b.toString();
  }
  //------------------------------------------------------------
  private void readStmtOn(StringBuffer b) throws SQLException {
    // The text stops after the column name so the caller can add the operator and the placeholder.
    // The result reads "SELECT TEST_VALUE  FROM <table>  WHERE TEST_VALUE " followed by " = ?" or
    // " like ?".
    b.append("SELECT ")
     .append(getValueColumnName())
     .append(SPACE)
     .append(" FROM ")
     .append(getQualifiedTableName())
     .append(SPACE)
     .append(" WHERE ")
     .append(getValueColumnName())
     .append(SPACE);
  }
  //------------------------------------------------------------
  private String readStmtWithLike() throws SQLException {
    StringBuffer b = new StringBuffer();
    readStmtOn(b);
    // None of the test strings contain % or _, so LIKE compares whole values and tests only how it
    // treats letter case.
    b.append(LIKE_ARG);
    return b.toString();
  }
  //------------------------------------------------------------
  private String readStmtWithEquals() throws SQLException {
    StringBuffer b = new StringBuffer();
    readStmtOn(b);
    b.append(EQUALS_ARG);
    return b.toString();
  }
  //------------------------------------------------------------
  private void setupTestTable(Connection c) throws SQLException {
    // A left over table from an earlier run is dropped first, and with it the schema on databases
    // other than oracle, so the create below cannot clash. The schema model still holds a schema
    // dropped that way, so it is made again.
    boolean leftOver = doesTableExist(c);
    if ( leftOver ) {
      tearDownTestTable(c);
    }
    // The schema is created when the model lacks it or when the teardown above dropped it. On
    // Oracle, after a leftover table, only the table was dropped, and the schema counts as
    // present.
    if ( !doesSchemaExist(c) || (leftOver && !db().isOracle()) ) {
      createSchema(c);
    }
    buildTable(c);
  }
  //------------------------------------------------------------
  private void buildTable(Connection c) throws SQLException {
    db().executeQuery(tableCreateStmt());
    // Three inserts, one per test string, so the table holds exactly three rows.
    for (String each : TEST_STRINGS ) {
      db().executeQuery(insertStmt(), toArray(each));
    }
  }
  //------------------------------------------------------------
  private void createSchema(Connection c) throws SQLException {
    db().executeQuery(schemaCreateStmt());
  }
  //------------------------------------------------------------
  private void tearDownTestTable(Connection c) throws SQLException {
    // The table is dropped before the schema so the schema holds no tables when it is dropped.
    db().executeQuery(tableDropStmt());
    if ( !db().isOracle() ) {
      db().executeQuery(schemaDropStmt());
    }
  }
  //------------------------------------------------------------
  private void checkResultSetSize(int i,
                                  String aString,
                                  String op)
  {
    // Only exactly one matching row counts as found. Zero rows, or three rows under
    // case-insensitive matching, both print FAILED. The op argument is not part of the printed
    // line.
    if ( i != 1 ) {
      print(">>>>FAILED to find string => ", aString);
    }
    else {
      print(">>>>found string => ", aString);
    }
  }
  //------------------------------------------------------------
  /** creates the test table and reports, for all test strings,
   * whether each is found once when read with = and with LIKE. */
  public void testCaseSensitivity(Connection c) throws SQLException {
    // Setup runs before the try, so a failed setup skips the teardown in finally.
    setupTestTable(c);
    try {
      String q = readStmtWithEquals();
      print("test read => ", q);
      // One prepared statement serves all three strings, and resultSetSize binds the new value
      // before each run.
      PreparedStatement ps = c.prepareStatement(q);
      try {
        for (String each : TEST_STRINGS ) {
          checkResultSetSize(resultSetSize(ps, each),
                             each,
                             "=");
        }
      }
      finally {
        ps.close();
      }
      q = readStmtWithLike();
      ps = c.prepareStatement(q);
      print("test read => ", q);
      try {
        for (String each : TEST_STRINGS ) {
          checkResultSetSize(resultSetSize(ps, each),
                             each,
                             "LIKE");
        }
        }
        finally {
        ps.close();
      }
      
    }
    finally {
      // The table is dropped even when a query throws, so a later run starts without a leftover
      // table in most cases.
      tearDownTestTable(c);
    }
  }
  //------------------------------------------------------------
  /** answers the number of rows read by the statement with
   * <code>arg</code> as its parameter. */
  private int resultSetSize(PreparedStatement ps,
                            String arg)
    throws SQLException 
  {
    int n = 0;
    // Parameter 1 is set again on each call, replacing the value bound by the earlier string.
    ps.setString(1, arg);
    ResultSet rs = ps.executeQuery();
    try {
      // Rows are counted one at a time, and the result set is closed in finally even if reading
      // fails.
      while (rs.next()) {
        rs.getString(1);
        n++;
      }
      return n;
    } finally {
      rs.close();
    }
  }
  //------------------------------------------------------------
}
