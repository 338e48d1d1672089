/*
 * Models a database schema as lists of tables and views, and runs DDL for them through a JdbcDB.
 * Creation goes schema, then tables, then views; dropping goes in the reverse order. The static
 * read methods first check that the schema exists, then create one Table or View per given name
 * and fill each with readInto. The schema can also emit Java source that rebuilds its tables.
 */
package schema;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import util2.JazzStringBuilder;
import util2.JdbcDB;

public class Schema extends AbstractSchemaElement {

  /**
   * Holds Table objects; fViews holds View objects. Both accessors return these lists themselves,
   * so callers that add to them bypass the schema back-reference set by add.
   */
  private List fTables = new ArrayList();

  private List fViews = new ArrayList();

  public Schema(String aName) {
    name(aName);
  }

  public List<Table> tables() {
    return fTables;
  }

  public List<View> views() {
    return fViews;
  }

  /**
   * Sets the back-reference before adding. Nothing checks for duplicates, so adding the same table
   * twice lists it twice.
   */
  public void add(Table t) {
    t.schema(this);
    tables().add(t);
  }

  public void add(View v) {
    v.schema(this);
    views().add(v);
  }


  /**
   * The table gets both the schema name and this schema object; add sets the same reference again
   * and appends the table.
   */
  public Table newTable(String aName) {
    Table t;
    t = new Table(name(), aName);
    t.schema(this);
    add(t);
    return(t);
  }

  public View newView(String aName) {
    View v;
    v = new View(name(), aName);
    v.schema(this);
    add(v);
    return(v);
  }

  public boolean exists(JdbcDB db) throws SQLException {
    return(db.doesSchemaExist(name()));
  }

  /**
   * The && short-circuits, so once any check is false, the remaining existsAll calls are not made.
   */
  public boolean existsAll(JdbcDB db) throws SQLException {
    boolean aFlag;
    aFlag = exists(db);
    for (Table t : tables()) {
      aFlag = aFlag && t.existsAll(db);
    }
    for (View v : views()) {
      aFlag = aFlag && v.existsAll(db);
    }
    return(aFlag);
  }

  public void clearAll(JdbcDB db) throws SQLException {
    for (Table t : tables()) {
      t.clear(db);
    }
  }

  /**
   * Oracle gathers statistics for the whole schema in one call; other databases go table by table.
   */
  public void rebuildStats(JdbcDB db) throws SQLException {
    if (isOracle(db)) {
      rebuildStatsOracle(db);
      return;
    }
    for (Table t : tables()) {
      t.rebuildStats(db);
    }
  }

  private void rebuildStatsOracle(JdbcDB db) throws SQLException {
    Statement statement;
    // The finally block closes the statement even when execute throws.
    statement = db.connection().createStatement();
    try {
      statement.execute(createOracleRebuildStatsString());
    } finally {
      statement.close();
    }
  }

  /**
   * Produces the call text with the schema name as a single-quoted argument, closed by a
   * parenthesis.
   */
  public String createOracleRebuildStatsString() {
    JazzStringBuilder b;
    b = new JazzStringBuilder();
    b.append("call dbms_stats.gather_schema_stats(");
    b.singleQuote(name()).closeParen();
    return(b.toString());
  }

  /**
   * Each name must match an existing table, ignoring case; getTable returns null for an unknown
   * name, and the dropAll call on it then fails.
   */
  public void dropTables(JdbcDB db, String... arg) throws SQLException{
    for(int i = 0; i<arg.length; ++i){
      getTable(arg[i]).dropAll(db);
    }
  }

  public void dropViews(JdbcDB db, String... arg) throws SQLException{
    for(int i = 0; i<arg.length; ++i){
      getView(arg[i]).dropAll(db);
    }
  }

  /**
   * Views, then tables, are dropped first because DROP SCHEMA with RESTRICT refuses a schema that
   * still holds objects.
   */
  public void dropAll(JdbcDB db) throws SQLException {
    for (View v : views()) {
      v.dropAll(db);
    }
    for (Table t : tables()) {
      t.dropAll(db);
    }
      drop(db);
  }

  /**
   * Does nothing when the schema is absent, so repeated drops are harmless.
   */
  public void drop(JdbcDB db) throws SQLException {
    if (! exists(db))
      return;
    db.executeQuery(dropStatement(db));
  }

  /**
   * RESTRICT is appended for every database except SQL Server; for schema S1 the result is "DROP
   * SCHEMA S1 RESTRICT".
   */
  public String dropStatement(JdbcDB db) throws SQLException {
    JazzStringBuilder b;
    b = new JazzStringBuilder();
    b.append("DROP SCHEMA ").append(name());
    if(!db.isSqlServer())
        b.append(" RESTRICT");
    return(b.toString());
  }

