/*
 * Static helpers that build and split qualified SQL names and format chained SQLExceptions as
 * text.
 */
package util2;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import util.VapStringReader;

public class DbUtil implements IUtilStrings {

	final static String SQLEXCEPTION = "\nSQL Exception #";
	final static String SQLSTATE = "\nSQLState: ";
	final static String MESSAGE = "\nMessage: ";
	final static String VENDOR = "\nVendor Code: ";

	public static String qualifiedTableName(String aTable, String aSchema) {
		StringBuffer b = new StringBuffer();
		// The schema is prefixed only when non-null and non-empty: ("T", "S") gives S.T, ("T", "")
		// gives T.
		if ((aSchema != null) && (aSchema.length() != 0)) {
			b.append(aSchema).append(".");
		}
		b.append(aTable);
		return b.toString();
	}

	public static List compondNamesFrom(String aCompondName) {
		VapStringReader r = new VapStringReader(aCompondName);
		List aList = new ArrayList();
		while (r.hasNext()) {
			String aName;
			// A part starting with a double quote is read as one quoted chunk so dots inside it do
			// not split it; after each part one separating dot is skipped.
			if (r.peek() == '\"') {
				aName = r.nextDoubleQuotedChunk();
			} else {
				aName = r.gatherUntil('.');
			}
			aList.add(aName);
			if (!r.hasNext()) {
				break;
			}
			if (r.peek() == '.') {
				r.next();
			}
		}
		return aList;
	}

	public static String sqlExceptionString(SQLException e) {
		StringBuffer b = new StringBuffer("\n");
		int i = 1;
		SQLException ex = e;
		// Follows the getNextException chain, numbering each exception from 1 and listing its SQL
		// state, message and vendor code.
		while (ex != null) {
			b.append(SQLEXCEPTION).append(i++);
			b.append(SQLSTATE).append(ex.getSQLState());
			b.append(MESSAGE).append(ex.getMessage());
			b.append(VENDOR).append(ex.getErrorCode());
			ex = ex.getNextException();
		}
		return b.toString();
	}

}
