package util2;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import schema.Column;
import schema.DataBase;

import util.VapStringReader;

/**
 * Base for operations run against one JDBC database; it maps URL prefixes to driver class names
 * and driver-specific connection properties.
 */
@SuppressWarnings("unchecked")
abstract public class AbstractDbOperation extends AbstractOperation {
	
	public static final String DB2_URL = "jdbc:db2:";
	public static final String DB2I_URL = "jdbc:as400:";
	public static final String ORACLE_THIN_URL = "jdbc:oracle:thin:";
	/**
	 * Prefix of ORACLE_THIN_URL, so isOracleUrl also matches thin URLs.
	 */
	public static final String ORACLE_URL = "jdbc:oracle:";
	public static final String DERBY_URL = "jdbc:derby:";
	/**
	 * Only compared as a lower-cased prefix, so no trailing colon is needed.
	 */
	public static final String SQLSERVER_URL = "jdbc:sqlserver";
	/*
	 * jdbc connection driver names
	 */
	public static final String  SQLSERVER_DRIVER = "com.microsoft.sqlserver.jdbc.SQLServerDriver";
    public static final String DB2_DRIVER = "com.ibm.db2.jcc.DB2Driver";
    public static final String ORACLE_DRIVER = "oracle.jdbc.OracleDriver";
    public static final String DB2I_DRIVER = "com.ibm.as400.access.AS400JDBCDriver";
    public static final String DB2Z_DRIVER = "com.ibm.db2.jcc.DB2Driver";
    public static final String DERBY_DRIVER = "org.apache.derby.jdbc.EmbeddedDriver";
	
    
	private JdbcDB fDB;

	public void db(final JdbcDB aDB) {
		fDB = aDB;
	}

	public JdbcDB db() {
		return fDB;
	}

	/**
	 * connect must run first: the show calls go through db(), which a subclass's connect is
	 * expected to set.
	 */
	public void setUp() {
		this.connect();
		this.db().showDbProductInfo();
		this.db().showURL();
		this.db().showJdbcInfo();
	}

	/**
	 * abstract designed re-written in subclass This is where a database
	 * connection will be established Connections are to be established using
	 * one of the static urls defined:
	 * <p>
	 * DB2_URL = "jdbc:db2:" <br>
	 * ORACLE_THIN_URL = "jdbc:oracle:thin:"<br> or ORACLE_URL =
	 * "jdbc:oracle:"<br> SQLSERVER_URL = "jdbc:sqlserver"
	 * <p>
	 * <b>Override this depending on your specific connection requirements</b>
	 */
	protected void connect() {
	}
	
	/**
	* JDBC connection properties are used to turn on or off a numerous variety of JDBC features
	* Typically, they are used to enhance the performance of JDBC operations 
	* Connection properties are database specific and feature specific - it is very important to
	* understand the database specific properties that can be used.
	 * 
	 * @return -
	 *          defined connection properties for the database being used
	 */
	public Properties connectionProperties() {
		Properties info = new Properties();
		//add general connection properties or define them in dbXXXConnectionProperties
		return info;
	}
	
	
	/**
	 * A null name does nothing. Any failure to load or instantiate is rethrown as
	 * IllegalStateException with the original cause.
	 */
	protected void registerDriver(String driverName) throws Exception, SQLException {
		  if (driverName != null) {
			    try {
					// Loading the class runs the driver's static initializer, which under the JDBC
					// contract registers it with DriverManager.
					final Class driverClass = getClass().getClassLoader().loadClass(driverName);
					driver((Driver) driverClass.newInstance());
			    } catch(Exception e) {	
			      throw new IllegalStateException(
			        String.format("The driver '%s' could not be loaded and registered", driverName), e);
			    }
		  }
	}

	private void driver(final Driver driver) {
		fDriver = driver;
	}
	
	private Driver fDriver;

