/*
 * Models a table index as a name, a uniqueness flag, a metadata index type and a list of
 * IndexColumn entries, and builds CREATE and DROP statements and Java creation code from them.
 * readIndexesInto fills a table's indexes from the driver's index metadata rows, grouping the rows
 * by index name. create and drop first ask the database whether the index exists and return early
 * when there is nothing to do. The table must be set before building SQL or checking existence,
 * since both use its schema and qualified name.
 */
package schema;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import util2.JazzStringBuilder;
import util2.JdbcDB;

public class Index extends AbstractSchemaElement {

	private List    fColumns    = new ArrayList();
	private boolean fUnique     = false;
	private int     fIndexType;
	private Table   fTable;

	/**
	 * Takes the owning table from the first column, so that column must already belong to a table.
	 */
	public Index(String aName, IndexColumn aColumn) {
		name(aName);
		addColumn(aColumn);
		table(aColumn.column().table());
	}

	public Index(String aName) {
		name(aName);
	}

	public Index(String aName, boolean aFlag, int type) {
		name(aName);
		unique(aFlag);
		indexType(type);
	}

	public List columns() {
		return fColumns;
	}

	public void addColumn(IndexColumn c) {
		columns().add(c);
	}

	public boolean isUnique() {
		return fUnique;
	}

	public void unique(boolean aFlag) {
		fUnique = aFlag;
	}

	public int indexType() {
		return fIndexType;
	}

	public void indexType(int aType) {
		fIndexType = aType;
	}

	public Table table() {
		return fTable;
	}

	public void table(Table t) {
		fTable = t;
	}

	public void newIndexColumn(Column c, int position, Boolean asc) {
		addColumn(new IndexColumn(c, position, asc));
	}

	/**
	 * Sorts a copy by position, leaving the insertion order of columns() untouched; because the
	 * sort is stable, equal positions keep their relative order.
	 */
	private List sortedColumns() {
		List aList = new ArrayList();
		aList.addAll(columns());
		Collections.sort(aList, indexColumnComparator());
		return aList;
	}

	private Comparator indexColumnComparator() {
		return new Comparator() {
			public int compare(Object o1, Object o2) {
				if (((IndexColumn) o1).position() < ((IndexColumn) o2)
						.position())
					return -1;
				if (((IndexColumn) o1).position() > ((IndexColumn) o2)
						.position())
					return 1;
				return 0;
			}

			public boolean equals(Object o) {
				return super.equals(o);
			}
		};
	}

	public void create(JdbcDB db) throws SQLException {
		if (exists(db))
			return;
		db.executeQuery(createString());
	}

	public boolean exists(JdbcDB db) throws SQLException {
		return db.doesIndexExist(table().schemaName(), table().name(), name());

	}

	public void drop(JdbcDB db) throws SQLException {
		if (!exists(db))
			return;
		// Derby takes the schema-qualified index name without ON; other databases get DROP INDEX
		// name ON the table's qualified name.
		if (db.isDerby())
			db.executeQuery(dropStringDerby());
		else
			db.executeQuery(dropString());
	}

	public String dropString() {
		JazzStringBuilder b = new JazzStringBuilder();
		b.append("DROP INDEX ").append(name()).append(" ON ")
				.append(table().qualifiedName());
		return b.toString();
	}

	public String dropStringOracle() {
		return dropStringDerby();
	}

	public String dropStringDerby() {
		JazzStringBuilder b = new JazzStringBuilder();
		b.append("DROP INDEX ").append(schemaQualifiedName());
		return b.toString();
	}

	public String schemaQualifiedName() {
		return qualifiedName(table().schemaName(), name());
	}

	/**
	 * Columns are listed in position order; UNIQUE and CLUSTERED are added only when the flag or
	 * the clustered metadata type applies, and ASC or DESC only where a column has a sort order.
	 */
	public String createString() {
		JazzStringBuilder b = new JazzStringBuilder();
		b.append("CREATE ");
		if (isUnique())
			b.append("UNIQUE ");
		if (isClustered())
			b.append("CLUSTERED ");
		b.append("INDEX ").append(name()).space().append(" ON ")
				.append(table().qualifiedName()).openParen();
		Iterator<IndexColumn> it = sortedColumns().iterator();
		while (it.hasNext()) {
			IndexColumn each = it.next();
			b.append(each.column().name());
			if (each.hasSortOrder())
				b.space().append(each.isAsc() ? "ASC" : "DESC");
			if (it.hasNext())
				b.commaSpace();
		}
		b.closeParen();
		return b.toString();
	}

