/*
 * Root of the schema model: a named list of schemas, loaded from a JDBC database either whole or
 * for one schema, with lookups of schemas and tables by name.
 */
package schema;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import util2.JdbcDB;

public class DataBase extends AbstractSchemaElement {

	private List<Schema> fSchemas = new ArrayList();

	public DataBase(String aName) {
		name(aName);
	}

	public void add(Schema s) {
		schemas().add(s);
	}

	public List<Schema> schemas() {
		return fSchemas;
	}

	public static DataBase read(String aName, JdbcDB db) throws SQLException {

		DataBase aDB = new DataBase(aName);
		List<Schema> aList = Schema.readAll(db.dbSchemas(), db);
		if (db.isDB2())
			aList = removeDB2SysSchemas(aList);
		aDB.schemas().addAll(aList);
		return aDB;

	}

	public static DataBase read(String aName, String schema, JdbcDB db)
			throws SQLException {
		DataBase aDB = new DataBase(aName);
		aDB.schemas().add(Schema.read(schema, db));
		return aDB;

	}

	/**
	 * Keeps only schemas whose name lacks SYS anywhere, so SYSIBM is dropped but so is a name like
	 * MYSYSTEMS.
	 */
	private static List<Schema> removeDB2SysSchemas(List<Schema> s) {
		List<Schema> aList = new ArrayList();
		for (Schema each : s) {
			if (each.name().indexOf("SYS") == -1)
				aList.add(each);
		}
		return aList;

	}

	/**
	 * Splits on dots and uses the first two parts, so SALES.ORDERS looks up table ORDERS in schema
	 * SALES; any further parts are ignored.
	 */
	public Table getTable(String qualifedName) {
		List<String> aList = toListOfSubstrings(qualifedName, ".");
		return getTable(aList.get(0), aList.get(1));
	}

	/**
	 * Returns the first matching schema's table lookup even when that is null; null also comes
	 * back when no schema matches.
	 */
	public Table getTable(String schema, String table) {
		Table t;
		for (Schema each : schemas())
			if (each.name().equals(schema)) {
				t = each.getTable(table);
				return t;
			}
		return null;
	}

	public Schema getSchema(String schema) {
		for (Schema each : schemas())
			if (each.name().equals(schema))
				return each;
		return null;

	}

}
