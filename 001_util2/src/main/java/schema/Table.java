/*
 * Models one database table in memory (ordered columns, primary-key columns, indexes and owning
 * schema) and turns that model into SQL text built with JazzStringBuilder and run through JdbcDB.
 * DDL methods create or drop the table, its key constraint and its indexes. DML methods insert,
 * update, delete and select rows whose parameter order follows the column lists. readInto fills a
 * Table from database metadata, and the javaCreationScript methods emit Java source that rebuilds
 * the same object. Column list order is shared state that fixes placeholder order, row array
 * positions and generated variable numbers, so key columns must be added as columns before they
 * are added to the key.
 */
package schema;

import dataset.DataSet;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import randomdata.DataGeneration;
import randomdata.RowGenerator;

import util.Association;

import util2.JazzStringBuilder;
import util2.JdbcDB;

public class Table extends AbstractSchemaElement {

	/**
	 * Insertion order is the column order for CREATE TABLE, INSERT placeholders, generated rows,
	 * getColumnPosition and the col1, col2… variables in generated scripts.
	 */
	private List<Column> fColumns = new ArrayList<Column>();
	/**
	 * Raw list of Column objects in key order; columnsWithoutPK and javaCreationScriptPKOn find
	 * them with contains and indexOf, so entries are expected to be the same objects held in
	 * fColumns.
	 */
	private List		 fPrimaryKey = new ArrayList();

	private Schema 		 fSchema;
	/**
	 * Consulted only while no Schema object is attached; see schemaName().
	 */
	private String 		 fSchemaName;
	/**
	 * Filled lazily by pkConstraintName() when not set explicitly.
	 */
	private String 		 fPKConstraintName;
	/**
	 * Starts false, so on SQL Server addPKString asks for NONCLUSTERED unless setClusteredPK or
	 * checkClusteredPK turns it on.
	 */
	private boolean		 fSqlServerClusterdPK = false;

	private List<Index>  fIndexes = new ArrayList<Index>();

	public Table(String schemaName, String aName){
		name(aName);
		schemaName(schemaName);
	}

	public List<Column> columns(){
		return fColumns;
	}

	public List<Column> primaryKey(){
		return fPrimaryKey;
	}

	/**
	 * An attached schema's name wins over the string given to the constructor.
	 */
	public String schemaName(){
		if (schema() == null)
			return fSchemaName;
		return schema().name();
	}

	public void schemaName(String aName){
		fSchemaName = aName;
	}

	public String qualifiedName(){
		return qualifiedName(schemaName(), name());
	}

	public Column newColumn(String aName, int jdbcType, String aTypeName, boolean nullable){
		Column c = new Column(aName, jdbcType, aTypeName, nullable);
		addColumn(c);
		return c;
	}

	public Column newColumn(String aName, int jdbcType, String aTypeName, int len, boolean nullable){
		Column c = new Column(aName, jdbcType, aTypeName, len, nullable);
		addColumn(c);
		return c;
	}

	public Column newColumn(String aName, int jdbcType, String aTypeName, int len, int precision, boolean nullable){
		Column c = new Column(aName, jdbcType, aTypeName, len, precision, nullable);
		addColumn(c);
		return c;
	}


	/**
	 * The back-reference is set before the column joins the list; the new column takes the next
	 * position.
	 */
	public void addColumn (Column c){
		c.table(this);
		columns().add(c);
	}

	/**
	 * Only records key membership and does not add the column to columns(); no duplicate check is
	 * made.
	 */
	public void addPK (Column c){
		primaryKey().add(c);
	}

	public void addIndex(Index i){
		i.table(this);
		indexes().add(i);
	}

	public List<Index> indexes() {
		return fIndexes;
	}

	public Schema schema() {
		return fSchema;
	}

	public void schema(Schema s) {
		fSchema = s;

	}

	public boolean exists(JdbcDB db) throws SQLException {
		return db.doesTableExist(schema().name(), name());
	}

	/**
	 * Because of &&, once a check is false the remaining indexes' exists calls are skipped.
	 */
	public boolean existsAll(JdbcDB db) throws SQLException {
		boolean aFlag = exists(db);

		for (Iterator<Index> it = indexes().iterator(); it.hasNext(); )
			aFlag = aFlag && it.next().exists(db);

		return aFlag;
	}

