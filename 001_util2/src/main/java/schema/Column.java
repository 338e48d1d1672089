/*
 * Models one table column as its name, type, nullability and owning table, and renders it both as
 * DDL text and as Java constructor code.
 */
package schema;

import util2.JazzStringBuilder;

public class Column extends AbstractSchemaElement {

	private Table   fTable;
	private DbType  fType;
	private boolean fIsNullable = true;

	/**
	 * Columns built without a nullable argument stay nullable.
	 */
	public Column(String aName, DbType aType) {
		name(aName);
		type(aType);
	}

	public Column(String aName, DbType aType, boolean nullable) {
		name(aName);
		type(aType);
		nullable(nullable);
	}

	public Column(String aName, int jdbcType, String dbType, boolean nullable) {
		name(aName);
		nullable(nullable);
		type(new DbType(jdbcType, dbType));
	}

	/**
	 * @param len
	 *            e.g. VARCHAR(x)
	 */
	public Column(String aName, int jdbcType, String dbType, int len,
			boolean nullable) {
		name(aName);
		nullable(nullable);
		type(new DbType(jdbcType, dbType, len));
	}

	public Column(String aName, int jdbcType, String dbType, int scale,
			int precision, boolean nullable) {
		name(aName);
		nullable(nullable);
		type(new DbType(jdbcType, dbType, scale, precision));
	}

	/**
	 * The owning table must be set through table(Table) first; the result has the form
	 * TABLE.COLUMN.
	 */
	public String qualifiedName() {
		return qualifiedName(table().name(), name());
	}

	public Table table() {
		return fTable;
	}

	public void table(Table t) {
		fTable = t;
	}

	public DbType type() {
		return fType;
	}

	public void type(DbType t) {
		fType = t;
	}

	/**
	 * Writes a DDL fragment such as AMOUNT DECIMAL(10, 2) NOT NULL; the NOT NULL suffix appears
	 * only for non-nullable columns.
	 */
	public void creationStringOn(JazzStringBuilder b) {

		b.append(name()).space();
		type().printTargetDbTypeOn(b);
		if (!isNullable())
			b.append(" NOT NULL");

	}

	public boolean isNullable() {
		return fIsNullable;
	}

	public void nullable(boolean aFlag) {
		fIsNullable = aFlag;
	}

	/**
	 * The order name, nested new DbType(...), nullable matches the (String, DbType, boolean)
	 * constructor.
	 */
	public void classCreationArgsOn(JazzStringBuilder b) {
		b.quote(name()).commaSpace();
		type().classCreationStringOn(b);
		b.commaSpace().append(isNullable());
	}

}