	/**
	 * The list is a view of parms, so parms must not be null. n <= 0 runs nothing.
	 */
	public void timeQuery(final String aQuery, Object[] parms, int n) {
		timeQuery(aQuery, Arrays.asList(parms), n);
	}
	
	public void timeQuery(final String aQuery, List parms, int n) {
		for (int i = 0; i < n; i++) {
			separator();
			db().timeQuery(aQuery, parms);
		}
	}

	public void timeQuery(final String aQuery, final int n) {
		timeQuery(aQuery, new Object[]{}, n);
	}

	/**
	 * Only SQLExceptions are printed, with their message; any other exception is dropped.
	 */
	public void query(final String aQuery, final Object[] parms) {
		try {
			separator();
			db().executeQuery(aQuery, parms);
		} catch (Exception e) {
			if (e instanceof SQLException) {
				print(e.getMessage());
			}
		}
	}

	public void query(final String aQuery) {
		try {
			separator();
			db().executeQuery(aQuery);
		} catch (Exception e) {
			if (e instanceof SQLException) {
				print(e.getMessage());
			}
		}
	}

	public void query(final String aQuery, final List aList) {
		try {
			separator();
			db().executeQuery(aQuery, aList);
		} catch (Exception e) {
			if (e instanceof SQLException) {
				print(e.getMessage());
			}
		}
	}

	/**
	 * db() must already be set; the connection is closed only when one exists.
	 */
	protected void reconnect() {
		if (db().connection() != null) {
			this.db().closeConnection();
		}
		this.connect();
	}