	/**
	 * Does nothing when the table is absent, so dropping twice is harmless.
	 */
	public void drop(JdbcDB db) throws SQLException {
		if (! exists(db)) return;

		db.executeQuery(dropString());
	}

	public void addPK(JdbcDB db) throws SQLException {
		if (! exists(db)) return;

		db.executeQuery(addPKString());
	}

	public void dropPK(JdbcDB db) throws SQLException {
		if (! exists(db)) return;

		db.executeQuery(dropPKString());
	}

	/**
	 * Indexes go first, then the table itself.
	 */
	public void dropAll(JdbcDB db) throws SQLException{
		dropIndexes(db);
		drop(db);
	}

	public void dropIndexes(JdbcDB db) throws SQLException{
		for (Iterator<Index> it = indexes().iterator(); it.hasNext(); )
			it.next().drop(db);
	}

	public String dropString(){
		JazzStringBuilder b = new JazzStringBuilder();
		b.append("DROP TABLE ").append(qualifiedName());
		return b.toString();
	}

	public String dropPKString(){
		JazzStringBuilder b = new JazzStringBuilder();
		b.append("ALTER TABLE ").append(qualifiedName()).
		append(" DROP CONSTRAINT ").append(pkConstraintName());
		return b.toString();
	}

	public String addPKString(){
		JazzStringBuilder b = new JazzStringBuilder();
		b.append("ALTER TABLE ").append(qualifiedName()).
		append(" ADD CONSTRAINT ").append(pkConstraintName()).append(" PRIMARY KEY ");
		// NONCLUSTERED is added only on SQL Server when the key is not marked clustered; other
		// databases get the plain clause.
		if (this.isSqlServer() && ! this.isClusteredPK()){
			b.append("NONCLUSTERED ");
		}
		b.openParen();
		for (Iterator it = primaryKey().iterator(); it.hasNext(); ){
		
			b.append(((Column)it.next()).name());

			if (it.hasNext()) b.commaSpace();
		}
		b.closeParen();
		return b.toString();
	}

	/**
	 * Each column writes its own definition, with ", " between them, giving CREATE TABLE
	 * <qualified name> (<def A>, <def B>).
	 */
	public String createString(){
		JazzStringBuilder b = new JazzStringBuilder();
		b.append("CREATE TABLE ").append(qualifiedName()).space().openParen();

		for (Iterator<Column> it = columns().iterator(); it.hasNext(); ){
			it.next().creationStringOn(b);
			if (it.hasNext()) b.commaSpace();
		}
		b.closeParen();
		return b.toString();
	}

	public void create(JdbcDB db) throws SQLException {
		db.executeQuery(createString());
	}

	/**
	 * The table must exist before its key constraint and indexes can be added, hence this order.
	 */
	public void createAll(JdbcDB db) throws SQLException {
		create(db);
		createPK(db);
		createIndexes(db);
	}

	public void createIndexes(JdbcDB db) throws SQLException {
		for (Iterator<Index> it = indexes().iterator(); it.hasNext(); )
			(it.next()).create(db);
	}

	public void pkConstraintName(String aName){
		fPKConstraintName = aName;
	}


	/**
	 * A null name is replaced by the default and cached, so later calls return that same string.
	 */
	public String pkConstraintName(){
		if (fPKConstraintName == null){
			fPKConstraintName = defaultPKConstraintName();
		}
		return fPKConstraintName;
	}

	public boolean isClusteredPK(){
		return fSqlServerClusterdPK;
	}

	public void setClusteredPK(){
		fSqlServerClusterdPK = true;
	}

	private String defaultPKConstraintName(){
		JazzStringBuilder b = new JazzStringBuilder();
		// For schema "S" and table "T" this yields "S_T_PK"; it needs an attached schema.
		b.append(schema().name()).append("_").append(name()).append("_PK");
		return b.toString();
	}


