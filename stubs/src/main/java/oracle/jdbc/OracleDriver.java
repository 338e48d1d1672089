package oracle.jdbc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.DerbyStandInDriver;

/**
 * STAND-IN for an Oracle server and its JDBC driver: accepts jdbc:oracle: URLs and opens the
 * embedded Derby database named after the last '@' (less a leading //host:port/). Its metadata
 * names the product Oracle, and it keeps three Oracle rules that Derby lacks: NCHAR(n) columns,
 * ORA-02429 on dropping an index that a later primary key uses, and a primary key's own index
 * named as the key.
 */
public class OracleDriver extends DerbyStandInDriver {
	private static final Pattern DROP_INDEX = Pattern.compile("(?i)\\s*DROP\\s+INDEX\\s+(\\S+)\\.(\\S+)\\s*");
	private static final String PK_INDEXES = "select g.conglomeratename, k.constraintname, g.conglomeratenumber"
			+ " from sys.sysconstraints k join sys.syskeys y on k.constraintid = y.constraintid"
			+ " join sys.sysconglomerates g on y.conglomerateid = g.conglomerateid"
			+ " join sys.systables t on k.tableid = t.tableid join sys.sysschemas s on k.schemaid = s.schemaid"
			+ " where k.type = 'P'";

	static {
		try {
			DriverManager.registerDriver(new OracleDriver());
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	public OracleDriver() {
		super("jdbc:oracle:", "Oracle stand-in");
	}

	protected String database(String rest) {
		return withoutHost(rest.substring(rest.lastIndexOf('@') + 1));
	}

	protected String sql(Connection derby, String aSql) throws SQLException {
		Matcher m = DROP_INDEX.matcher(aSql);
		if (m.matches() && isUsedByLaterKey(derby, m.group(1).toUpperCase(), m.group(2).toUpperCase())) {
			throw new SQLException("ORA-02429: cannot drop index used for enforcement of unique/primary key");
		}
		return aSql.replaceAll("(?i)\\bNCHAR\\(", "CHAR(");
	}

	protected String indexName(Connection derby, String aName) throws SQLException {
		PreparedStatement ps = derby.prepareStatement(PK_INDEXES + " and g.conglomeratename = ?");
		try {
			ps.setString(1, aName);
			ResultSet rs = ps.executeQuery();
			return rs.next() ? rs.getString(2) : aName;
		} finally {
			ps.close();
		}
	}

	/**
	 * True when the index has exactly the columns of its table's primary key and is older than the
	 * key's own index.
	 */
	private boolean isUsedByLaterKey(Connection derby, String schema, String index) throws SQLException {
		PreparedStatement ps = derby.prepareStatement("select t.tablename, g.conglomeratenumber from sys.sysconglomerates g"
				+ " join sys.systables t on g.tableid = t.tableid join sys.sysschemas s on g.schemaid = s.schemaid"
				+ " where g.isindex and s.schemaname = ? and g.conglomeratename = ?");
		try {
			ps.setString(1, schema);
			ps.setString(2, index);
			ResultSet rs = ps.executeQuery();
			if (!rs.next()) {return false;}
			String table = rs.getString(1);
			long number = rs.getLong(2);
			Long keyNumber = keyIndexNumber(derby, schema, table);
			if (keyNumber == null || number >= keyNumber) {return false;}
			return indexColumns(derby, schema, table, index).equals(keyColumns(derby, schema, table));
		} finally {
			ps.close();
		}
	}

	private Long keyIndexNumber(Connection derby, String schema, String table) throws SQLException {
		PreparedStatement ps = derby.prepareStatement(PK_INDEXES + " and s.schemaname = ? and t.tablename = ?");
		try {
			ps.setString(1, schema);
			ps.setString(2, table);
			ResultSet rs = ps.executeQuery();
			return rs.next() ? rs.getLong(3) : null;
		} finally {
			ps.close();
		}
	}

	private Set<String> indexColumns(Connection derby, String schema, String table, String index) throws SQLException {
		Set<String> columns = new HashSet<String>();
		ResultSet rs = derby.getMetaData().getIndexInfo(null, schema, table, false, false);
		while (rs.next()) {
			if (index.equals(rs.getString("INDEX_NAME"))) {columns.add(rs.getString("COLUMN_NAME"));}
		}
		rs.close();
		return columns;
	}

	private Set<String> keyColumns(Connection derby, String schema, String table) throws SQLException {
		Set<String> columns = new HashSet<String>();
		ResultSet rs = derby.getMetaData().getPrimaryKeys(null, schema, table);
		while (rs.next()) {columns.add(rs.getString("COLUMN_NAME"));}
		rs.close();
		return columns;
	}
}
