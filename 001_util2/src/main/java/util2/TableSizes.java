/*
 * Holds one snapshot of table row counts as a DataSet with columns table_name and no_of_rows,
 * titled with its creation time, and prints or compares such snapshots. compareWith pairs the rows
 * of two snapshots by table name. It returns only tables whose counts differ or that appear in
 * just one snapshot. The tab-delimited print methods drop tables whose count is not above zero.
 */
package util2;

import dataset.DataSet;

import java.io.PrintStream;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TableSizes implements IUtilStrings {
	private static final String TABLE = "table";
	private static final String BEFORE = "before";
	private static final String AFTER = "after";
	private static final String TABLE_NAME = "table_name";
	private static final String NO_ROWS = "no_of_rows";
	private static final String TABLE_SIZES = "TABLE_SIZES";
	private static final String TABLE_ROW_DIFFS= "table row diffs";
	private Date fCreated;
	private DataSet fData;
	public TableSizes() {
		super();
		// newDataSet reads created(), so the title carries the construction time.
		data(newDataSet());
	}
	/**
	 * @return java.util.Date
	 */
	public Date created() {
		if (fCreated == null) fCreated = new Date();
		return fCreated;
	}
	/**
	 * @param aDS dataset.DataSet
	 */
	public void data(DataSet aDS) {
		fData = aDS;
	}
	/**
	 * @return dataset.DataSet
	 */
	public DataSet data() {
		return fData;
	}
	/**
	 * @param aTS TableSizes
	 */
	public DataSet compareWith(TableSizes aTS) {
		// Rows of aTS are keyed by table name; this snapshot supplies the after counts and aTS the
		// before counts.
		Map aMap = toHashMap(aTS.data());
		Iterator it = data().dataPoints().iterator();
		String[] cols= {TABLE, AFTER, BEFORE};
		DataSet aDS = new DataSet(TABLE_ROW_DIFFS, cols);
		Object[] each;
		Object[] aDiff;
		while (it.hasNext()) {
			each = (Object[])it.next();
			aDiff = diff(each, (Object[])aMap.get(each[0]));
			if (aDiff != null) aDS.add(aDiff);
			// Removing each matched name leaves in the map only tables absent from this snapshot,
			// which the second loop adds with an empty after value.
			aMap.remove(each[0]);
		}
		it = aMap.values().iterator();
		while (it.hasNext()) {
			aDS.add(diff(null, (Object[])it.next()));	
		}
		return aDS;
	}
	/**
	 * @param aNewRow1 Object[]
	 * @param aOldRow2 Object[]
	 */
	private Object[] diff(Object[] aNewRow1, Object[] aOldRow2) {
		Object[] diff = new Object[3];
		// A row only in the new snapshot becomes [name, count, null], e.g. a new table T with 4
		// rows gives [T, 4, null].
		if (aOldRow2 == null) {
			diff[0] = aNewRow1[0];
			diff[1] = aNewRow1[1];
			return diff;
			}
		if (aNewRow1 == null) {
			diff[0] = aOldRow2[0];
			diff[2] = aOldRow2[1];
			return diff;
			}
		// Counts must be Integers. Equal counts return null and are left out, while A with 5 after
		// and 3 before gives [A, 5, 3].
		if (((Integer)aNewRow1[1]).intValue() != ((Integer)aOldRow2[1]).intValue()) {
			diff[0] = aNewRow1[0];
			diff[1] = aNewRow1[1];
			diff[2] = aOldRow2[1];
			return diff;
		}
		return null;
	}
	/**
	 * @return java.util.HashMap
	 */
	public HashMap toHashMap() {
		return toHashMap(data());
	}
	/**
	 * @return java.util.HashMap
	 */
	private HashMap toHashMap(DataSet aDS) {
		HashMap aMap = new HashMap();
		Iterator it = aDS.dataPoints().iterator();
		Object[] each;
		while (it.hasNext()) {
			each = (Object[])it.next();
			// A repeated table name keeps only its last row.
			aMap.put(each[0], each);
		}
		return aMap;
	}
	/**
	 * @return java.lang.String
	 */
	public String toTableStringSortByName() {
		StringBuffer b = new StringBuffer();
		data().toSortedDataSet(0).printDataOn(b);
		return b.toString();
	}
	/**
	 * @return java.lang.String
	 */
	public String toTableStringSortBySize() {
		StringBuffer b = new StringBuffer();
		data().toSortedDataSet(1, false).printDataOn(b);
		return b.toString();
	}
	public void printTabDelimitedOnSortByName(PrintStream out) {
		supressSize(data().toSortedDataSet(0), 0).printTabDelimitedDataOn(out);
	}
	private DataSet supressSize(DataSet in, int aSize) {
		DataSet aDS = in.emptyCopy();
		Iterator it = in.iterator();
		while (it.hasNext()) {
			DataSet.Row each = (DataSet.Row)it.next();
			// Keeps rows whose count exceeds aSize; callers pass 0, which drops empty tables.
			if (((Integer)each.get(1)).intValue() > aSize)
				aDS.add(each.toArray());
		}	
		return aDS;		
	}
	public void printTabDelimitedOnSortBySize(PrintStream out) {
		supressSize(data().toSortedDataSet(1, false), 0).printTabDelimitedDataOn(out);
	}
	private DataSet newDataSet() {
		StringBuffer b = new StringBuffer();
		String[] colNames = {TABLE_NAME, NO_ROWS};
		b.append(TABLE_SIZES).append(" - ").append(created());
		return new DataSet(b.toString(), Arrays.asList(colNames));
	}
	/**
	 * @return java.util.List
	 */
	public List tableNames() {
		return data().toSortedDataSet(0).columnAt(TABLE_NAME);
	}
}
