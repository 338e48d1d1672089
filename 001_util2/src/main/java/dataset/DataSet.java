/*
 * Holds an in-memory table whose rows are stored as arrays, either all int[] or all Object[], with
 * a list of column names as metadata and an optional name. Whether the table is treated as int
 * data is decided by the type of its first row; an empty table counts as int data. Row objects,
 * the row and column iterators, and the sort comparator all read the stored arrays directly, so
 * edits made through a Row change the table. Statistics are computed from scratch with
 * commons-math on every call, and an optional key column keeps a map from key value to row that
 * the add methods update.
 */
package dataset;

import java.io.PrintStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.apache.commons.math.stat.Frequency;
import org.apache.commons.math.stat.descriptive.SummaryStatistics;

import util.ArrayIterator;
import util2.Bag;
import util.ListWrapper;

import util2.IUtilStrings;

/**
 * DataSet provides methods for manipulating "flat" data<br>
 * data is a list of tuples, each tuple is a flat array of Objects<br>
 * the "shape" of the data is defined by the metadata<br>
 * a special case is supported for an integer-only dataset
 */
public class DataSet implements IUtilStrings {
	
	/**
	 * Messages for the RuntimeExceptions thrown below; ROW is the prefix Row.toString writes
	 * before the values.
	 */
	static final String ROW = "Row[";
	static final String NOT_INT_DATA_MSG = "not int data";
	static final String UNSUPPORTED_SORT_MSG = "unsupported sort";
	static final String UNKNOWN_COLUMN_MSG = "unknown column";
	static final String KEY_ALREADY_EXISTS_MSG = "key already exists";
	
	/**
	 * Returned by name() when no name was given, so name() never returns null.
	 */
	static final String NO_NAME = "<no name>";
	
	/**
	 * Keeps the caller's list itself as metadata, so newEmptyColumn(String) later appends to that
	 * same list.
	 */
	public DataSet(String aName, List columns){
		fName = aName;
		fMetadata = columns;
	}

	public DataSet(List columns){
		fMetadata = columns;
	}
	
	/**
	 * Column names are copied into a fresh ArrayList by addColumns, so the table owns its metadata
	 * list.
	 */
	public DataSet(String[] columns){
		this.addColumns(columns);
	}
	
	public DataSet(String aName, String[] columns){
		fName = aName;
		this.addColumns(columns);
	}

	/**
	 * Metadata stays null here until metadata() derives generic names from the first row.
	 */
	public DataSet(String aName){
		fName = aName;
	}
	
	public DataSet(){
	}
	
	private void addColumns(String[] cols){
		List aList = new ArrayList();
		for (int i = 0; i < cols.length; i++) {
			aList.add(cols[i]);
		}
		fMetadata = aList;
	}

	/**
	 * Tiny flyweight class which represents a row<br>
	 * provides extra convenience methods
	 */
	public class Row {
		
		private DataSet fDataSet;
		private Object fDataRow;
		
		/**
		 * Binds one stored array to its table; every read asks the table, not the array, whether
		 * to treat it as int[] or Object[].
		 */
		Row(DataSet aDS, Object aRow) {
			dataSet(aDS);
			row(aRow);
		}
		
		public void dataSet(DataSet aDS) {
			this.fDataSet = aDS;
		}

		public DataSet dataSet() {
			return fDataSet;
		}
		
		public void row(Object aRow) {
			fDataRow = aRow;
		}
		
        public List metadata() {
        	return dataSet().metadata();
        }

        private int position(String aColName){
        	return dataSet().position(aColName);
        }
		
		/**
		 * Name lookup goes through the table's metadata and throws "unknown column" for a name
		 * that is not there.
		 */
		public Object get(String aColName){
			return get(position(aColName));
		}
		
		/**
		 * throws runtime exception if not an int dataset
		 */
		public int getInt(int n){
			// The int test looks at the table's first row, not at this row's own array.
			if (isIntArray()) {
				return ((int[]) dataRow())[n];
			} else {
				throw new RuntimeException(NOT_INT_DATA_MSG);
			}
		}
		
		public int getInt(String aCol){
			return getInt(position(aCol));
		}
		
		public Object get(int i){
			if (isIntArray()) {
				// Int values are boxed into a new Integer on every call; Object rows return the
				// stored element.
				return new Integer(((int[]) dataRow())[i]);
			} else {
				return ((Object[]) dataRow())[i];
			}
		}

		/**
		 * Writes straight into the stored Object[]; the table's own list sees the change.
		 */
		public void set(int i, Object o){
			((Object[]) dataRow())[i] = o;
		}

		/**
		 * Writes straight into the stored int[].
		 */
		public void set(int i, int n){
			((int[]) dataRow())[i] = n;
		}
		
		private Object dataRow(){
			return fDataRow;
		}
		
        private boolean isIntArray() {
        	return dataSet().isIntData();
        }

		public int size(){
			if (isIntArray()) {
				return ((int[]) dataRow()).length;
			} else {
				return ((Object[]) dataRow()).length;
			}
		}
		
