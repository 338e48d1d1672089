/*
 * Describes a column's data type by its java.sql.Types code plus the database's own type name,
 * length and fraction digits, and maps it to DDL text, Java constructor code and a random-value
 * generator. The lookup tables for type names, fixed-size types and scaled types are static and
 * built on first use. Whether a size is printed depends only on the JDBC code, not on whether a
 * length or fraction was given; both default to -1.
 */
package schema;

import java.sql.Types;

import randomdata.DataGeneration;
import randomdata.DecimalGenerator;
import randomdata.IntegerGenerator;
import randomdata.RandomTextGenerator;

import util.IntArray;
import util.StSet;
import util.SymbolTable;

import util2.JazzStringBuilder;
import util2.NonEmptyStringGenerator;
import util2.RandomDouble;
import util2.RandomSizedInputStreamGenerator;
import util2.TimestampGenerator;
import util2.UUIDGenerator;

public class DbType extends AbstractSchemaElement {

	/**
	 * Alternating name and code tokens, read by SymbolTable so getJdbcTypeString can turn a code
	 * back into its name.
	 */
	public static final String JDBCTYPES = ("BIT -7 TINYINT -6 SMALLINT 5 INTEGER 4 BIGINT -5 FLOAT 6 REAL 7 DOUBLE 8 NUMERIC 2 DECIMAL 3 CHAR 1 VARCHAR 12 LONGVARCHAR -1 DATE 91 TIME 92 TIMESTAMP 93 BINARY -2 VARBINARY -3 LONGVARBINARY -4 NULL 0 OTHER 1111 JAVA_OBJECT 2000 DISTINCT 2001 STRUCT 2002 ARRAY 2003 BLOB 2004 CLOB 2005 REF 2006");
	/**
	 * Types printed without a size suffix; any code missing from this list counts as having a
	 * length.
	 */
	public static final int[] FIXED_LENGTH_TYPES = {
			Types.BIT, 
			Types.TINYINT, 
			Types.SMALLINT, 
			Types.INTEGER,
			Types.BIGINT, 
			Types.FLOAT, 
			Types.REAL, 
			Types.DOUBLE, 
			Types.DATE, 
			Types.TIME,
			Types.TIMESTAMP };

	/**
	 * Only these types print a fraction after the length.
	 */
	public static final int[] TYPES_WITH_SCALE = {
			Types.NUMERIC,
			Types.DECIMAL
	};


	private static SymbolTable fJdbcSymbols;
	private static StSet       fFixedSizeTypes;
	private static StSet       fTypesWithScale;
	private int                fJdbcType;
	/**
	 * -1 marks a length or fraction not given; constructors without those arguments leave it
	 * there.
	 */
	private int                fLength = -1;
	private int                fFraction = -1;

	public DbType(int jdbcType, String typeName, int len, int decDigits) {
		name(typeName);
		setJdbcType(jdbcType);
		length(len);
		fraction(decDigits);

	}

	public DbType(int jdbcType, String typeName, int len) {
		name(typeName);
		setJdbcType(jdbcType);
		length(len);
	}

	public DbType(int jdbcType, String typeName) {
		name(typeName);
		setJdbcType(jdbcType);
	}

	/**
	 * With no type name, hasDbType is false, so printFullTypeInfoOn prints only the JDBC name.
	 */
	public DbType(int jdbcType) {
		name(null);
		setJdbcType(jdbcType);
	}
	
