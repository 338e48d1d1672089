package dbtools;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.zip.GZIPInputStream;

import org.apache.derby.tools.ij;

import util2.AbstractOperation;
import util2.JdbcDB;

/**
 * A fresh sample repository database per test, made with the stand-ins' script, and the tools'
 * printed output caught in a buffer.
 */
public class SampleDb {
	public static final String SAMPLE = "../stubs/sample/";
	private static int fCount = 0;

	/** Makes a new database and answers its Derby path. */
	public static String create() throws Exception {
		String path = "target/db/repo" + System.nanoTime() + "_" + fCount++;
		Connection c = DriverManager.getConnection("jdbc:derby:" + path + ";create=true");
		try (InputStream in = new FileInputStream(SAMPLE + "repository.sql")) {
			if (ij.runScript(c, in, "UTF-8", new ByteArrayOutputStream(), "UTF-8") != 0) {
				throw new IllegalStateException("sample script failed");
			}
		}
		c.close();
		return path;
	}

	/** Sends everything the tools and JdbcDB print into the answered buffer. */
	public static StringBuffer output() {
		StringBuffer b = new StringBuffer();
		AbstractOperation.logger.setOut(b);
		JdbcDB.logger.setOut(b);
		return b;
	}

	public static Connection connect(String path) throws Exception {
		return DriverManager.getConnection("jdbc:derby:" + path);
	}

	/** The single value of a query with one string parameter. */
	public static Object value(String path, String sql, String parm) throws Exception {
		try (Connection c = connect(path); PreparedStatement ps = c.prepareStatement(sql)) {
			ps.setString(1, parm);
			ResultSet rs = ps.executeQuery();
			return rs.next() ? rs.getObject(1) : null;
		}
	}

	/** The text of a gzipped blob read by a query with one string parameter. */
	public static String gunzip(String path, String sql, String parm) throws Exception {
		try (Connection c = connect(path); PreparedStatement ps = c.prepareStatement(sql)) {
			ps.setString(1, parm);
			ResultSet rs = ps.executeQuery();
			rs.next();
			return new String(new GZIPInputStream(rs.getBinaryStream(1)).readAllBytes(), "UTF-8");
		}
	}
}
