/*
 * Wraps a single JDBC type code from java.sql.Types, given directly or inferred from a Java class,
 * and prints it as the class name with the DBType string for that code in parentheses.
 */
package util2;

import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;

public class IsNull {

	private int fJdbcType;

	public IsNull(int aJdbcType){
		this.jdbcType(aJdbcType);
	}

	public IsNull(Class c){
		this.jdbcType(guessJdbcDbType(c));
	}
	public int jdbcType() {
		return fJdbcType;
	}

	public void jdbcType(int i) {
		this.fJdbcType = i;
	}

	@Override
	public String toString(){
		StringBuffer b = new StringBuffer();
		b.append(this.getClass().getSimpleName()).append('(').append(new DBType(this.jdbcType()).getJdbcTypeString()).append(')');
		return b.toString();
	}
	
	/**
	 * Matches by exact class identity, so primitives such as int.class, unlisted subclasses and
	 * null all fall through to JAVA_OBJECT; both java.sql.Date and java.util.Date map to DATE.
	 */
	private int guessJdbcDbType(Class c){
		
		if(c == Float.class){
			return Types.REAL;
		}
		if(c == Double.class){
			return Types.DOUBLE;
		}
		if(c == Integer.class){
			return Types.INTEGER;
		}
		if(c == Long.class){
			return Types.BIGINT;
		}
		if(c == Boolean.class){
			return Types.BIT;
		}
		if(c == BigDecimal.class){
			return Types.DECIMAL;
		}
		if(c == Timestamp.class ){
			return Types.TIMESTAMP;		
		}
		if(c == Date.class){
			return Types.DATE;		
		}
		if(c == Time.class){
			return Types.TIME;		
		}

		if(c == java.util.Date.class ){
			return Types.DATE;		
		}
		if(c == String.class){
			return Types.VARCHAR;		
		}
		if(c == Blob.class){
			return Types.BLOB;		
		}
		return Types.JAVA_OBJECT;		
	}
}