	/**
	 * Matches names case-insensitively; null when there are no indexes or no match.
	 */
	public Index getIndex(String aName) {
		if (! hasIndexes()) return null;

		for (Iterator it = indexes().iterator(); it.hasNext(); ){
			Index each = (Index)it.next();
			if (each.name().equalsIgnoreCase(aName)){
				return each;
			}
		}
		return null;
	}

	public Column getColumn(String aName){
		for (Iterator<Column> it = columns().iterator(); it.hasNext(); ){
			Column each = it.next();
			if (each.name().equalsIgnoreCase(aName)) return each;
		}
		return null;
	}

	/**
	 * Zero-based and case-insensitive: with columns A, B, C the name "b" gives 1; -1 if absent.
	 * Compare columnPosition, which is one-based.
	 */
	public int getColumnPosition(String aName){
		int i = -1;

		for (Iterator<Column> it = columns().iterator(); it.hasNext(); ){
			Column each = it.next();
			i++;
			if (each.name().equalsIgnoreCase(aName)) return i;
		}
		return -1;
	}

	/**
	 * Unlike addPKString, this never adds NONCLUSTERED; createAll uses this form.
	 */
	public String createPKString(){
		JazzStringBuilder b = new JazzStringBuilder();
		b.append("ALTER TABLE ").append(qualifiedName()).
		append(" ADD CONSTRAINT ").append(pkConstraintName()).append(" PRIMARY KEY (");

		for (Iterator<Column> it = primaryKey().iterator(); it.hasNext(); ){			
			b.append(it.next().name());
			if (it.hasNext()) b.commaSpace();
		}
		b.closeParen();
		return b.toString();

	}
	
	public String createDeleteAll(){
		JazzStringBuilder b = new JazzStringBuilder();
		b.append("DELETE FROM ").append(qualifiedName());
		return b.toString();

	}

	/**
	 * With key K1, K2 this gives DELETE FROM <qualified name> WHERE K1 = ? AND K2 = ?, so
	 * deleteByPk needs values in key order.
	 */
	public String createDeleteByPK(){
		JazzStringBuilder b = new JazzStringBuilder();
		b.append("DELETE FROM ").append(qualifiedName()).append(" WHERE ");

		for (Iterator it = primaryKey().iterator(); it.hasNext(); ){			
			b.append(((Column)it.next()).name()).append(" = ").append("?");

			if (it.hasNext())
				b.append(" AND ");
		}

		return b.toString();

	}


	private void createPK(JdbcDB db) throws SQLException {
		// A table without key columns gets no key constraint.
		if (primaryKey().isEmpty()) return;
		db.executeQuery(createPKString());
	}
	
	public void clear(JdbcDB db) throws SQLException { 
		db.executeQuery(createDeleteAll());
	}
	
	@Override
	public void classCreationArgsOn (JazzStringBuilder b){
		b.quote(schemaName()).commaSpace().quote(name());
	}

	/**
	 * The generated code declares variable t, adds it to the schema variable named by schemaArg
	 * and sets the constraint name, then emits columns, key and indexes. Columns come before the
	 * key because the key lines refer to the column variables.
	 */
	public void javaCreationScriptOn(JazzStringBuilder b, String schemaArg){
		final String tableArg = "t";

		b.nl().
		append("Table ").append(tableArg).append(" = "); classCreationStringOn(b); b.semi().nl().
		append(schemaArg).append(".add(").append(tableArg).closeParen().semi().nl().
		append(tableArg).append(".pkConstraintName(").quote(pkConstraintName()).closeParen().semi();
		javaCreationScriptColumnsOn(b, tableArg);
		javaCreationScriptPKOn(b, tableArg);
		javaCreationScriptIndexesOn(b, tableArg);
	}

	public void javaCreationScriptColumnsOn(JazzStringBuilder b, String table){
		Column each;
		String colArg = "col";
		// Numbering starts at 1 so that javaCreationScriptPKOn's indexOf + 1 names the same
		// variable.
		int i = 1;

		for (Iterator it = columns().iterator(); it.hasNext(); i++){
			each = (Column)it.next();

			b.nl().append(colArg, Integer.valueOf(i)).append(" = "); each.classCreationStringOn(b); b.semi().nl().
			append(table).append(".addColumn(").append(colArg, Integer.valueOf(i)).closeParen().semi();
		}
	}