		public Iterator iterator(){
			return new ArrayIterator((Object[]) dataRow());
		}
		
		public int[] toIntArray(){
			// isIntData() here is the enclosing DataSet's method, which is the same table as
			// dataSet() for every Row this class creates; the stored array itself is returned, not
			// a copy.
			if (isIntData()) {
				return ((int[]) dataRow());
			} else {
				throw new RuntimeException(NOT_INT_DATA_MSG);
			}
		}
		
		public Object[] toArray(){
			// Int rows give a fresh array of boxed values; Object rows give the stored array, so
			// writes to the result change the table.
			if (isIntData()) {
				// there is no way to ensure type safety
				// we just have to convert to Integer objects
				int n = size();
				Object[] anArray = new Object[n];
				for (int i=0; i<n; i++) {
					anArray[i] = new Integer(getInt(i));
				}
				return anArray;
			} else {
				return ((Object[]) dataRow());
			}
		}
		
		/**
		 * Equal only when sizes match and every position matches; the int or object path is chosen
		 * by this row's table, and the object path uses this row's equals, so order of values
		 * matters.
		 */
		public boolean compareRows(Row aRow){
			if (aRow == null) {
				return false;
			}
			if (size() != aRow.size()) {
				return false;
			}
			if (isIntArray()) {
				for (int i = 0; i < aRow.size(); i++) {
					if (getInt(i) != aRow.getInt(i)) {
						return false;
					}
				}
				return true;
			} else {
				for (int i = 0; i < aRow.size(); i++) {
					if (!get(i).equals(aRow.get(i))) {
						return false;
					}
				}
				return true;
			}
		}

		/**
		 * Builds text such as "Row[1, 2, 3]" for values 1, 2 and 3.
		 */
		public String toString(){
			StringBuffer b = new StringBuffer();
			b.append(ROW);
			int n = size();
			if (isIntArray()) {
				for (int i = 0; i < n; i++) {
					b.append(getInt(i));
					if (i < n-1) {
						b.append(", ");
					}
				}
			} else {
				for (int i = 0; i < n; i++) {
					b.append(get(i));
					if (i < n-1) {
						b.append(", ");
					}
				}
			}
			b.append("]");
			return b.toString();
		}

		/**
		 * Appends values separated by tabs with no trailing tab or newline; callers add the line
		 * end.
		 */
		public void toTabDelimitedStringOn(StringBuffer b){
			int n = size();
			if (isIntArray()) {
				for (int i = 0; i < n; i++) {
					b.append(getInt(i));
					if (i < n-1) {
						b.append("\t");
					}
				}
			} else {
				for (int i = 0; i < n; i++) {
					b.append(get(i));
					if (i < n-1) {
						b.append("\t");
					}
				}
			}
		}
		
		/**
		 * Same layout as toTabDelimitedStringOn but printed, ending with a newline.
		 */
		public void printTabDelimitedDataOn(PrintStream out){
			int n = size();
			if (isIntArray()) {
				for (int i = 0; i < n; i++) {
					out.print(getInt(i));
					if (i < n-1) {
						out.print("\t");
					}
				}
			} else {
				for (int i = 0; i < n; i++) {
					out.print(get(i));
					if (i < n-1) {
						out.print("\t");
					}
				}
			}
			out.println();
		}
		
		public String toTabDelimitedStringOn(){
			StringBuffer b = new StringBuffer();
			toTabDelimitedStringOn(b);
			return b.toString();
		}
		
	}
	
	/**
	 * table name
	 */
	private String fName;
	
	/**
	 * table dimension names and possibly other metadata, like units
	 */
	private List fMetadata;
	
	/**
	 * List of Object[]
	 */
	private List fDataPoints;
	
	/**
	 * column used as key, -1 if none
	 */
	private int fKeyColumn = -1;
	
	/**
	 * optional
	 */
	private Map fKeyMap;

	/**
	 * Orders whole row arrays by the value in one column, ascending unless asc(false) was set.
	 */
	class DataSetComparator implements Comparator {
		
		private int fColumn;
		private boolean fAsc = true;
		
		public int column(){
			return fColumn;
		}
		
		public void column(int i){
			fColumn = i;
		}

		public DataSetComparator(int i) {
			column(i);
		}

		public DataSetComparator(int i, boolean ascFlag) {
			column(i);
			asc(ascFlag);
		}
		
		public void asc(boolean aFlag){
			fAsc = aFlag;
		}

		public boolean isAsc(){
			return fAsc;
		}

		/**
		 * A two-argument overload that only compares the chosen column; it is not the Comparator
		 * equals(Object) contract.
		 */
		public boolean equals(Object o1, Object o2) {
			if (o1 instanceof int[]) {
				return (((int[]) o1)[column()] == ((int[]) o2)[column()]);
			} else {
				// else compare objects
				return (((Object[]) o1)[column()].equals(((Object[]) o2)[column()]));
			}
		}

		/**
		 * handles ascending/descending order
		 */
		public int compare(Object o1, Object o2) {
			// Descending order simply negates the value comparison, e.g. values 3 and 5 give -1
			// ascending and 1 descending.
			int i = compareValue(o1, o2);
			if (isAsc()) {
				return i;
			} else {
				return -i;
			}
		}
		
