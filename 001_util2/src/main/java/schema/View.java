package schema;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import util2.JazzStringBuilder;
import util2.JdbcDB;

/**
 * Describes a database view by schema, name, column names and the SQL that creates it.
 */
public class View extends AbstractSchemaElement {
	private Schema fSchema;
	private String fSchemaName;
	
	private String fTableExpression;
	private List<String> fColumnNames = new ArrayList<String>();
public View(String schemaName, String aName) {
	super();
	name(aName);
	schemaName(schemaName);
}
public View(String schemaName, String aName, String query) {
	super();
	name(aName);
	schemaName(schemaName);
	tableExpression(query);
}
public View(String schemaName, String aName, List<String> columns, String query) {
	super();
	name(aName);
	schemaName(schemaName);
	addColumns(columns);
	tableExpression(query);
}
/**
 * Schema accessor method.
 */
public Schema schema() {
	return fSchema;
}
/**
 * Schema setter method.
 */
public void schema(Schema s) {
	fSchema = s;
}
/**
 * Schema name getter.
 */
public String schemaName() {
	// An attached schema takes precedence, so the stored name only matters while the view has no
	// schema.
	if (schema() == null) {
		return fSchemaName;
	} else {
		return schema().name();
	}
}
/**
 * Schema name setter.
 */
public void schemaName(String aName) {
	fSchemaName = aName;
}
/**
 * Return all column names.
 */
public List<String> columnNames() {
	return fColumnNames;
}
/**
 * qualifiedName accessor method.
 */
public String qualifiedName() {
	return qualifiedName(schemaName(), name());
}
/**
 * tableExpression accessor method.
 */
public String tableExpression() {
	return fTableExpression;
}
/**
 * tableExpression accessor method.
 */
public void tableExpression(String sql) {
	fTableExpression = sql;
}
/**
 * Add a column to the view definition.
 */
public void addColumn(String aName) {
	columnNames().add(aName);
}
/**
 * Add a set of columns to the view definition.
 */
public void addColumns(List<String> aList) {
	for(String each : aList) {
		addColumn(each);
	}
}
/**
 * A sql string that will destroy a view
 */
public String dropString() {
	JazzStringBuilder b = new JazzStringBuilder();
	b.append("DROP VIEW ").append(qualifiedName());
	return b.toString();
}
/**
 * The sql string that creates this view.
 */
public String createString() {
	// create runs this string unchanged, so it must be a complete statement; the column list plays
	// no part in it.
	return tableExpression();
}
/**
 * Returns true if this view exists in the target database.
 */
public boolean exists(JdbcDB db) throws SQLException {
	return db.doesViewExist(schemaName(), name());
}
/**
 * Returns true if this view exists in the target database.
 */
public boolean existsAll(JdbcDB db) throws SQLException {
	return exists(db);
}
/**
 * Will drop the view
 */
public void dropAll(JdbcDB db) throws SQLException {
	drop(db);
}
/**
 * Will drop a view if it exists
 */
public void drop(JdbcDB db) throws SQLException {
	// Dropping a view that is not there does nothing rather than failing.
	if (!exists(db)) {return;}
	db.executeQuery(dropString());
}
/**
 * Creates the view
 */
public void createAll(JdbcDB db) throws SQLException {
	create(db);
}
/**
 * Creates the view in the database
 */
public void create(JdbcDB db) throws SQLException {
	db.executeQuery(createString());
}
/**
 * [Static] Will read a database view into a view.
 * @param	aSchema		The schema loading into.
 * @param	aView		The view that will be configured.
 * @param	db			The database to configure from.
 */
public static void readInto(Schema aSchema, View aView, JdbcDB db) throws SQLException {
	// Columns are appended, so reading into a view that already has columns adds to them. The
	// lookup uses aSchema's name, not the view's own schema name.
	Iterator it = db.dbColumns(aSchema.name(), aView.name()).iterator();
	while (it.hasNext()){
		List colInfo = (List) it.next();
		// The first entry of each column info row is taken as the column name.
		aView.addColumn((String) colInfo.get(0));
	}
	
	aView.tableExpression(db.getViewSQL(aSchema.name(), aView.name()));
}

}