	public static StSet typesWithScale(){
		if (fTypesWithScale == null){
			fTypesWithScale = new StSet();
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

	public void setJdbcType() {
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
		return jdbcSymbols().getSymbol(getJdbcType());
	}

	/**
	 * Built once from JDBCTYPES and then shared by every instance.
	 */
	public static SymbolTable jdbcSymbols() {
		if (fJdbcSymbols == null) {
			fJdbcSymbols = defaultJdbcSymbolTable();
		}
		return fJdbcSymbols;
	}

	public static SymbolTable defaultJdbcSymbolTable() {
		return new SymbolTable(JDBCTYPES);
	}

	/**
	 * Prints e.g. VARCHAR - VARCHAR(30): the JDBC name, then the database type and size when a
	 * type name is present.
	 */
	public void printFullTypeInfoOn(JazzStringBuilder b) {

		printJdbcTypeOn(b);
		if (hasDbType()) {
			b.append(" - ");
			printTargetDbTypeOn(b);
		}

	}

	public void printJdbcTypeOn(JazzStringBuilder b) {
		b.append(getJdbcTypeString());
	}

	public void printTargetDbTypeOn(JazzStringBuilder b) {
		b.append(name());
		printSizeOn(b);
	}

	/**
	 * VARCHAR with length 30 prints (30); DECIMAL with length 10 and fraction 2 prints (10, 2);
	 * INTEGER prints nothing because it is in FIXED_LENGTH_TYPES.
	 */
	public void printSizeOn(JazzStringBuilder b) {
		if (hasLength()) {
			b.openParen();
			b.append(length());
			if (hasFraction()) {
				b.commaSpace();
				b.append(fraction());
			}
			b.closeParen();
		}
	}

	public boolean hasDbType() {
		if (name() != null)
			return true;
		return false;
	}

	public boolean hasLength() {
		return !fixedSizeTypes().includes(getJdbcType());
	}

	public boolean hasFraction() {
		return typesWithScale().includes(getJdbcType());
	}
	
	public void printDetailOn(JazzStringBuilder b) {
		printFullTypeInfoOn(b);
	}

	/**
	 * The order code, quoted name, length, fraction matches the four-argument constructor, so
	 * generated code restores length and fraction as they were read.
	 */
	public void classCreationArgsOn(JazzStringBuilder b) {
		b.append(getJdbcType()).commaSpace().quote(name()).commaSpace()
				.append(length()).commaSpace().append(fraction());
	}

	public boolean isBitString() {
		if (getJdbcType() == Types.BIT)
			return true;
		return false;
	}

	/**
	 * LONGVARBINARY is grouped with BLOB and CLOB as a large object.
	 */
	public boolean isLob() {
		if ((isClob()) || (isBlob()) || (isLongVarbinary()))
			return true;
		return false;
	}

	public boolean isBlob() {
		if (getJdbcType() == Types.BLOB)
			return true;
		return false;
	}

	public boolean isClob() {
		if (getJdbcType() == Types.CLOB)
			return true;
		return false;
	}

	public boolean isCharacterStringType() {
		if ((getJdbcType() == Types.VARCHAR)
				|| (getJdbcType() == Types.CHAR))
			return true;
		return false;
	}

	public boolean isDecimal() {
		if (getJdbcType() == Types.DECIMAL)
			return true;
		return false;
	}

	public boolean isFixedNumeric() {
		if ((getJdbcType() == Types.SMALLINT)
				|| (getJdbcType() == Types.INTEGER)
				|| (getJdbcType() == Types.BIGINT) || isDecimal())
			return true;
		return false;
	}

	public boolean isLong() {
		if (getJdbcType() == Types.BIGINT)
			return true;
		return false;
	}

	/**
	 * Decided by the database type name, ignoring case, not by the JDBC code.
	 */
	public boolean isNchar() {
		 return name().equalsIgnoreCase("NCHAR");
	}
	
	public boolean isDouble() {
		if ((getJdbcType() == Types.DOUBLE) || (getJdbcType() == 101))
			return true;
		return false;
	}

	public boolean isFloat() {
		if (getJdbcType() == Types.FLOAT)
			return true;
		return false;
	}

	/**
	 * Covers FLOAT, DOUBLE, SMALLINT, INTEGER, BIGINT and DECIMAL; NUMERIC and REAL are not among
	 * them.
	 */
	public boolean isNumericType() {
		if (isFloat() || isFixedNumeric() || (getJdbcType() == Types.DOUBLE))
			return true;
		return false;
	}

	public boolean isChar() {
		if (getJdbcType() == Types.CHAR)
			return true;
		return false;
	}

	public boolean isString() {
		if ((getJdbcType() == Types.CHAR)
				|| (getJdbcType() == Types.VARCHAR))
			return true;
		return false;
	}

	public boolean isTemporalType() {
		if ((getJdbcType() == Types.DATE) || (getJdbcType() == Types.TIME)
				|| (getJdbcType() == Types.TIMESTAMP))
			return true;
		return false;
	}

	public boolean isTimestamp() {
		if (getJdbcType() == Types.TIMESTAMP)
			return true;
		return false;
	}

	public boolean isBoolean() {
		if (getJdbcType() == Types.BOOLEAN)
			return true;
		return false;
	}

	public boolean isInteger() {
		if (getJdbcType() == Types.INTEGER)
			return true;
		return false;
	}

	public boolean isLongVarbinary() {
		if (getJdbcType() == Types.LONGVARBINARY)
			return true;
		return false;
	}

	/**
	 * Checks run in order and the first match wins. BIGINT gets TimestampGenerator(true); a CHAR
	 * (code 1) of length exactly 23 gets UUIDGenerator, while any other CHAR or VARCHAR gets
	 * random text of the column length; DECIMAL passes length and fraction; LOBs get a stream
	 * generator built with 10000; any other type, such as DATE or SMALLINT, throws.
	 */
	public DataGeneration dataGenerator() {
		if (isTimestamp())
			return new TimestampGenerator();
		if (isInteger())
			return new IntegerGenerator();
		if (isLong())
			return new TimestampGenerator(true);
		if (isString()) {
			if ((length() == 23) && (getJdbcType() == 1))
				return new UUIDGenerator();
			return new NonEmptyStringGenerator(new RandomTextGenerator(
					length()));
		}
		if (isDouble())
			return new RandomDouble();
		if (isDecimal()) {
			return new DecimalGenerator(length(), fraction());
		}
		if (isLob()) {
			return new RandomSizedInputStreamGenerator(10000);
		}
		throw new RuntimeException(
				"no data generator match for type! => " + getJdbcType());
	}

}