	public void javaCreationScriptIndexesOn(JazzStringBuilder b, String tableArg){
		Index each;

		for (Iterator it = indexes().iterator(); it.hasNext(); ){
			each = (Index)it.next();
			each.javaCreationScriptOn(b, tableArg);
		}
	}


	public void javaCreationScriptPKOn(JazzStringBuilder b, String table){
		String colArg = "col";

		for (Iterator it = primaryKey().iterator(); it.hasNext(); ){
			Column each = (Column)it.next();

			// indexOf + 1 reproduces the column variable number from javaCreationScriptColumnsOn;
			// the third column becomes col3.
			b.nl().append(table).append(".addPK(").append(colArg, Integer.valueOf(columns().indexOf(each) + 1)).closeParen().semi();

		}
	}

	/*
	 * Reads table meta data into the given Table entity.
	 */
	public static void readInto(Schema aSchema, Table aTable, JdbcDB db) throws SQLException {
		DbType aType;
		List colInfo;

		// Each colInfo list holds the name at 0, the JDBC type at 1, nullability at 2, the type
		// name at 3 and two further integers at 4 and 5 passed to DbType. Columns are loaded first
		// so the key loop below can resolve names with getColumn.
		for (Iterator iter = (db.dbColumns(aSchema.name(), aTable.name())).iterator(); iter.hasNext(); ){
			colInfo = (List)iter.next();
			aType = new DbType(((Integer)colInfo.get(1)).intValue(),
							   (String)(colInfo.get(3)),
							   ((Integer)colInfo.get(4)).intValue(),
							   ((Integer)colInfo.get(5)).intValue());
			aTable.addColumn(new Column((String)colInfo.get(0), aType, ((Boolean)colInfo.get(2)).booleanValue()));
		}

		String aColName;

		// Key column names are resolved against the columns just read, case-insensitively.
		for (Iterator iter = (db.dbPrimaryKeys(aSchema.name(), aTable.name())).iterator(); iter.hasNext(); ){
			aColName = (String)iter.next();
			aTable.addPK(aTable.getColumn(aColName));
		}

		aTable.pkConstraintName(db.dbPrimaryKeyName(aSchema.name(), aTable.name()));
		// Must follow the constraint-name assignment, because the lookup queries by that name.
		aTable.checkClusteredPK(db);

		//Post conditions: Columns, PK, and PK constraint name have been read into and set on the table object.

		Index.readIndexesInto(aSchema, aTable, db);
	}
	
	/**
	 * Only on SQL Server: looks up the constraint name in sys.indexes and sets the flag when
	 * type_desc equals "clustered" in any case. If no row matches, the flag keeps its previous
	 * value.
	 */
	private void checkClusteredPK(JdbcDB db) throws SQLException {
		if (this.isSqlServer() && (pkConstraintName() != null)){
			PreparedStatement ps = null;
			ResultSet rs = null;

			try{	
					ps = db.connection().prepareStatement("select t1.type_desc from sys.indexes t1 where t1.name = ?");
					ps.setString(1, pkConstraintName());
					rs = ps.executeQuery();

					if (rs.next()){
						fSqlServerClusterdPK = rs.getString(1).equalsIgnoreCase("clustered");
					}
					
				} finally {

					if (ps != null) ps.close();
					if (rs != null) rs.close();
				}
		} 
		
	}



  	/**
  	 * One generator per column in column order, so generated rows line up with createInsert's
  	 * placeholders.
  	 */
  	public RowGenerator newRowGenerator() {
    	   Iterator<Column> it = columns().iterator();

           RowGenerator dg = new RowGenerator();

           while (it.hasNext())
              dg.add(it.next().type().dataGenerator());

           return dg;
       }

	/**
	 * With columns A, B, C: INSERT INTO <qualified name> (A, B, C) VALUES (?, ?, ?); for n = 3 a
	 * comma follows i = 0 and 1 only.
	 */
	protected String createInsert(){ 
		JazzStringBuilder b = new JazzStringBuilder();

		b.append("INSERT INTO ").append(qualifiedName()).space().openParen();

		for (Iterator it = columns().iterator(); it.hasNext(); ){
			b.append(((Column)it.next()).name());
			if (it.hasNext()) b.commaSpace();
		}

		b.append(") VALUES (");
		int n = columns().size();

		for (int i=0; i < n; i++){
			b.append("?");
			if (i < n - 1) b.commaSpace();
		}

		b.append(")");
		return b.toString();

	}

