/*
 * Describes a column type by its JDBC type code plus the target database's type name, length and
 * fraction, and prints the JDBC name followed by the database name and size. Name and code tables
 * are written as space-separated strings and parsed into SymbolTable and SymbolLookup objects on
 * first use, then cached in static fields shared by every instance. Two int arrays, turned into
 * StSet sets, decide whether a type prints a length and a fraction. mediatorTypeToJdbcType chains
 * three of these tables to turn a mediator code into a JDBC code.
 */
package util2;

import java.sql.Types;

import util.IntArray;
import util.StSet;
import util.SymbolLookup;
import util.SymbolTable;

/**
 * Represents Types used when reading or writing to a Database using jdbc.
 * As such it maps the jdbc type to the database column 'type' for the
 * target database, with length and fraction describing sizes
 */

public class DBType implements IUtilStrings {
	/**
	 * Pairs each JDBC type name with its java.sql.Types code, e.g. VARCHAR 12; parsed by
	 * defaultJdbcSymbolTable.
	 */
	public final static String JDBCTYPES = "BIT -7 TINYINT -6 SMALLINT 5 INTEGER 4 BIGINT -5 FLOAT 6 REAL 7 DOUBLE 8 NUMERIC 2 DECIMAL 3 CHAR 1 " + "VARCHAR 12 LONGVARCHAR -1 DATE 91 TIME 92 TIMESTAMP 93 BINARY -2 VARBINARY -3 LONGVARBINARY -4 NULL 0 OTHER 1111 "
			+ "JAVA_OBJECT 2000 DISTINCT 2001 STRUCT 2002 ARRAY 2003 BLOB 2004 CLOB 2005 REF 2006";
	/**
	 * Mediator type names with their codes, parsed by defaultMediatorSymbols.
	 */
	public final static String JDBCMEDIATORTYPES = "" + "INTEGER 0 BOOLEAN 1 BYTE  2 SHORT  3 STRING  4 DOUBLE  5 LONG  6 FLOAT  7 OBJECT  8 BIGDECIMAL  9 DATE  10 TIME  11 TIMESTAMP  12 "
			+ "BLOB  13 CLOB  14 BYTES  15";
	/**
	 * Pairs each mediator type name with the JDBC type name it maps to, e.g. STRING to VARCHAR;
	 * parsed by defaultMediatorTypesToJdbcTypes.
	 */
	public final static String MEDIATORTYPES_TO_JDBC = "INTEGER INTEGER BOOLEAN BIT BYTE TINYINT SHORT SMALLINT STRING  VARCHAR DOUBLE  DOUBLE LONG  "
			+ "BIGINT FLOAT  REAL OBJECT  JAVA_OBJECT BIGDECIMAL  NUMERIC DATE  DATE TIME  TIME TIMESTAMP  TIMESTAMP BLOB  BLOB CLOB  CLOB BYTES  VARBINARY";

	/**
	 * JDBC type names paired with mediator codes, parsed by defaultjdbcToMediatorTypes.
	 */
	public final static String JDBCTYPES_TO_MEDIATORTYPES = "INTEGER 0 FLOAT 7 TINYINT 3 SMALLINT 3 BIT 1 BOOLEAN 1 BIGINT 6 DECIMAL 9 REAL 7 FLOAT 5 DOUBLE 5 NUMERIC 9 CHAR 4 "
			+ "VARCHAR 4 LONGVARCHAR 4 DATE 10 TIME 11 TIMESTAMP 12 BINARY 15 VARBINARY 15 LONGVARBINARY 15 OBJECT 8 JAVA_OBJECT 8 BLOB 13 CLOB 14";

	/**
	 * Types listed here print no size, because hasLength is false for them.
	 */
	public final static int[] FIXED_LENGTH_TYPES = {
			Types.BIT, Types.TINYINT, Types.SMALLINT, Types.INTEGER, Types.BIGINT, Types.FLOAT, Types.REAL, Types.DOUBLE,
			Types.DATE, Types.TIME, Types.TIMESTAMP
	};
	/**
	 * Only these types print a fraction after the length.
	 */
	public final static int[] TYPES_WITH_SCALE = {
			Types.NUMERIC, Types.DECIMAL
	};
	private static SymbolTable fJdbcSymbols;
	private static SymbolTable fJdbcTypesToMediatorTypes;
	private static SymbolTable fMediatorSymbols;
	private static SymbolLookup fMediatorTypesToJdbcTypes;
	private static StSet fFixedSizeTypes;
	private static StSet fTypesWithScale;
	private String name;
	private int fJdbcType;
	/**
	 * -1 stands for a length or fraction not supplied; the one-argument constructor leaves both at
	 * -1.
	 */
	private int fLength = -1;
	private int fFraction = -1;

	public DBType(int jdbcType, String typeName, int len, int decDigits) {
		name(typeName);
		setJdbcType(jdbcType);
		length(len);
		fraction(decDigits);
	}