		/**
		 * actual comparison, before ascending/descending resolved
		 */
		public int compareValue(Object o1, Object o2) {
			// For int[] rows all three branches return, so the object comparisons below are
			// reached only for Object[] rows.
			if (o1 instanceof int[]) {
				int i1 = ((int[]) o1)[column()];
				int i2 = ((int[]) o2)[column()];
				if (i1 == i2) {
					return 0;
				}
				if (i1 < i2) {
					return -1;
				}
				if (i1 > i2) {
					return 1;
				}
			}
			// else compare objects
			Object a1 = ((Object[]) o1)[column()];
			Object a2 = ((Object[]) o2)[column()];
			// The type test is made on the first value only; the second value is cast to the same
			// class.
			if (a1 instanceof String) {
				return ((String) a1).compareTo((String) a2);
			}
			if (a1 instanceof java.sql.Timestamp) {
				return ((java.sql.Timestamp) a1).compareTo((java.sql.Timestamp) a2);
			}
			if (a1 instanceof java.sql.Date) {
				return ((java.sql.Date) a1).compareTo((java.sql.Date) a2);
			}
			// Booleans order false before true.
			if (a1 instanceof Boolean) {
				boolean t1 = ((Boolean) a1).booleanValue();
				boolean t2 = ((Boolean) a2).booleanValue();
				if (t1 == t2) {
					return 0;
				}
				if (!t1 && t2) {
					return -1;
				}
				if (t1 && !t2) {
					return 1;
				}
			}
			if (a1 instanceof Integer) {
				return ((Integer) a1).compareTo((Integer) a2);
			}
			if (a1 instanceof Float) {
				return ((Float) a1).compareTo((Float) a2);
			}
			if (a1 instanceof Double) {
				return ((Double) a1).compareTo((Double) a2);
			}
			if (a1 instanceof Short) {
				return ((Short) a1).compareTo((Short) a2);
			}
			if (a1 instanceof Long) {
				return ((Long) a1).compareTo((Long) a2);
			}
			if (a1 instanceof Byte) {
				return ((Byte) a1).compareTo((Byte) a2);
			}
			if (a1 instanceof BigDecimal) {
				return ((BigDecimal) a1).compareTo((BigDecimal) a2);
			}
			// Any other value type, for example a plain java.util.Date or a null first value,
			// cannot be sorted.
			throw new RuntimeException(UNSUPPORTED_SORT_MSG);
		}

	}
	
	/**
	 * iterator over the column
	 */
	class DataSetColumnIterator implements Iterator {
		
		private Iterator it;
		private int fColumn;
		
		/**
		 * Walks the table's point list and yields the value at one index from each row.
		 */
		public DataSetColumnIterator(DataSet aDS, int columnIndex){
			it = aDS.dataPoints().iterator();
			fColumn = columnIndex;
		}
		
		public int columnIndex(){
			return fColumn;
		}
		
		public boolean hasNext() {
			return it.hasNext();
		}

		public Object next() {
			if (it.hasNext()) {
				Object each = it.next();
				if (each instanceof int[]){
					// Int values are boxed; Object rows return the stored element.
					return new Integer(((int[])each)[columnIndex()]);
				} else {
					return ((Object[])each)[columnIndex()];
				}
			} else {
				throw new NoSuchElementException(getClass().getSimpleName());
			}
		}

		public void remove() {
			throw new UnsupportedOperationException(getClass().getSimpleName());
		}

	}

	/**
	 * Walks the table's point list and wraps each array in a new Row.
	 */
	class DataSetRowIterator implements Iterator {

		private Iterator it;
		private DataSet fDataSet;
		
		public DataSetRowIterator(DataSet aDS){
			it = aDS.dataPoints().iterator();
			fDataSet = aDS;
		}
		
		public boolean hasNext() {
			return it.hasNext();
		}

		/**
		 * returns a flyweight Row each time
		 */
		public Object next() {
			if (it.hasNext()) {
				return new Row(fDataSet, it.next());
			} else {
				throw new NoSuchElementException(getClass().getSimpleName());
			}
		}

		public void remove() {
			throw new UnsupportedOperationException(getClass().getSimpleName());
		}

	}


	// --------------------------------------------------
	// Generic Accessors and Constructors
	// --------------------------------------------------
	/**
	 * List of Object[]
	 */
	public List dataPoints() {
		// Created lazily, so a table is never left with a null point list once this is called.
		if (fDataPoints == null) {
			fDataPoints = new ArrayList();
		}
		return fDataPoints;
	}

	/**
	 * list of column names
	 */
	public List metadata() {
		// When no names were given, generic names are derived; on an empty table that yields null
		// and the field stays null, so it is tried again on the next call.
		if (fMetadata == null) {
			fMetadata = genericMetadata();
		}
		return fMetadata;
	}
	
