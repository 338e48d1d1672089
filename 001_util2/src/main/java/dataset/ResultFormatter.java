/*
 * Renders the rows of a JDBC ResultSet as text. The default form is a boxed table with a
 * row-number column; after setForInserts has been called, it is comma-separated lines instead.
 * toDataString picks the form. For the table, toList first reads everything into a list holding
 * the widths array, the names array and then one String[] per row, and
 * printColumnsOn(StringBuffer, List) lays that list out. Every reading method moves the shared
 * result set's cursor forward with next(), so the rows are used up by whichever method reads them
 * first.
 */
package dataset;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import util.IntArray;

import util2.IUtilStrings;

public class ResultFormatter implements IUtilStrings {
	private ResultSet fResultSet;
	/**
	 * One-way switch: setForInserts sets it and nothing here clears it.
	 */
	private boolean fInsertFlag= false;

public ResultFormatter(ResultSet rs) {
	resultSet(rs);
}
/**
 * Writes the column names and every remaining row of the result set as a padded table.
 */
public void printColumnsOn(StringBuffer b) throws java.sql.SQLException {
	ResultSetMetaData rsmd= resultSet().getMetaData();
	int numberOfColumns= rsmd.getColumnCount();
	
	String aName;
	String aValue;
	// Each cell takes 3 characters beyond its width, and the rule adds 11 for the row-number cell.
	// For widths 5 and 3, w = 3*2+1+8 = 15, so the rule is a space plus 26 equals signs, 27
	// characters, the same as a row: 11+8+6+2.
	int w= 3*numberOfColumns+1;
	int[] fieldSize= new int[numberOfColumns];
	appendWithPadOnLeft(b, "", 8);
	for (int i= 1; i <= numberOfColumns; i++) {
		aName= rsmd.getColumnName(i);
		// A column is as wide as the wider of the driver's display size and its name, so a name is
		// never cut.
		fieldSize[i-1]= Math.max(rsmd.getColumnDisplaySize(i), aName.length());
		appendWithPadOnRight(b, aName, fieldSize[i-1]);
		w+= fieldSize[i-1];
	}
	b.append(" |").append("\n").append(" ");
	// The row-number cell takes 11 characters, so the rule is as long as a row.
	for (int i= 0; i < w+11; i++)
		b.append("=");
	b.append("\n");
	int n= 1;
	while (resultSet().next()) {
		// Row numbers start at 1 and are right-aligned in 8 characters, so 1 becomes seven spaces
		// then 1.
		appendWithPadOnLeft(b, new Integer(n++).toString(), 8);
		for (int i= 1; i <= numberOfColumns; i++) {
			// A SQL NULL comes back as null, and StringBuffer prints it as "null". A value longer
			// than its column pushes the closing bar right rather than being cut.
			aValue= resultSet().getString(i);
			appendWithPadOnRight(b, aValue, fieldSize[i-1]);
		}
		b.append(" |").append("\n");
	}
}
/**
 * Writes each remaining row as a line of comma-separated values.
 */
public void printColumnsForInsertOn(StringBuffer b) throws java.sql.SQLException {
	ResultSetMetaData rsmd= resultSet().getMetaData();
	int numberOfColumns= rsmd.getColumnCount();
	b.append("\n");
	while (resultSet().next()) {
		for (int i= 1; i <= numberOfColumns; i++) {
			b.append(resultSet().getString(i));
			if (i < numberOfColumns)
				b.append(", ");
		}
		b.append("\n");
	}
}
/**
 * Expects the widths array at index 0 of aList, with at least one entry per column. Each row's
 * string lengths widen those entries in place, counting a null as 4, the length of the printed
 * "null", and each row is appended as a String[].
 */
public void dataOn(List aList) throws java.sql.SQLException {
	ResultSetMetaData rsmd= resultSet().getMetaData();
	int numberOfColumns= rsmd.getColumnCount();
	int[] maxWidth= (int[]) aList.get(0);
	String[] anArray;
	while (resultSet().next()) {
		anArray= new String[numberOfColumns];
		for (int i= 0; i < numberOfColumns; i++) {
			anArray[i]= resultSet().getString(i+1);
			maxWidth[i]= Math.max(anArray[i] == null ? 4 : anArray[i].length(), maxWidth[i]);
		}
		aList.add(anArray);
	}
	
}

/**
 * Builds the layout that printColumnsOn(StringBuffer, List) reads: widths, then names, then rows.
 * Widths start at the name lengths and grow with the data, so here the driver's display size plays
 * no part.
 */
public List toList() throws java.sql.SQLException {
	List aList= new ArrayList();
	ResultSetMetaData rsmd= resultSet().getMetaData();
	int numberOfColumns= rsmd.getColumnCount();
	int[] fieldSize= new int[numberOfColumns];
	String[] names= new String[numberOfColumns];
	for (int i= 0; i < numberOfColumns; i++) {
		names[i]= rsmd.getColumnName(i+1);
		fieldSize[i]= names[i].length();
	}
	aList.add(fieldSize);
	aList.add(names);
	dataOn(aList);
	return aList;
}
public String toDataString() throws java.sql.SQLException {
	StringBuffer aBuffer= new StringBuffer();
	if (isForInserts())
		printColumnsForInsertOn(aBuffer);
	else {
		aBuffer.append("\n");
		// This newline plus the one lineOn starts with leaves a blank line before the table.
		printColumnsOn(aBuffer, toList());
	}
	return aBuffer.toString();
}
public void appendWithPadOnRight(StringBuffer aBuffer, String aString, int aSize) {
	aBuffer.append(" |").append(" ").append(aString);
	// The 4 is the length of "null", which the buffer writes for a null string. A string at or
	// over aSize gets no padding.
	int j= aSize-(aString == null ? 4 : aString.length());
	if (j <= 0)
		return;
	for (int i= 0; i < j; i++)
		aBuffer.append(" ");
}
public void appendWithPadOnLeft(StringBuffer aBuffer, String aString, int aSize) {
	aBuffer.append(" |").append(" ");
	// Same cell as appendWithPadOnRight, but the padding goes before the text, so the text is
	// right-aligned.
	int j= aSize-(aString == null ? 4 : aString.length());
	if (j <= 0) {
	} else
		for (int i= 0; i < j; i++)
			aBuffer.append(" ");
	aBuffer.append(aString);
}
public void resultSet(ResultSet rs) {
	fResultSet= rs;
}
public ResultSet resultSet() {
	return fResultSet;
}
public boolean isForInserts() {
	return fInsertFlag;
}
public void setForInserts() {
	fInsertFlag= true;
}
public void printColumnsOn(StringBuffer b, List data) {
	Iterator it= data.iterator();
	// The list must follow toList's order: widths first, names second, and every remaining element
	// is a row.
	int[] fieldSizes= (int[]) it.next();
	String[] names= (String[]) it.next();
	int numberOfColumns= fieldSizes.length;
	int w= 3*numberOfColumns+1;
	w+= new IntArray(fieldSizes).sum();
	// The rule is drawn above and below the header line. The header ends without a newline because
	// lineOn starts with one.
	lineOn(b, w+11);
	appendWithPadOnLeft(b, "", 8);
	for (int i= 0; i < numberOfColumns; i++)
		appendWithPadOnRight(b, names[i], fieldSizes[i]);
	b.append(" |");
	lineOn(b, w+11);
	String[] columns;
	int n= 1;
	while (it.hasNext()) {
		appendWithPadOnLeft(b, new Integer(n++).toString(), 8);
		columns= ((String[])it.next());
		for (int i= 0; i < numberOfColumns; i++)
			appendWithPadOnRight(b, columns[i], fieldSizes[i]);
		b.append(" |").append("\n");
	}

}
public void lineOn(StringBuffer b, int width) {
	// The leading space lines the rule up with the first character of each row.
	b.append("\n").append(" ");
	for (int i= 0; i < width; i++)
		b.append("=");
	b.append("\n");
}
}