	/**
	 * This method is used to execute any query. It retrieves every row of the result set
	 * but each row is not further processed.
	 * 
	 * @param sql - query to execute
	 */
	public void executeAndExhaust(final String sql) {
		// Every column of every row is read so that the driver actually fetches all values. Errors
		// are printed, not thrown.
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = this.db().connection().prepareStatement(sql);
			rs = ps.executeQuery();
			final int n = ps.getMetaData().getColumnCount();
			while (rs.next() != false) {
				for (int i = 0; i < n; i++) {
					// JDBC columns are 1-based.
					rs.getObject(i + 1);
				}
			}
		} catch (SQLException e) {
			print(e);
		} finally {
			// The result set is closed before its statement.
			this.close(rs);
			this.close(ps);
		}
	}

	/**
	 * This method replaces each "?" bind marker outside of quoted chunks with
	 * the next of the given arguments.
	 * 
	 * @param query - sql string
	 * @param args - values substituted for the bind markers, in order
	 * @return formatted sql 
	 */
	public String bindMarkers(final String query, final Object... args) {
		// With no args the query comes back unchanged. Otherwise tokens are rejoined with single
		// spaces plus a trailing space, so "a =  ?" with arg 5 gives "a = 5 ". More markers than
		// args throws ArrayIndexOutOfBoundsException.
		if (args.length == 0) {
			return query;
		}
		
		final VapStringReader r = new VapStringReader(query);
		List aList = r.asBlankDelimitedSubstringsWithQuotedChunks();
		Iterator it = aList.iterator();
		final JazzStringBuilder b = new JazzStringBuilder();
		int n = 0;
		while (it.hasNext()) {
			final String each = (String) it.next();
			int i = each.indexOf('?');
			// Quoted chunks and tokens without a marker are copied as they are.
			if ((each.charAt(0) == '\'') || 
				(each.charAt(0) == '"') || 
				(i == -1)) {
				b.append(each).space();
				continue;
			}
			if (each.length() == 1) {
				b.append(args[n++]).space();
				continue;
			}
			// Text around the marker is kept, e.g. "a=?" with 5 gives "a=5". Only the first marker
			// in a token is replaced.
			b.append(each.substring(0, i))
					.append(args[n++]).append(each.substring(i + 1)).space();

		}
		return b.toString();
	}

	
	protected void close(PreparedStatement ps) {
		if (ps != null) {
			try {
				ps.close();
				ps = null;
			} catch (SQLException e) {
			}
		}
	}

	protected void close(ResultSet rs) {
		if (rs != null) {
			try {
				rs.close();
				rs = null;
			} catch (SQLException e) {
			}
		}
	}

	// appends " in (?, ?, ...)" with n bind markers to the sql substring
	protected String addInPredicateWith(String sql, int n) {
		// Zero markers returns sql unchanged rather than an empty "in ()". For example, "col" with
		// 2 gives "col in (?, ?)".
		if (n == 0) {
			return sql;
		}
		final JazzStringBuilder b = new JazzStringBuilder(sql);
		b.append(" in (");
		for (int i = 0; i < n; i++) {
			b.append("?");
			if (i < (n - 1)) {
				b.commaSpace();
			}
		}
		b.closeParen();
		return b.toString();
	}

	

	/**
	 * Plain concatenation with no separator: DERBY_URL + "mydb" gives "jdbc:derby:mydb".
	 */
	protected String url(String dbUrl, String location) {
		StringBuffer b = new StringBuffer();
		b.append(dbUrl).append(location);
		return b.toString();
	}


	/**
	 * This method is used to insure that a connection's properties are coded by user's on their own.
	 * The values can be set at runtime.
	 * 
	  * @param user for database
	  * @param pw -
	 *            for user
	 * @return -
	 *          defined connection properties for the database being used with
	 *          the user and password properties added
	 */
	public Properties connectionProperties(String user, String pw) {
		// Starts from connectionProperties() so subclass overrides are kept. Properties rejects
		// null values, so user and pw must not be null.
		Properties info = connectionProperties();
		info.put("user", user);
		info.put("password", pw);
		return info;
	}


	/**
	 * Case-insensitive prefix test; null is never a DB2 URL.
	 */
	protected boolean isDB2Url(String url) {
		if (url == null) {
			return false;
		}
		if (url.toLowerCase().indexOf(DB2_URL) == 0) {
			return true;
		}
		return false;
	}

	protected boolean isDB2ZUrl(String url) {
		return false;
	}
	
	protected boolean isOracleUrl(String url) {
		if (url == null) {
			return false;
		}
		if (url.toLowerCase().indexOf(ORACLE_URL) == 0) {
			return true;
		}
		return false;
	}

	protected boolean isDerbyUrl(String url) {
		if (url == null) {
			return false;
		}
		if (url.toLowerCase().indexOf(DERBY_URL) == 0) {
			return true;
		}
		return false;
	}
	protected boolean isSqlServerUrl(String url) {
		if (url == null) {
			return false;
		}
		if (url.toLowerCase().indexOf(SQLSERVER_URL) == 0) {
			return true;
		}
		return false;
	}

	protected boolean isDB2ISeriesUrl(String url) {
		if (url == null) {
			return false;
		}
		if (url.toLowerCase().indexOf(DB2I_URL) == 0) {
			return true;
		}
		return false;
	}

	public Properties db2iSeriesConnectionProperties() {
		final Properties info = new Properties();
		info.put("holdstatements", "true");
		info.put("fullyMaterializeLobData", "false");
		info.put("progressiveStreaming", 1);
		return info;
	}

	public Properties db2ConnectionPropertieszOS() {
		final Properties info = new Properties();
		info.put("resultSetHoldability", ResultSet.HOLD_CURSORS_OVER_COMMIT);
		info.put("fullyMaterializeLobData", "false");
		info.put("progressiveStreaming", 1);
		return info;
	}

	public Properties db2ConnectionProperties() {
		final Properties info = new Properties();
		info.put("fullyMaterializeLobData", "false");
		info.put("progressiveStreaming", 1);
		return info;
	}

	public Properties sqlServerConnectionProperties() {
		final Properties info = new Properties();
		info.put("sendStringParametersAsUnicode", "true");
		info.put("responseBuffering", "adaptive");
		return info;
	}

	public Properties oracleConnectionProperties() {
		final Properties info = new Properties();
		info.put("SetFloatAndDoubleUseBinary", "true");
		return info;
	}

	public Properties derbyConnectionProperties() {
		final Properties info = new Properties();
		return info;
	}

	/**
	 * Throws for a null or unrecognised URL. The order of checks should stay in step with
	 * dbConnectionProperties.
	 */
	public String driverString(String url) {
		if (isDB2Url(url)) {
			return DB2_DRIVER;
		} else if (isDB2ISeriesUrl(url)) {
			return DB2I_DRIVER;
		} else if (isDB2ZUrl(url)) {
			return DB2_DRIVER;
		} else if (isOracleUrl(url)) {
			return ORACLE_DRIVER;
		} else if (isSqlServerUrl(url)) {
			return SQLSERVER_DRIVER;
		} else if (isDerbyUrl(url)) {
			return DERBY_DRIVER;
		} else {
			throw new RuntimeException(msg("unknown db url => ", url));
		}
	}

	/**
	 * Only driver-specific settings are returned; user and password are not included.
	 */
	public Properties dbConnectionProperties(String url) {
		if (isDB2Url(url)) {
			return db2ConnectionProperties();
		} else if (isDB2ISeriesUrl(url)) {
			return db2iSeriesConnectionProperties();
		} else if (isDB2ZUrl(url)) {
			return db2ConnectionPropertieszOS();
		} else if (isOracleUrl(url)) {
			return oracleConnectionProperties();
		} else if (isSqlServerUrl(url)) {
			return sqlServerConnectionProperties();
		} else if (isDerbyUrl(url)) {
			return derbyConnectionProperties();
		} else {
			throw new RuntimeException(msg("unknown db url => ", url));
		}
	}

	
	
	protected void showDbInfo() {
		db().showDbProductInfo();
		db().showURL();
		db().showJdbcInfo();
		db().showLogin();
	}

	
	/**
	 * Read once and cached for the life of this object; reconnect does not clear it. Oracle is
	 * read with the upper-cased user name.
	 */
	protected DataBase dbSchema() throws SQLException {
		if (fDbSchema == null) {
			if (db().isOracle()) {
				fDbSchema = DataBase.read("db", userName(), db());
			} else {
				fDbSchema = DataBase.read("db", db());
			}
		}
		return fDbSchema;
	}

	private DataBase fDbSchema;

	/**
	 * True only for CHAR or NCHAR columns of length exactly 23.
	 */
	protected boolean isUuid(Column c) {
			if (!(c.type().isChar() || c.type().isNchar())) {
				return false;
			}
			if (c.type().length() != 23) {
				return false;
			}
			return true;
	} 	

	protected String userName() {
		return db().getUser().toUpperCase();
	}
	
	protected String schemaName() {
		return fSchemaName;
	}
	protected void schemaName(String aName) {
		fSchemaName = aName;
	}
	private String fSchemaName;

	
	public void connect(String url, String user, String pw) {
		db(new JdbcDB(connectToDb(url, user, pw)));
	}

	public Connection connectToDb(String dbUrl) {
		return connectToDb(dbUrl, null, null);
	}

	/**
	 * Any failure, including an unknown URL, is printed and null is returned, so callers must
	 * handle null. Autocommit is on, so each statement commits by itself. A null user or password
	 * is left out of the connection properties.
	 */
	public Connection connectToDb(String dbUrl, String user, String pw) {
		Connection connection = null;
		print(">>>connecting to ", dbUrl);
		try {
			registerDriver(driverString(dbUrl));
			Properties info = dbConnectionProperties(dbUrl);
			if (user != null) {info.put("user", user);}
			if (pw != null) {info.put("password", pw);}
			connection = DriverManager.getConnection(dbUrl, info);
			connection.setAutoCommit(true);
		} catch (Exception e) {
			print(e);
		}
		return connection;
	}

}
