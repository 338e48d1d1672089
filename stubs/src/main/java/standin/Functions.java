package standin;

import java.sql.Blob;
import java.sql.SQLException;

/**
 * STAND-IN for the SIZE(BLOB) function that the Oracle item-state queries call, made on Derby by
 * the sample script: the blob's length in bytes.
 */
public class Functions {
	public static long size(Blob aBlob) throws SQLException {
		return aBlob == null ? 0 : aBlob.length();
	}
}