	public void classCreationArgsOn(JazzStringBuilder b) {
		b.quote(name()).commaSpace().append(isUnique()).commaSpace()
				.append(indexType());
	}

	/**
	 * The variable is i plus the index's 1-based place in the table's index list, e.g. the third
	 * index becomes i3, and it is then added to tableArg.
	 */
	public void javaCreationScriptOn(JazzStringBuilder b, String tableArg) {
		String indexArg = "i" + (table().indexes().indexOf(this) + 1);
		b.nl().append("Index ").append(indexArg).append(" = ");
		classCreationStringOn(b);
		b.semi().nl().append(tableArg).append(".addIndex(").append(indexArg)
				.closeParen().semi().nl();
		javaCreationScriptIndexColumnsOn(b, indexArg);
	}

	/**
	 * Each column is referred to as col plus its 1-based place in the table's column list, e.g.
	 * col2 for the second column.
	 */
	public void javaCreationScriptIndexColumnsOn(JazzStringBuilder b,
			String indexArg) {
		Iterator it = columns().iterator();
		String colArg = "col";
		while (it.hasNext()) {
			IndexColumn each = (IndexColumn) it.next();
			b.nl().append(indexArg).append(".addColumn(");
			each.classCreationStringOn(b, colArg
					+ (table().columns().indexOf(each.column()) + 1));
			b.closeParen().semi();
		}
	}

	public boolean isClustered() {
		if (indexType() == DatabaseMetaData.tableIndexClustered)
			return true;
		return false;
	}

	public boolean isStatistic() {
		if (indexType() == DatabaseMetaData.tableIndexStatistic)
			return true;
		return false;
	}

	public boolean isHashed() {
		if (indexType() == DatabaseMetaData.tableIndexHashed)
			return true;
		return false;
	}

	public boolean isOther() {
		if (indexType() == DatabaseMetaData.tableIndexOther)
			return true;
		return false;
	}

	/**
	 * Null means no sort order was reported; A in any case means ascending, and any other value
	 * descending.
	 */
	private static Boolean sortFlag(String sortOrder) {
		if (sortOrder == null)
			return null;
		if (sortOrder.equalsIgnoreCase("A"))
			return true;
		else
			return false;

	}

	/**
	 * Each row holds the index name, column name, non-unique flag, sort order, position and type
	 * at indices 0 to 5. Rows named after the table's primary-key constraint are skipped. Through
	 * the map, later rows with the same name only add columns, so uniqueness and type come from
	 * the first row.
	 */
	public static void readIndexesInto(Schema s, Table t, JdbcDB db)
			throws SQLException {
		List aList = db.dbIndices(s.name(), t.name());
		Iterator it = aList.iterator();
		HashMap aMap = new HashMap();
		while (it.hasNext()) {
			List indexInfo = (List) it.next();
			String aName = (String) indexInfo.get(0);
			if (aName.equals(t.pkConstraintName()))
				continue;
			Index i = (Index) aMap.get(aName);
			if (i == null) {
				i = new Index(aName);
				i.newIndexColumn(t.getColumn((String) indexInfo.get(1)),
						(Integer) indexInfo.get(4), sortFlag((String) indexInfo
								.get(3)));
				// The metadata flag means non-unique, hence the negation.
				i.unique(!(Boolean) indexInfo.get(2));
				i.indexType(((Integer) indexInfo.get(5)).intValue());
				i.dbVendor(t.dbVendor());
				t.addIndex(i);
				aMap.put(aName, i);
			} else {
				i.newIndexColumn(t.getColumn((String) indexInfo.get(1)),
						(Integer) indexInfo.get(4), sortFlag((String) indexInfo
								.get(3)));
			}
		}
	}

	/**
	 * Matches by Column.equals, which none of the shown classes override, so only the same Column
	 * object counts.
	 */
	public boolean contains(Column c) {
		Iterator it = columns().iterator();
		while (it.hasNext()) {
			if (((IndexColumn) it.next()).column().equals(c))
				return true;
		}
		return false;

	}

}
