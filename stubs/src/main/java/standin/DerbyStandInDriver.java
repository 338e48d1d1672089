package standin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;
import java.util.logging.Logger;

import org.apache.derby.jdbc.EmbeddedDriver;

/**
 * STAND-IN, not a real database driver: the base of the DB2 and Oracle stand-in drivers. It hands
 * each connection on to embedded Apache Derby, and the connection it returns is Derby's, except
 * that its metadata names the stood-in product, and that a subclass may rewrite or refuse the SQL
 * handed to prepareStatement and rename index metadata rows.
 */
public abstract class DerbyStandInDriver implements Driver {
	private final String fPrefix;
	private final String fProduct;

	protected DerbyStandInDriver(String aPrefix, String aProduct) {
		fPrefix = aPrefix;
		fProduct = aProduct;
	}

	/**
	 * The Derby database named by the part of the URL after the prefix.
	 */
	protected abstract String database(String rest);

	/**
	 * Removes a leading "//host:port/".
	 */
	protected static String withoutHost(String s) {
		return s.startsWith("//") ? s.substring(s.indexOf('/', 2) + 1) : s;
	}

	/**
	 * The SQL that Derby runs for aSql; it may throw as the stood-in product would.
	 */
	protected String sql(Connection derby, String aSql) throws SQLException {
		return aSql;
	}

	/**
	 * The index name that getIndexInfo reports for Derby's index aName.
	 */
	protected String indexName(Connection derby, String aName) throws SQLException {
		return aName;
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(fPrefix);
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {return null;}
		// Only String-valued properties are handed on; Derby fails on others.
		Properties p = new Properties();
		for (String name : info.stringPropertyNames()) {p.setProperty(name, info.getProperty(name));}
		Connection derby = new EmbeddedDriver().connect("jdbc:derby:" + database(url.substring(fPrefix.length())), p);
		return (Connection) proxy(Connection.class, derby, (m, args) -> {
			if (m.getName().equals("getMetaData")) {return metaData(derby, derby.getMetaData());}
			if (m.getName().equals("prepareStatement")) {args[0] = sql(derby, (String) args[0]);}
			return null;
		});
	}

	private DatabaseMetaData metaData(Connection derby, DatabaseMetaData md) {
		return (DatabaseMetaData) proxy(DatabaseMetaData.class, md, (m, args) -> {
			if (m.getName().equals("getDatabaseProductName")) {return fProduct;}
			if (m.getName().equals("getIndexInfo")) {return indexInfo(derby, (ResultSet) m.invoke(md, args));}
			return null;
		});
	}

	private ResultSet indexInfo(Connection derby, ResultSet rs) {
		return (ResultSet) proxy(ResultSet.class, rs, (m, args) -> {
			if (m.getName().equals("getString") && "INDEX_NAME".equals(args[0])) {
				return indexName(derby, rs.getString("INDEX_NAME"));
			}
			return null;
		});
	}

	/** Answers a value in place of the call, or null to hand the call (with its args) on. */
	private interface Hook {
		Object call(java.lang.reflect.Method m, Object[] args) throws Exception;
	}

	private static Object proxy(Class<?> type, Object target, Hook hook) {
		InvocationHandler h = (p, m, args) -> {
			try {
				Object answer = hook.call(m, args);
				return answer != null ? answer : m.invoke(target, args);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
		};
		return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, h);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() {
		return Logger.getLogger(fPrefix);
	}
}