	/**
	 * With no name, hasDbType is false and printFullTypeInfoOn prints only the JDBC type name.
	 */
	public DBType(int jdbcType) {
		name(null);
		setJdbcType(jdbcType);
	}

	public void name(String newName) {
		name = newName;
	}

	public String name() {
		return name;
	}

	/**
	 * Built on first call and reused by every instance afterwards; the other static table getters
	 * follow the same pattern.
	 */
	public static StSet typesWithScale() {
		if (fTypesWithScale == null) {
			fTypesWithScale = new IntArray(TYPES_WITH_SCALE).toStSet();
		}
		return fTypesWithScale;
	}

	public static StSet fixedSizeTypes() {
		if (fFixedSizeTypes == null) {
			fFixedSizeTypes = new IntArray(FIXED_LENGTH_TYPES).toStSet();
		}
		return fFixedSizeTypes;
	}

	public void fraction(int i) {
		fFraction = i;
	}

	public int fraction() {
		return fFraction;
	}

	public void length(int i) {
		fLength = i;
	}

	public int length() {
		return fLength;
	}

	public void setJdbcType(int anInt) {
		fJdbcType = anInt;
	}

	public int getJdbcType() {
		return fJdbcType;
	}

	public String getJdbcTypeString() {
		// Looks the numeric code up in the table parsed from JDBCTYPES to get its name.
		return jdbcSymbols().getSymbol(this.getJdbcType());

	}

	public static SymbolTable jdbcSymbols() {
		if (fJdbcSymbols == null) {
			fJdbcSymbols = defaultJdbcSymbolTable();
		}
		return fJdbcSymbols;
	}

	public static SymbolTable defaultJdbcSymbolTable() {
		return new SymbolTable(JDBCTYPES);
	}

	public static SymbolTable jdbcToMediatorTypes() {
		if (fJdbcTypesToMediatorTypes == null) {
			fJdbcTypesToMediatorTypes = defaultjdbcToMediatorTypes();
		}
		return fJdbcTypesToMediatorTypes;
	}

	public static SymbolLookup mediatorTypesToJdbcTypes() {
		if (fMediatorTypesToJdbcTypes == null) {
			fMediatorTypesToJdbcTypes = defaultMediatorTypesToJdbcTypes();
		}
		return fMediatorTypesToJdbcTypes;
	}

	public static int mediatorTypeToJdbcType(int i) {
		// Reads from the inside out: the mediator code becomes its name, that name becomes a JDBC
		// type name, and that name becomes a JDBC code, so a mediator code named STRING leads to
		// VARCHAR and then 12.
		return jdbcSymbols().get(mediatorTypesToJdbcTypes().get(mediatorSymbols().getSymbol(i)));
	}

	public static SymbolTable defaultjdbcToMediatorTypes() {
		return new SymbolTable(JDBCTYPES_TO_MEDIATORTYPES);
	}

	public static SymbolLookup defaultMediatorTypesToJdbcTypes() {
		return new SymbolLookup(MEDIATORTYPES_TO_JDBC);
	}

	public static SymbolTable mediatorSymbols() {
		if (fMediatorSymbols == null) {
			fMediatorSymbols = defaultMediatorSymbols();
		}
		return fMediatorSymbols;
	}

	public static SymbolTable defaultMediatorSymbols() {
		return new SymbolTable(JDBCMEDIATORTYPES);
	}

	public void printFullTypeInfoOn(StringBuffer aBuffer) {
		this.printJdbcTypeOn(aBuffer);
		// The separator and database part appear only when a database type name was set.
		if (this.hasDbType()) {
			aBuffer.append(" - ");
			this.printTargetDbTypeOn(aBuffer);
		}
	}

	public void printJdbcTypeOn(StringBuffer aBuffer) {
		aBuffer.append(this.getJdbcTypeString());
	}

	public void printTargetDbTypeOn(StringBuffer aBuffer) {
		aBuffer.append(this.name());
		this.printSizeOn(aBuffer);
	}

	public void printSizeOn(StringBuffer aBuffer) {
		// Depends only on the JDBC type, not on whether a length was set: a DECIMAL with length 10
		// and fraction 2 prints (10, 2), a VARCHAR of 30 prints (30), an INTEGER prints nothing.
		if (this.hasLength()) {
			aBuffer.append("(");
			aBuffer.append(this.length());
			if (this.hasFraction()) {
				aBuffer.append(", ");
				aBuffer.append(this.fraction());
			}
			aBuffer.append(")");
		}
	}

	public boolean isBoolean() {
		// Compares the database type name, not the JDBC code, case-sensitively; a null name gives
		// false.
		return ("BOOLEAN".equals(this.name()));
	}

	public boolean hasDbType() {
		if (this.name() != null) {
			return true;
		} else {
			return false;
		}
	}

	public boolean hasLength() {
		return !fixedSizeTypes().includes(this.getJdbcType());
	}

	public boolean hasFraction() {
		return typesWithScale().includes(this.getJdbcType());
	}

	public void printDetailOn(StringBuffer b) {
		printFullTypeInfoOn(b);
	}

}