	/**
	 * Names come from columnSize(), which with null metadata reads the length of the first row;
	 * e.g. a first row of 3 values gives "col1", "col2", "col3".
	 */
	private List genericMetadata(){
		if (isEmpty()) {
			return null;
		}
		int n = columnSize();
		StringBuffer b = new StringBuffer();
		List aList = new ArrayList();
		for (int i = 0; i < n; i++) {
			// The buffer is cleared and reused for each name.
			b.setLength(0);
			b.append("col").append(i + 1);
			aList.add(b.toString());
		}
		return aList;
	}
	
	/**
	 * e.g"MyDataSet"
	 */
	public String name() {
		// Falls back to NO_NAME rather than null.
		if (fName == null) {
			return NO_NAME;
		}
		return fName;
	}

	private boolean hasName() {
		if (fName != null) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * use this to access a column by name
	 */
	private int position(String aName){
		// Uses indexOf, so with duplicate names the first match wins.
		int i = metadata().indexOf(aName);
		if (i < 0) {
			throw new RuntimeException(UNKNOWN_COLUMN_MSG);
		}
		return i;
	}
	
	// --------------------------------------------------
	// Size
	// --------------------------------------------------
	/**
	 * the number of points
	 */
	public int size(){
		return dataPoints().size();
	}

	/**
	 * the number of columns
	 */
	public int columnSize(){
		// Metadata size wins when set; otherwise the first row's length; 0 when there are neither
		// names nor rows.
		if (fMetadata != null) {
			return fMetadata.size();
		}
		if (!isEmpty()) {
			Object aPoint = dataPoints().get(0);
			if (isIntData()){
				return ((int[]) aPoint).length;
			} else {
				return ((Object[]) aPoint).length;
			}
		}
		return 0;
	}
	
	public boolean isEmpty(){
		return dataPoints().isEmpty();
	}
	
	// --------------------------------------------------
	// Add data
	// --------------------------------------------------
	public void add(Object[] anArray) {
		// The row is appended before indexing, so a duplicate key throws after the row is already
		// in the list.
		dataPoints().add(anArray);
		if (hasKey()){
			this.addToIndex(anArray);
		}
	}
	
	public void add(int[] anArray) {
		dataPoints().add(anArray);
		if (hasKey()){
			this.addToIndex(anArray);
		}
	}
	
	public void add(double[] anArray) {
		dataPoints().add(anArray);
		if (hasKey()){
			this.addToIndex(anArray);
		}
	}
	
	/**
	 * All rows are appended first and then indexed one by one; a duplicate key stops indexing
	 * partway with every row already added.
	 */
	public void addAll(List aList) {
		dataPoints().addAll(aList);
		if (hasKey()){
			Iterator it = aList.iterator();
			while(it.hasNext()){
				this.addToIndex(it.next());
			}
		}
	}

	/**
	 * add an array of ints to the end of the dataset
	 */
	public void addData(int ...args) {
		// Copies the varargs into a new int[] so the stored row is not the caller's array.
		int[] a = new int[args.length];
		for (int i=0; i<args.length; i++)
			a[i] = args[i];
		add(a);
	}

	/**
	 * add an array of Objects to the end of the dataset
	 */
	public void addData(Object ...args) {
		// Copies the varargs into a new Object[] for the same reason.
		Object[] a = new Object[args.length];
		for (int i=0; i<args.length; i++)
			a[i] = args[i];
		add(a);
	}
	
	/**
	 * Int keys are boxed to Integer, double keys to Double and object keys are used as they are; a
	 * key already in the map throws "key already exists".
	 */
	private void addToIndex(Object anArray){
		if (anArray instanceof int[]) {
			int[] intArray = (int[])anArray;
			if (keyMap().containsKey( intArray[getKeyPosition()] )) {
				throw new RuntimeException(KEY_ALREADY_EXISTS_MSG);
			} else {
				keyMap().put( intArray[getKeyPosition()], intArray );
			}
		} else {
			// A double key is autoboxed to Double.
			Object aKey = anArray instanceof double[] ? (Object) ((double[])anArray)[getKeyPosition()] : ((Object[])anArray)[getKeyPosition()];
			if (keyMap().containsKey( aKey )) {
				throw new RuntimeException(KEY_ALREADY_EXISTS_MSG);
			} else {
				keyMap().put( aKey, anArray );
			}
		}
	}

	// --------------------------------------------------
	// First and Last Point
	// --------------------------------------------------
	public Object first() {
		// Throws IndexOutOfBoundsException on an empty table, unlike last(), which returns null.
		return dataPoints().get(0);
	}

	public Object last() {
		if (dataPoints().isEmpty()) {
			return null;
		}
		return dataPoints().get(dataPoints().size() - 1);
	}
	
	/**
	 * throws runtime exception if not an int dataset
	 */
	public int[] firstAsInt() {
		// A ClassCastException results when the first row is not an int[].
		return (int[]) dataPoints().get(0);
	}

	/**
	 * throws runtime exception if not an int dataset
	 */
	public int[] lastAsInt() {
		if (dataPoints().isEmpty()) {
			return null;
		}
		return (int[]) dataPoints().get(dataPoints().size() - 1);
	}

	// --------------------------------------------------
	// Summary Statistics
	// --------------------------------------------------
	public double max(String aCol){
		return max(position(aCol));
	}

	public double max(int col) {
		// Each statistic builds a new SummaryStatistics over every row, so each call is a full
		// pass over the data.
		return toSummaryStat(col, isIntData()).getMax();
	}

	public double min(String aCol){
		return min(position(aCol));
	}
	
	public double min(int col) {
		return toSummaryStat(col, isIntData()).getMin();
	}

	public double sumOfSquares(String aCol){
		return sumOfSquares(position(aCol));
	}
	
	public double stdDev(String aCol){
		return stdDev(position(aCol));
	}

	public double stdDev(int col) {
		return toSummaryStat(col, isIntData()).getStandardDeviation();
	}

	public double variance(String aCol){
		return variance(position(aCol));
	}
	
	public double variance(int col) {
		return toSummaryStat(col, isIntData()).getVariance();
	}

	public double geometricMean(String aCol){
		return geometricMean(position(aCol));
	}
	
	public double geometricMean(int col) {
		return toSummaryStat(col, isIntData()).getGeometricMean();
	}

	public double sumOfLogs(String aCol){
		return sumOfLogs(position(aCol));
	}
	
	public double sumOfLogs(int col) {
		return toSummaryStat(col, isIntData()).getSumOfLogs();
	}
	
	public double sum(String aCol){
		return sum(position(aCol));
	}

	public double sum(int col) {
		return toSummaryStat(col, isIntData()).getSum();
	}

	public double sumOfSquares(int col) {
		return toSummaryStat(col, isIntData()).getSumsq();
	}
	
	public double avg(String aCol){
		return avg(position(aCol));
	}

	public double avg(int col) {
		return toSummaryStat(col, isIntData()).getMean();
	}
	
	public long count(int col, long i){
		// The count is looked up with the same key type toFrequency stores, e.g. 3 is looked up as
		// Long 3 for int data and as Double 3.0 for object data.
		return toFrequency(col, isIntData()).getCount(frequencyKey(i));
	}

	public long cumFreq(int col, long i){
		return toFrequency(col, isIntData()).getCumFreq(frequencyKey(i));
	}

	public double pct(int col, long i){
		return toFrequency(col, isIntData()).getPct(frequencyKey(i));
	}

	/**
	 * toFrequency holds int rows as Long and Object rows as Double, so i is looked up as the same.
	 */
	private Comparable frequencyKey(long i){
		return isIntData() ? (Comparable) Long.valueOf(i) : Double.valueOf(i);
	}
	
	/**
	 * Feeds every value of the column, boxed for int data, into a new Bag.
	 */
	public Bag toBag(int col){
		Iterator it = columnIterator(col);
		Bag aBag = new Bag();
		while(it.hasNext()){
			aBag.add(it.next());
		}
		return aBag;
	}

	public Bag toBag(String col){
		return toBag(position(col));
	}

	/**
	 * could be more than one mode value
	 * returns a single (possibly biased) one
	 */
	public int mode(int col){
		// Takes the bag's max and returns the key of the first entry whose Integer value equals
		// it, so which tied value wins depends on the bag's iteration order.
		Bag aBag = toBag(col);
		int max = aBag.max();
		Iterator it = aBag.entrySetIterator();
		Map.Entry each = null;
		while(it.hasNext()){
			each = (Map.Entry)it.next();
			// If no entry matches, the loop ends on the last entry visited and its key is
			// returned.
			if(((Integer)each.getValue()).intValue() == max) break;
		}
		return ((Number)each.getKey()).intValue();
	}
	
	public int mode(String col){
		return mode(position(col));
	}
	
	/**
	 * Collects distinct column values; int values arrive boxed as Integer.
	 */
	public HashSet toSet(int col){
		Iterator it = columnIterator(col);
		HashSet aSet = new HashSet();
		while(it.hasNext()){
			aSet.add(it.next());
		}
		return aSet;
	}

	public HashSet toSet(String col){
		return toSet(position(col));
	}
	
	public Map toMapKeyedOn(int col){
		Iterator it = iterator();
		HashMap aMap = new HashMap();
		while(it.hasNext()){
			Row each = (Row) it.next();
			// Values are Row objects; a later row with the same key value replaces an earlier one.
			aMap.put(each.get(col), each);
		}
		return aMap;
	}

	public Map toMapKeyedOn(String col){
		return toMapKeyedOn(position(col));
	}
	
	// --------------------------------------------------
	// Debugging
	// --------------------------------------------------
	public String toString(){
		// Produces text such as "DataSet(MyDataSet [a, b])".
		StringBuffer b = new StringBuffer();
		b.append(getClass().getSimpleName())
	    .append("(")
	    .append(name())
	    .append(" ")
	    .append("[");
		// An empty dataset made without columns has no metadata and shows "[]".
		Iterator it = metadata() == null ? Collections.emptyIterator() : metadata().iterator();
		while (it.hasNext()){
			b.append(it.next());
			if (it.hasNext()){
				b.append(", ");
			}
		}
		b.append("]")
	    .append(")");
		return b.toString();
	}
	
	public void printDataOn(StringBuffer b){
        // Column names come from the metadata converted to a String array by ListWrapper, so all
        // columns are printed in their stored order.
        printDataOn(b, new ListWrapper(metadata()).toStringArray());
	}

	private int[] columnPositions(String [] columns){
        // Maps each requested name to its index; an unknown name throws before any output is
        // written.
        int [] a = new int[columns.length];
        for (int i = 0; i < a.length; i++) {
            a[i] = position(columns[i]);
        }
        return a;
	}
	
	public void printDataOn(StringBuffer b, String [] columns){
		TabularResultFormatter aFormatter = new TabularResultFormatter(columns);
		// An unnamed table passes a null header rather than the placeholder name.
		aFormatter.header( hasName() ? name() : null );
		// leading blank line
		b.append("\n");
		aFormatter.columnMap(columnPositions(columns));
		aFormatter.dataSet(dataPoints());
        aFormatter.printDataOn(b);
	}

	public String toTableString(){
		StringBuffer b = new StringBuffer();
		printDataOn(b);
		return b.toString();
	}
	
	public String toTableString(String [] columns){
		StringBuffer b = new StringBuffer();
		printDataOn(b,columns);
		return b.toString();
	}
	
	public DataSet shallowCopy(){
		// The copy shares the metadata list and the same row arrays; only the point list is new,
		// and no key is carried over.
		DataSet aDS = new DataSet(fName, metadata());
		aDS.addAll(dataPoints());
		return aDS;
	}
	
	/**
	 * only copies name and metadata
	 */
	public DataSet emptyCopy(){
		// Shares the metadata list with this table, so adding a column name to the copy adds it
		// here too.
		return new DataSet(fName, metadata());
	}
	
	public DataSet toSortedDataSet(int col, boolean asc) {
		DataSet aCopy = shallowCopy();
		// Only the copy's list is reordered; this table keeps its order while both still share the
		// row arrays.
		Collections.sort(aCopy.dataPoints(), new DataSetComparator(col, asc));
		return aCopy;
	}

	/**
	 * uses the default sort order, ascending
	 */
	public DataSet toSortedDataSet(int col){
		return toSortedDataSet(col, true);
	}
	
	public DataSet toSortedDataSet(String col){
		return toSortedDataSet(position(col), true);
	}
	
	public DataSet toSortedDataSet(String col, boolean asc){
		return toSortedDataSet(position(col), asc);
	}
	
	public Iterator columnIterator(String aCol){
		return columnIterator(position(aCol));
	}
	
	public Iterator columnIterator(int n){
		return new DataSetColumnIterator(this,n);
	}
	
	/**
	 * start is inclusive, end is exclusive
	 */
	public DataSet subsetFrom(int begin, int end) {
		// Rows are added directly to the list, bypassing the key index; the copy has no key, so
		// nothing is lost; begin 2 and end 5 take rows 2, 3 and 4.
		DataSet aDS = emptyCopy();
		for (int i = begin; i < end; i++) {
			aDS.dataPoints().add(dataPoints().get(i));
		}
		return aDS;
	}

	public Row getRow(int n){
		// Wraps the stored array, so edits through the Row change this table.
		return new Row(this, dataPoints().get(n));
	}
	
	public Iterator iterator(){
		return new DataSetRowIterator(this);
	}
	
	public List columnAt(String aColName){
		return columnAt(position(aColName));
	}
	
	/**
	 * works for generic dataset
	 * but more expensive than intColumnAt(int n)
	 * because handled specially if int[] in DataSet
	 */
	public List columnAt(int n) {
		List data = new ArrayList();
		Iterator it = new DataSetColumnIterator(this,n);
		while(it.hasNext()){
			data.add(it.next());
		}
		return data;
	}

	/**
	 * highly optimized for int[] data
	 * throws runtime exception if not an int dataset
	 */
	public int[] intColumnAt(int n) {
		// Reads each int[] directly, with no boxing and no iterator.
		if (!isIntData()) {
			throw new RuntimeException(NOT_INT_DATA_MSG);
		}
		int s = size();
		int[] data = new int[s];
		for (int i = 0; i < s; i++) {
			data[i] = ((int[]) dataPoints().get(i))[n];
		}
		return data;
	}

	public boolean isIntData() {
		// An empty table counts as int data, so statistics and formatting on it take the int path.
		if (isEmpty()) {
			return true;
		}
		return (dataPoints().get(0) instanceof int[]);
	}

	/**
	 * returns false if different by any number of points or columns
	 */
	public boolean eqData(DataSet aDS){
		// Checks counts first, then compares rows pairwise in stored order, so the same rows in a
		// different order are not equal.
		if (aDS == null) {
			return false;
		}
		if (size() != aDS.size()) {
			return false;
		}
		if (columnSize() != aDS.columnSize()) {
			return false;
		}
		Iterator it1 = iterator();
		Iterator it2 = aDS.iterator();
		while(it1.hasNext()){
			Row row1 = (Row) it1.next();
			Row row2 = (Row) it2.next();
			if (row1.compareRows(row2)) {
				continue;
			} else {
				return false;
			}
		}
		return true;
	}
	
	// --------------------------------------------------
	// Tab Delimited Output Optimized for Spreadsheets
	// --------------------------------------------------
	public void toTabDelimitedTableStringOn(StringBuffer out){
		// name() never returns null, so the name line is always written, showing the placeholder
		// when no name was set.
		if (name() != null) {
			out.append(name());
			out.append("\n");
		}
		Iterator it = metadata().iterator();
		while(it.hasNext()){
			// Each metadata entry must be a String; it is trimmed before it is written.
			out.append(((String) it.next()).trim());
			if (it.hasNext()) {
				out.append("\t");
			}
		}
		out.append("\n");
		it = iterator();
		while(it.hasNext()){
			((Row) it.next()).toTabDelimitedStringOn(out);
			out.append("\n");
		}
	}

	public void printTabDelimitedDataOn(PrintStream out){
		if (name() != null) {
			out.print(name());
			out.println();
		}
		Iterator it = metadata().iterator();
		while(it.hasNext()){
			out.print(((String) it.next()).trim());
			if (it.hasNext()) {
				out.print("\t");
			}
		}
		out.println();
		it = iterator();
		while(it.hasNext()){
			((Row) it.next()).printTabDelimitedDataOn(out);
		}
	}
	
	// --------------------------------------------------
	// Implement a "Key" or "Index" to the DataSet
	// ** this can make DataSet methods which require iteration
	// ** more expensive
	// --------------------------------------------------
	private boolean hasKey(){
		// A key is active once setKey or createIndexOn has stored a column index of 0 or more.
		if (fKeyColumn > -1) {
			return true;
		} else {
			return false;
		}
	}
	
	private Map keyMap(){
		if (fKeyMap == null) {
			fKeyMap = new HashMap();
		}
		return fKeyMap;
	}
	
	private void resetKeyMap() {
		fKeyMap = new HashMap();
	}
	
	/**
	 * Returns null only when no key is set; a missing key still yields a Row, but one whose stored
	 * array is null.
	 */
	public Row getRowByIndex(Object aKey){
		if (hasKey()) {
			return new Row(this, keyMap().get(aKey));
		} else {
			return null;
		}
	}
	
	public Row getRowByIndex(int aKey){
		if (hasKey()) {
			// The int is boxed to Integer, matching the keys built from int[] rows.
			return new Row(this, keyMap().get(aKey));
		} else {
			return null;
		}
	}
	
	// --------------------------------------------------
	// Create an Index
	// --------------------------------------------------
	public void setKey(int aCol){
		// Only records the column; existing rows are not indexed until createIndexOn, though rows
		// added afterwards are.
		fKeyColumn = aCol;
	}
	
	public void setKey(String aColName){
		fKeyColumn = position(aColName);
	}
	
	private int getKeyPosition(){
		return fKeyColumn;
	}
	
	/**
	 * Rebuilds the map from scratch over all rows; a duplicate key throws partway, leaving the key
	 * set and the map partly filled.
	 */
	public void createIndexOn(int col){
		setKey(col);
		resetKeyMap();
		Iterator it = dataPoints().iterator();
		while(it.hasNext()){
			this.addToIndex(it.next());
		}
	}

	public void createIndexOn(String colName){
		createIndexOn(position(colName));
	}

	// --------------------------------------------------
	// New Column(s)
	// --------------------------------------------------
	/**
	 * add a new column to all data points
	 * new column is null
	 */
	public void newEmptyColumn(){
		// The point list is replaced by wider copies, and a key map is built again on them. Rows
		// handed out earlier still refer to the old, shorter arrays. In int data the new column is
		// 0, not null.
		if (isIntData()) {
			fDataPoints = copyDataPlusOneInt();
		} else {
			fDataPoints = copyDataPlusOne();
		}
		if (hasKey()) {
			createIndexOn(getKeyPosition());
		}
	}

	public void newColumn(String aName, List newData){
		// The old column count becomes the index of the new column, e.g. 3 names give new index 3.
		int n = metadata().size();
		newEmptyColumn(aName);
		Iterator it = iterator();
		Iterator it2 = newData.iterator();
		// Values are paired with rows in order until either runs out; with 2 values for 4 rows,
		// rows 3 and 4 keep the empty value.
		while (it.hasNext() && it2.hasNext()) {
			((Row)it.next()).set(n, it2.next());
		}
	}
	
	public void newEmptyColumn(String aName){
		// The name is added to the metadata list before the rows are widened, and that list may be
		// shared with copies or with the caller.
		metadata().add(aName);
		newEmptyColumn();
	}
	
	private List copyDataPlusOneInt(){
		List newData = new ArrayList();
		Iterator it = dataPoints().iterator();
		while(it.hasNext()){
			newData.add( copyPlusOneInt((int[]) it.next()) );
		}
		return newData;
	}

	private List copyDataPlusOne(){
		List newData = new ArrayList();
		Iterator it = dataPoints().iterator();
		while (it.hasNext()) {
			newData.add(copyPlusOne((Object[]) it.next()));
		}
		return newData;
	}
	
	private int[] copyPlusOneInt(int[] oldArray){
		// The extra last slot is left at the int default 0.
		int[] newArray = new int[oldArray.length+1];
		for(int i=0; i<oldArray.length; i++){
			newArray[i] = oldArray[i];
		}
		return newArray;
	}

	private Object[] copyPlusOne(Object[] oldArray){
		// The extra last slot is left null.
		Object[] newArray = new Object[oldArray.length+1];
		for (int i = 0; i < oldArray.length; i++) {
			newArray[i] = oldArray[i];
		}
		return newArray;
	}
	
	public Object[] newEmptyDataPoint(){
		return newEmptyDataPoint(null);
	}
	
	public Object[] newEmptyDataPoint(Object initValue){
		// Width follows the metadata count, and every slot holds the same initValue reference; the
		// point is returned, not added.
		Object[] a = new Object[metadata().size()];
		for (int i=0; i<a.length; i++) {
			a[i] = initValue;
		}
		return a;
	}

	public int[] newEmptyIntDataPoint(int initValue){
		// Width follows the metadata count, every slot set to initValue; the point is returned,
		// not added.
		int[] a = new int[metadata().size()];
		for (int i = 0; i < a.length; i++) {
			a[i] = initValue;
		}
		return a;
	}
	
	// --------------------------------------------------
	// Wiki Output
	// --------------------------------------------------
	public String toWikiString(){
		StringBuffer b = new StringBuffer();
		printAsWikiDataOn(b);
		return b.toString();
	}

	public void printAsWikiDataOn(StringBuffer b){
		// Uses every metadata column in stored order.
		printAsWikiDataOn(b,toStringArray(metadata()));
	}

	public void printAsWikiDataOn(StringBuffer b, String [] columns){
		// Mirrors printDataOn, including the leading blank line, but asks the formatter for wiki
		// output.
		TabularResultFormatter aFormatter = new TabularResultFormatter(columns);
		aFormatter.header( hasName() ? name() : null );
		// leading blank line
		b.append("\n");
		aFormatter.columnMap(columnPositions(columns));
		aFormatter.dataSet(dataPoints());
        aFormatter.printAsWikiDataOn(b);
	}
	
    private String[] toStringArray(List<String> l){
        String[] anArray = new String[l.size()];
        Iterator<String> it = l.iterator();
        // Starts at -1 because the index is raised before each store.
        int i = -1;
        while (it.hasNext()) {
            i++;
            anArray[i] = it.next();
        }
        return anArray;
    }

    private double toDouble(Object o){
        if (o instanceof Number) {
            return ((Number) o).doubleValue();
        } else {
            // A non-Number stops the whole statistic, e.g. a null value gives "null is not a
            // Number".
            throw new RuntimeException( toStr(o, " is not a Number") );
        }
    }

	private String toStr(Object ... args){
		if (args.length == 0) {
			// No arguments give an empty string; otherwise the arguments are joined with no
			// separator.
			return new String();
		} else {
			StringBuilder b = new StringBuilder();
			for (Object each:args) {
				b.append(each);
			}
			return b.toString();
		}
	}

	// --------------------------------------------------
	// Private Summary Statistics methods
	// --------------------------------------------------
    private SummaryStatistics toSummaryStat(int col, boolean isInts){
        SummaryStatistics stats = new SummaryStatistics();
        int n = dataPoints().size();
        for (int i = 0; i < n; i++) {
            if (isInts) {
                int[] intArray = (int[]) dataPoints().get(i);
                stats.addValue(intArray[col]);
            } else {
                Object[] oArray = (Object[]) dataPoints().get(i);
                stats.addValue(toDouble(oArray[col]));
            }
        }
        return stats;
    }

    private Frequency toFrequency(int col, boolean isInts){
        Frequency stats = new Frequency();
        int n = dataPoints().size();
        for (int i = 0; i < n; i++) {
            if (isInts) {
                int[] intArray = (int[]) dataPoints().get(i);
                // Int values are added through the int overload, which Frequency stores as Long
                // values.
                stats.addValue(intArray[col]);
            } else {
                Object[] oArray = (Object[])dataPoints().get(i);
                // Object values are stored as Double, which is why frequencyKey looks them up as
                // Double.
                stats.addValue( Double.valueOf(toDouble( oArray[col] )) );
            }
        }
        return stats;
    }

	// --------------------------------------------------
	// Subset of DataPoints
	// --------------------------------------------------
    public DataSet copy(int start, int finish){
        DataSet newDS = emptyCopy();
        // Rows from start inclusive to finish exclusive are added to a keyless copy; an
        // out-of-range bound throws from subList.
        newDS.addAll(dataPoints().subList(start, finish));
        return newDS;
    }

    public DataSet copyTop(int finish){
        DataSet newDS = emptyCopy();
        // Same as copy(0, finish): the first finish rows.
        newDS.addAll(dataPoints().subList(0, finish));
        return newDS;
    }
	
}
