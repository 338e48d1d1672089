/*
 * Gathers string and char constants that implementing classes can use unqualified: punctuation and
 * whitespace pieces, SQL statement fragments, and the column labels read from JDBC
 * DatabaseMetaData result sets.
 */
package util2;

public interface IUtilStrings {

	String NL = "\n";
	String TAB = "\t";
	String COL = "col";
	String COMMA_SPACE = ", ";
	String CLOSE_BRACKET = "]";
	String OPEN_PAREN = "(";
	String CLOSE_PAREN = ")";
	String OPEN_BRACKET = "[";
	String SPACE = " ";
	String SPACE_HYPHEN = " - ";
	String BOOLEAN = "BOOLEAN";
	String NULL = "null";
	String DOT = ".";
	String OPEN_BRACE = "{";
	String CLOSE_BRACE = "}";
	/**
	 * A space followed by a bar, unlike BAR, which has no leading space.
	 */
	String SPACEBAR = " |";
	String STAR = "*";
	String BAR = "|";
	String LINE = "=";

	String EMPTY_STR = "";

	String EQ_SPACE = " = ";
	String ARROW = " => ";
	String COMMA = ",";

	String COLON = ":";
	String SEMICOLON = ";";
	String HYPHEN = "-";
	String UNDERSCORE = "_";
	String SLASH = "/";
	String BACK_SLASH = "\\";
	String OPEN_ANGLE = "<";
	String CLOSE_ANGLE = ">";
	String PLUS = "+";
	/**
	 * Same value as LINE; both are a single equals sign.
	 */
	String EQ = "=";

	char DOT_CHAR = '.';

	char QUOTE_CHAR = '"';

	char SPACE_CHAR = ' ';
	char COMMA_CHAR = ',';
	char OPEN_PAREN_CHAR = '(';
	char CLOSE_PAREN_CHAR = ')';
	/**
	 * Same character as QUOTE_CHAR.
	 */
	char DOUBLE_QUOTE_CHAR = '"';
	char SINGLE_QUOTE_CHAR = '\'';

	String DROPINDEX = "DROP INDEX ";
	String RESTRICT = " RESTRICT";
	String CREATE = "CREATE";
	String ALTER = "ALTER";

	String TABLE = "TABLE";
	String TABLESPACE = "TABLESPACE";
	String VIEW = "VIEW";
	String INDEX = "INDEX";

	String UNIQUE = "UNIQUE";

	String SPACE_DB = "SPACE";

	String KEY = "KEY";

	String PRIMARY = "PRIMARY";

	/**
	 * SELECT_STAR and COUNT end in a space, so a table name can be appended directly.
	 */
	String SELECT_STAR = "SELECT * FROM ";

	String COUNT = "SELECT COUNT(*) FROM ";

	String TABLE_TYPE = "TABLE_TYPE";

	String TABLE_NAME = "TABLE_NAME";

	/**
	 * TABLE_SCHEMA and TABLE_SCHEM hold the same metadata label, TABLE_SCHEM.
	 */
	String TABLE_SCHEMA = "TABLE_SCHEM";

	String COLUMN_NAME = "COLUMN_NAME";

	String KEY_SEQ = "KEY_SEQ";

	String INDEX_NAME = "INDEX_NAME";

	String TABLE_SCHEM = "TABLE_SCHEM";

	/**
	 * A format string whose %s takes a whole query, wrapped as a derived table aliased x so its
	 * rows can be counted.
	 */
	String SELECT_COUNT = "select count(*) from (%s) as x";

	String SELECT_COUNT_STAR = "select count(*) from ";

	String SELECT = "SELECT";

	String WITH = "WITH";

	String VALUES = "VALUES";

	String DATA_TYPE = "DATA_TYPE";

	String IS_NULLABLE = "IS_NULLABLE";

	String YES = "YES";

	String TYPE_NAME = "TYPE_NAME";

	String COLUMN_SIZE = "COLUMN_SIZE";

	String DECIMAL_DIGITS = "DECIMAL_DIGITS";

	String PK_NAME = "PK_NAME";

	String ASC_OR_DESC = "ASC_OR_DESC";

	String ORDINAL_POSITION = "ORDINAL_POSITION";

	/**
	 * Maps to the metadata column label TYPE, not INDEX_TYPE.
	 */
	String INDEX_TYPE = "TYPE";

	String NON_UNIQUE = "NON_UNIQUE";

}
