package com.ibm.db2.jcc;

import java.sql.DriverManager;
import java.sql.SQLException;

import standin.DerbyStandInDriver;

/**
 * STAND-IN for a DB2 server and its JDBC driver: accepts jdbc:db2: URLs and opens the embedded
 * Derby database named by the rest of the URL (less a leading //host:port/). Its metadata names
 * the product DB2.
 */
public class DB2Driver extends DerbyStandInDriver {
	static {
		try {
			DriverManager.registerDriver(new DB2Driver());
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	public DB2Driver() {
		super("jdbc:db2:", "DB2 stand-in");
	}

	protected String database(String rest) {
		return withoutHost(rest);
	}
}