	/**
	 * Keeps column order and skips any column found in the key list.
	 */
	public List<Column> columnsWithoutPK(){
		List<Column> aList = new ArrayList<Column>();
		Column each;

		for (Iterator<Column> it = columns().iterator(); it.hasNext(); ){
			each = it.next();
			if (! primaryKey().contains(each)) aList.add(each);
		}
		return aList;
	}

	/**
	 * Parameters bind non-key columns first, then key columns: for columns K, A, B with key K this
	 * is UPDATE … SET A = ?, B = ? WHERE K = ?, so data is {a, b, k}.
	 */
	protected String createUpdate(){
		return createUpdate(columnsWithoutPK(), primaryKey());
	}

	protected String createUpdate(List<Column> cols, List<Column> pks){
		JazzStringBuilder b = new JazzStringBuilder();
		b.append("UPDATE ").append(qualifiedName()).append(" SET ");
		Iterator<Column> it = cols.iterator();

		while (it.hasNext()){
			b.append(it.next().name()).append(" = ").append("?");
			if (it.hasNext()) b.commaSpace();
		}

		b.append(" WHERE ");
		it = pks.iterator();

		while (it.hasNext()){
			b.append(it.next().name()).append(" = ").append("?");
			if (it.hasNext()) b.append(" AND ");
		}

		return b.toString();
	}

	protected String createSelect (List cols){
		JazzStringBuilder b = new JazzStringBuilder();
		b.append("SELECT ");
		for (Iterator<Column> it = cols.iterator(); it.hasNext(); ){
			b.append(it.next().name());
			if (it.hasNext()) b.commaSpace();
		}
		b.append(" FROM ").append(qualifiedName());

		return b.toString();
	}

	protected String createCount(){
		JazzStringBuilder b = new JazzStringBuilder();
		b.append("SELECT COUNT(*) FROM ").append(qualifiedName());
		return b.toString();
	}

