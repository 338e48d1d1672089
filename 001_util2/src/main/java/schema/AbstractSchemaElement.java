/*
 * Base for the schema model classes: it holds an element name and a database vendor tag, and
 * supplies shared helpers for building dotted names and Java creation code. The vendor is either
 * probed from a JDBC connection's metadata product name on each call, or stored once by
 * setDbVendor or the set* methods, after which the no-argument is* checks read only the stored
 * tag. Subclasses override classCreationArgsOn and javaCreationScriptOn to emit source that
 * rebuilds them through their constructors.
 */
package schema;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.List;

import util.VapStringReader;

import util2.JazzStringBuilder;
import util2.JdbcDB;
import util2.SimpleOut;

abstract public class AbstractSchemaElement {

	public static SimpleOut logger                   = new SimpleOut();
	public static String    ORACLE                   = "ORACLE";
	public static String    SQLSERVER                = "SQLSERVER";
	public static String    DB2                      = "DB2";

	private String          fName;
	private String          fDbVendor;

	public String name() {
		return fName;
	}

	public void name(String aName) {
		fName = aName;
	}

	/**
	 * Renders the simple class name with the element name in parentheses, e.g. a column named ID
	 * prints Column(ID).
	 */
	public String toString() {
		JazzStringBuilder b = new JazzStringBuilder();
		b.append(getClass().getSimpleName()).openParen().append(name())
				.closeParen();
		return b.toString();
	}

	/**
	 * Joins with a dot, so qualifier SALES and name ORDERS give SALES.ORDERS.
	 */
	public String qualifiedName(String qualifier, String aName) {
		JazzStringBuilder b = new JazzStringBuilder();
		b.append(qualifier).dot().append(aName);
		return b.toString();
	}

	public void classCreationArgsOn(JazzStringBuilder b) {
	}

	/**
	 * Emits a constructor call such as new Column(...); the arguments come from the subclass's
	 * classCreationArgsOn, and the base version adds none.
	 */
	public void classCreationStringOn(JazzStringBuilder b) {
		b.append("new ").append(getClass().getSimpleName()).openParen();
		classCreationArgsOn(b);
		b.closeParen();
	}

	public String javaCreationScript() {
		JazzStringBuilder b = new JazzStringBuilder();
		javaCreationScriptOn(b);
		return b.toString();
	}

	public void javaCreationScriptOn(JazzStringBuilder b) {
	};

	/**
	 * Queries the connection's metadata on every call; the is* checks that take a JdbcDB use this
	 * and ignore the stored vendor.
	 */
	public String dbProductName(JdbcDB db) throws SQLException {
		DatabaseMetaData metaData = db.connection().getMetaData();
		return metaData.getDatabaseProductName();
	}

	public boolean isDB2(JdbcDB db) throws SQLException {
		if (dbProductName(db).toUpperCase().indexOf(DB2) > -1)
			return true;
		return false;
	}

	public boolean isOracle(JdbcDB db) throws SQLException {
		if (dbProductName(db).toUpperCase().indexOf(ORACLE) > -1)
			return true;
		return false;
	}

	public boolean isSqlServer(JdbcDB db) throws SQLException {
		if (dbProductName(db).toUpperCase().indexOf("SQL SERVER") > -1)
			return true;
		return false;
	}

	public boolean isOracle() {
		if ((dbVendor() != null) && (dbVendor() == ORACLE))
			return true;
		return false;
	}

	public boolean isDB2() {
		if ((dbVendor() != null) && (dbVendor() == DB2))
			return true;
		return false;
	}

	public boolean isSqlServer() {
		if ((dbVendor() != null) && (dbVendor() == SQLSERVER))
			return true;
		return false;
	}

	public void setOracle() {
		fDbVendor = ORACLE;
	}

	public void setDB2() {
		fDbVendor = DB2;
	}

	public void setSqlServer() {
		fDbVendor = SQLSERVER;
	}

	public String dbVendor() {
		return fDbVendor;
	}

	/**
	 * SQL SERVER is tested before ORACLE and DB2, and a product name matching none is stored
	 * uppercased, e.g. Apache Derby becomes APACHE DERBY, so all three no-argument checks then
	 * return false.
	 */
	public void setDbVendor(JdbcDB db) throws SQLException {
		String aName = dbProductName(db).toUpperCase();
		if (aName.indexOf("SQL SERVER") > -1)
			setSqlServer();
		else if (aName.indexOf(ORACLE) > -1)
			setOracle();
		else if (aName.indexOf(DB2) > -1)
			setDB2();
		else
			dbVendor(aName);
	}

	public void dbVendor(String aDbVendor) {
		fDbVendor = aDbVendor;
	}

	/**
	 * Splits aString at any of the given delimiter characters; DataBase uses it to split
	 * schema.table names.
	 */
	public List<String> toListOfSubstrings(String aString, String delimiters) {
		VapStringReader r = new VapStringReader(aString);
		return r.asDelimitedSubstrings(delimiters.toCharArray());
	}
	
	

}