  /**
   * The schema must exist before its tables, and tables are created before views.
   */
  public void createAll(JdbcDB db) throws SQLException {
    create(db);
    createTables(db);
    createViews(db);
  }

  public void createTables(JdbcDB db) throws SQLException {
    for (Table t : tables()) {
      t.createAll(db);
    }
  }

  public void createViews(JdbcDB db) throws SQLException {
    for (View v : views()) {
      v.createAll(db);
    }
  }

  public void create(JdbcDB db) throws SQLException {
    // on Oracle the schema is created even if it already exists
    if (exists(db) && (!db.isOracle())) { return; }
    db.executeQuery(createString());
  }

  public String createString() {
    JazzStringBuilder b;
    b = new JazzStringBuilder();
    b.append("CREATE SCHEMA ").append(name());
    return(b.toString());
  }

  /**
   * The table and view names come from the database itself for this schema.
   */
  public static Schema read(String aName, JdbcDB db) throws SQLException {
    return(read(aName, db.dbTables(aName), db.dbViews(aName), db));
  }

  /**
   * The vendor is set before the existence check; null signals a missing schema to every read
   * variant.
   */
  private static Schema readSchema(String aName, JdbcDB db) throws SQLException {
    Schema s;
    s = new Schema(aName);
    s.setDbVendor(db);
    if (! s.exists(db)) { return null; }
    return s;
  }

  public static Schema read(String aName, Collection tables, Collection views,
                            JdbcDB db)
                     throws SQLException {
    Schema s;
    s = readSchema(aName, db);
    if (s == null) { return null; }
    readTables(s, tables, db);
    readViews(s, views, db);
    return(s);
  }

  public static Schema readTables(String aName, Collection tables, JdbcDB db) throws SQLException{
    Schema s;
    s = readSchema(aName, db);
    if (s == null) { return null; }
    readTables(s, tables, db);
    return(s);
  }

  public static Schema readViews(String aName, Collection views, JdbcDB db) throws SQLException{
    Schema s;
    s = readSchema(aName, db);
    if (s == null) { return null; }
    readViews(s, views, db);
    return(s);
  }

  /**
   * newTable already adds the table to the schema, so it is listed even if readInto throws partway
   * through.
   */
  private static void readTables(Schema s, Collection tables, JdbcDB db)
                          throws SQLException {
    Table t;
    for (Iterator it=tables.iterator(); it.hasNext(); ) {
      t = s.newTable((String) it.next());
      t.dbVendor(s.dbVendor());
      Table.readInto(s, t, db);
    }
  }

  public static void readViews(Schema s, Collection views, JdbcDB db) throws SQLException {
    View v;
    for (Iterator it=views.iterator(); it.hasNext(); ) {
      v = s.newView((String) it.next());
      v.dbVendor(s.dbVendor());
      View.readInto(s, v, db);
    }

  }

  public static List<Schema> readAll(JdbcDB db) throws SQLException {
    Iterator<String> it;
    List<Schema> aList;
    it = db.dbSchemas().iterator();
    aList = new ArrayList();
    while (it.hasNext()) {
      aList.add(read(it.next(), db));
    }
    return(aList);
  }

  /**
   * A name with no matching schema adds a null entry, so the result keeps one slot per input name.
   */
  public static List<Schema> readAll(List<String> names, JdbcDB db) throws SQLException {
    Schema s;
    List<Schema> aList;
    aList = new ArrayList();
    for (String  name : names) {
      s = read(name, db);
      aList.add(s);
    }
    return(aList);

  }

  /**
   * Writes "Schema s = new Schema(...);" and then each table's script, all referring to the
   * variable s. Views are not emitted.
   */
  public void javaCreationScriptOn(JazzStringBuilder b) {
    String schemaArg;
    schemaArg = "s";
    b.nl().append("Schema ").append(schemaArg).append(" = ");
    classCreationStringOn(b);
    b.semi();
    javaCreationScriptTablesOn(b, schemaArg);
  }

  public void classCreationArgsOn(JazzStringBuilder b) {
    b.quote(name());
  }

  public void javaCreationScriptTablesOn(JazzStringBuilder b, String schemaArg) {
    Table table;
    for (Iterator it=tables().iterator(); it.hasNext(); ) {
      table = (Table) it.next();
      table.javaCreationScriptOn(b, schemaArg);
    }
  }

  /**
   * Linear, case-insensitive search that returns the first match, or null when there is none.
   */
  public Table getTable(String aName){
    for(Table each : tables()){
      if(each.name().equalsIgnoreCase(aName))return each;
    }
    return null;
  }


  public View getView(String aName){
    for(View each : views()){
      if(each.name().equalsIgnoreCase(aName))return each;
    }
    return null;
  }


}