	/**
	 * COUNT(*) returns one row, so the first row's first value is the count; statement and result
	 * set are closed even on failure.
	 */
	public int numberOfRows(JdbcDB db) throws SQLException {
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			ps = db.connection().prepareStatement(createCount());
			rs = ps.executeQuery();
			rs.next();
			return rs.getInt(1);
		} finally {
			if (rs != null) rs.close();
			if (ps != null) ps.close();
		}
	}

	/**
	 * Maps each DataSet metadata name to its zero-based table position, with -1 for names the
	 * table lacks.
	 */
	private int[] columnMap(DataSet aDS){
		List aList = aDS.metadata();
		int[] aMap = new int[aList.size()];
		int i = 0;

		for (Iterator it = aList.iterator(); it.hasNext(); i++){
			aMap[i] = getColumnPosition((String)it.next());
		}
		return aMap;
	}

	public void insertData(Object[] data, JdbcDB db) throws SQLException {
		String insert = this.createInsert();
		db.executeQuery(insert, data);
	}
	
	public void insertDataBatch(Object[] data, JdbcDB db) throws SQLException {
		String insert = this.createInsert();
		db.executeBatch(insert, data);
	}
	
	public void insertDataBatch(List data, JdbcDB db) throws SQLException {
		String insert = this.createInsert();
		db.executeBatch(insert, data);
	}

	public void insertDataBatch(DataSet aDS, JdbcDB db) throws SQLException {
		String insert = this.createInsert();
		db.executeBatch(insert, aDS.dataPoints());
	}


    /**
     * Each generated row is a separate single-row insert, and the INSERT text is rebuilt per row.
     */
    public void insertData(DataGeneration rg, int num, JdbcDB db) throws SQLException {
       for (int i=0; i < num; i++)
          insertData((Object[])rg.next(), db);
    }

    public void insertDataWithProgress(DataGeneration rg, int num, JdbcDB db, int blocks) throws SQLException {
	   for (int i=0; i < num; i++){
	       // Logs at i = 0, blocks, 2·blocks…, before the insert, so the number is the rows
	       // inserted so far; blocks of 0 throws ArithmeticException from %.
	       if ((i % blocks) == 0)
	      	  logger.print("inserted => ", Integer.valueOf(i));  

    	   insertData((Object[])rg.next(), db);
       }
    }



	public void insertData(List data, JdbcDB db) throws SQLException {
		String insert = this.createInsert();
		db.executeQuery(insert, data);
	}

	public void deleteByPk(Object[] pkData, JdbcDB db) throws SQLException {
		String delete = this.createDeleteByPK();
		db.executeQuery(delete, pkData);
	}


	public void updateData(Object[] data, JdbcDB db) throws SQLException {
		String update = this.createUpdate();
		db.executeQuery(update, data);
	}

	public void updateData(List<Column> cols, Object[] data, JdbcDB db) throws SQLException {
		String update = this.createUpdate(cols, primaryKey());
		db.executeQuery(update, data);
	}

	/**
	 * For each row, values are looked up by column name in the same non-key-then-key order that
	 * createUpdate binds.
	 */
	public void updateData(DataSet ds, JdbcDB db) throws SQLException {
		String update = this.createUpdate();
		Iterator iter = null, it = ds.iterator();
		DataSet.Row aRow;
		Object[] parms;
		int i=0;
		while (it.hasNext()){
			aRow = (DataSet.Row)it.next();

			iter = columnsWithoutPK().iterator();
			// Sized from the data set's column count, not from this table's column count.
			parms = new Object[ds.columnSize()];
			i=0;

			while (iter.hasNext()){
				parms[i++] = aRow.get(((Column)iter.next()).name());
			}

			iter = primaryKey().iterator();

			while(iter.hasNext()){
				parms[i++] = aRow.get(((Column)iter.next()).name());
			}	

			db.executeQuery(update, parms);		
				
		}
	}

	/**
	 * Names resolve case-insensitively through getColumn, and the SELECT list keeps the caller's
	 * order.
	 */
	public List<Object[]> readData(List colNames, JdbcDB db) throws SQLException {
		Iterator it = colNames.iterator();
		List aList = new ArrayList();
		
		while (it.hasNext())
			aList.add(getColumn((String)it.next()));
		
		// -1 tells executeRead to read every row.
		return executeRead(createSelect(aList), aList, -1, db);
	}

	public List<Object[]> readData(List colNames, int n, JdbcDB db) throws SQLException {
		Iterator it = colNames.iterator();
		List aList = new ArrayList();
		
		while (it.hasNext())
			aList.add(getColumn((String)it.next()));
		
		return executeRead(createSelect(aList), aList, n, db);
	}

	public List<Object[]> readPKData(JdbcDB db) throws SQLException {
		return executeRead(createSelect(primaryKey()), primaryKey(), -1, db);
	}

	public List<Object[]> readAllData(JdbcDB db) throws SQLException {
		return executeRead(createSelect(columns()), columns(), -1, db);
	}

	public List<Object[]> readData(int n, JdbcDB db) throws SQLException {
		return executeRead(createSelect(columns()), columns(), n, db);
	}

	public DataSet readAllAsDataSet(JdbcDB db) throws SQLException {
		return readAllAsDataSet(columnNames(), db);
	}

	public DataSet readAllAsDataSet(List columns, JdbcDB db) throws SQLException {
		// The DataSet is named after the table and labelled with the given names, while rows come
		// from all table columns in table order.
		DataSet aDS = new DataSet(name(), columns);
		aDS.addAll(readAllData(db));
		return aDS;
	}
	
	public DataSet readPKAsDataSet(JdbcDB db) throws SQLException {
		DataSet aDS = new DataSet(name(), pkColumnNames());
		aDS.addAll(readPKData(db));
		return aDS;
	}

	/**
	 * Runs any SQL text; the column names found are dropped and only the row arrays are returned.
	 */
	public List<Object[]> read(String aSelect, JdbcDB db) throws SQLException {
		return (List)executeReadWithColumnNames(aSelect, db).second();
	}

	public DataSet readAsDataSet(String aSelect, JdbcDB db) throws SQLException {
		Association assoc = executeReadWithColumnNames(aSelect, db);
		DataSet aDS = new DataSet(name(), (List)assoc.first());
		aDS.addAll((List)assoc.second());
		return aDS;
	}

	public List columnNames(){
		List<String> aList = new ArrayList<String>();

		for (Iterator<Column> it = columns().iterator(); it.hasNext(); )
			aList.add(it.next().name());

		return aList;
	}

	public List pkColumnNames(){
		List<String> aList = new ArrayList<String>();

		for (Iterator<Column> it = primaryKey().iterator(); it.hasNext(); )
			aList.add(it.next().name());

		return aList;
	}

	private List columnNamesFromResulSet(ResultSet rs) throws SQLException {
		// JDBC metadata columns are one-based, hence getColumnName(i + 1).
		int i, n = rs.getMetaData().getColumnCount();
		List aList = new ArrayList();

		for (i=0; i < n; i++)
			aList.add(rs.getMetaData().getColumnName(i + 1));

		return aList;
	}

	/**
	 * Row width comes from the result set's own metadata, so this works for queries that do not
	 * match this table's columns.
	 */
	private Association executeReadWithColumnNames(String query, JdbcDB db) throws SQLException {
			PreparedStatement ps = db.connection().prepareStatement(query);
			ResultSet rs = ps.executeQuery();
			List cols = columnNamesFromResulSet(rs);
			int n = cols.size();
			List aList = new ArrayList();

			while (rs.next()){
				Object[] each = new Object[n];

				for (int i=0; i < n; i++)
					each[i] = rs.getObject(i+1);

				aList.add(each);
			}

			ps.close();
			if (rs != null) rs.close();

			return new Association(cols, aList);
	}

	/**
	 * Values are read by position 1..n, so the query's select list must be in the order of cols,
	 * as createSelect guarantees.
	 */
	private List<Object[]> executeRead(String query, List cols, int total, JdbcDB db) throws SQLException {
			PreparedStatement ps = db.connection().prepareStatement(query);
			ResultSet rs = ps.executeQuery();
			int n = cols.size();
			List<Object[]> aList = new ArrayList<Object[]>();
			Object[] each;

			// total caps the rows read: total = 5 over 3 available rows yields 3 arrays, since
			// rows are added only while rs.next() succeeds.
			if (total != -1){
				for (int j = 0; j < total; j++)
					if (rs.next()){
						each = new Object[n];
	
						for (int i=0; i < n; i++)
							each[i] = rs.getObject(i+1);
	
						aList.add(each);
					}
			} else{
				while (rs.next()){
					each = new Object[n];
	
					for (int i=0; i < n; i++)
						each[i] = rs.getObject(i+1);
	
					aList.add(each);
				}
			}

			ps.close();
			if (rs != null) rs.close();

			return aList;
	}

	/**
	 * Asks DB2's ADMIN_CMD procedure to refresh statistics for this table and all of its indexes.
	 */
	public String db2RunstatsString(){
		JazzStringBuilder b = new JazzStringBuilder();
		b.append("CALL SYSPROC.ADMIN_CMD ('RUNSTATS ON TABLE ").
		append(qualifiedName()).append(" AND INDEXES ALL')");
		return b.toString();
	}

	public void rebuildStats(JdbcDB db) throws SQLException {
		// Does nothing unless the connection is DB2.
		if (! this.isDB2(db)) return;

		Statement statement = db.connection().createStatement();

		try {
			statement.execute(db2RunstatsString());
		} finally {
			statement.close();
		}
	}

	/**
	 * One-based position for use as a JDBC parameter or column index: the third column gives 3,
	 * and an absent column gives -1.
	 */
	public int columnPosition(Column c){
		int n = columns().indexOf(c);
		if (n == -1) return -1;
		return ++n;
	}

	/**
	 * An empty key counts as no key.
	 */
	public boolean hasPK() {
		if ((primaryKey() == null) || primaryKey().isEmpty()) return false;

		return true;
	}

	public boolean hasIndexes() {
		if ((indexes() == null) || indexes().isEmpty()) return false;

		return true;
	}

	
}
